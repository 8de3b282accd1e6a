package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {
    public long placeId, dateId, giftId;
    public int dateType, timeType, payType, byCar, type, gender, minAge, maxAge, cityId, provinceId, duration;
    public String theme, time, address, latitude, longitude, dateTypeName, themeId, serial, picUrl, imageUrl;
    public String title, place, content, areaName;
    public double payAmount, deductAmount, cost;
}
