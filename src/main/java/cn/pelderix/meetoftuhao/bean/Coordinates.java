package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Coordinates implements Serializable {
    private double ratio;
    private Double homeLatitude;
    private Double homeLongitude;
    private Double latitude;
    private Double longitude;
    private Double targetLatitude;
    private Double targetLongitude;

    public double getRatio() { return ratio; }
    public void setHomeLatitude(Double homeLatitude) { this.homeLatitude = homeLatitude; }
    public void setHomeLongitude(Double homeLongitude) { this.homeLongitude = homeLongitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
    public void setTargetLatitude(Double targetLatitude) { this.targetLatitude = targetLatitude; }
    public void setTargetLongitude(Double targetLongitude) { this.targetLongitude = targetLongitude; }
    public void setRatio(double ratio) { this.ratio = ratio; }
}
