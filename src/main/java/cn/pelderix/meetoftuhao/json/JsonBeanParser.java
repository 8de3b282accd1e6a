package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;

import frame.base.bean.PageList;
import frame.prefs.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns JSON objects into user, city date and appointment beans.
 */
public class JsonBeanParser {

    /**
     *  返回用户信息
     */
    public static User parseUser2(JSONObject o){
        if(o.isNull(TextResolver.resolve(""))){
            return null;
        }
        JSONObject k = o.optJSONObject(TextResolver.resolve(""));
        User user = new User();
        user.setUserId(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setAddress(readString(k,TextResolver.resolve("")));
        if(!k.isNull(TextResolver.resolve(""))){
            user.setMemberType(k.optInt(TextResolver.resolve("")));
        }
        Logger.log(TextResolver.resolve(""),TextResolver.resolve("")+readString(k , TextResolver.resolve("")));
        user.setIntroduction(readString(k,TextResolver.resolve("")));
        user.setWechat(readString(k,TextResolver.resolve("")));
        if(!k.isNull(TextResolver.resolve("")) && !Double.isNaN(k.optDouble(TextResolver.resolve("")))){
            user.setLatitude(Double.valueOf(k.optDouble(TextResolver.resolve(""))));
        }else{
            user.setLatitude(Double.valueOf(TextResolver.resolve("")));
        }
        if (!k.isNull(TextResolver.resolve("")) && !Double.isNaN(k.optDouble(TextResolver.resolve("")))) {
            user.setLongitude( Double.valueOf(k.optDouble(TextResolver.resolve("") )) );
        }else{
            user.setLongitude(Double.valueOf(TextResolver.resolve("")));
        }
        user.setPhotoUrl(k.optString(TextResolver.resolve("")));
        user.setVideoUrl(k.optString(TextResolver.resolve("")));
        user.setVipLevel(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setAuthStatus(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        if(!k.isNull(TextResolver.resolve(""))){
            user.setHeight(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        }else{
            user.setHeight(Integer.valueOf(0));
        }
        if(k.optInt(TextResolver.resolve("")) == 0){
            user.setWeight(Integer.valueOf(1));
        }else{
            user.setWeight(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        }
        user.setMaxAge(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setMinAge(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setEducation(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        if (!k.isNull(TextResolver.resolve(""))) {
            user.setScore(Double.valueOf(k.optDouble(TextResolver.resolve(""))));

        }
        if (!k.isNull(TextResolver.resolve(""))) {
            user.setCharm(Double.valueOf(k.optDouble(TextResolver.resolve(""))));
        }
        user.setCompany(k.optString(TextResolver.resolve("")));
        user.setSchool(k.optString(TextResolver.resolve("")));
        user.setHobby(k.optString(TextResolver.resolve("")));
        user.setHometown(k.optString(TextResolver.resolve("")));
        user.setDream(k.optString(TextResolver.resolve("")));
        user.setLoveStatus(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setVisitTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setRegisterTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setLastActiveTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setVipExpireTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setModifyTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setHeight(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setCertifyLevel(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setNickname(k.optString(TextResolver.resolve("")));

        JSONArray o1 = o.optJSONArray(TextResolver.resolve(""));
        ConcurrentHashMap<Integer, Goods> map = new ConcurrentHashMap();
        if(o1 != null && o1.length() > 0){
            for(int l = 0;l < o1.length();l ++){
                JSONObject o2 = o1.optJSONObject(l);
                Goods goods = new Goods();
                goods.setId(o2.optLong(TextResolver.resolve("")));
                goods.setName(o2.optString(TextResolver.resolve("")));
                goods.setIconUrl(o2.optString(TextResolver.resolve("")));
                goods.setPrice(o2.optInt(TextResolver.resolve("")));
                goods.setAmount(o2.optInt(TextResolver.resolve("")));
                goods.setType(o2.optInt(TextResolver.resolve("")));
                goods.setLevel(o2.optInt(TextResolver.resolve("")));
                goods.setSortOrder(o2.optInt(TextResolver.resolve("")));
                goods.setState(o2.optInt(TextResolver.resolve("")));
                if(o2.isNull(TextResolver.resolve(""))) {
                    goods.setDiscount(Double.valueOf(TextResolver.resolve("")));
                }else {
                    goods.setDiscount(o2.optDouble(TextResolver.resolve("")));
                }
                map.put(goods.getKey() , goods);
            }
        }
        user.setGoodsMap(map);
        return user;
    }

    private static String readString(JSONObject jsonObject , String key){
        try{
            if(!jsonObject.isNull(key))
                return jsonObject.getString(key);
        }catch (JSONException e) {
            return null;
        }
        return null;
    }

    /**
     * 活动页
     */
    public static CityDate parseCityDate(JSONObject o) {

        CityDate cityDate = new CityDate();
        List propList = new ArrayList();
        if(!o.isNull(TextResolver.resolve(""))) {
            JSONArray appointmentsJson = o.optJSONArray(TextResolver.resolve(""));
            AppointmentMessage appointment;

            for(int appointMap = 0; appointMap < appointmentsJson.length(); ++appointMap) {
                JSONObject optString = appointmentsJson.optJSONObject(appointMap);
                appointment = new AppointmentMessage();
                User user = new User();
                appointment.setFlag(optString.optInt( TextResolver.resolve("")) );
                appointment.setCover(optString.optString(TextResolver.resolve("")));
                appointment.setRank(Integer.valueOf( optString.optInt(TextResolver.resolve(""))));

                if (optString.isNull(TextResolver.resolve("")))
                    appointment.setBudget(Double.valueOf(TextResolver.resolve("")));
                else
                    appointment.setBudget( Double.valueOf(optString.optDouble(TextResolver.resolve(""))));

                appointment.setImage( optString.optString(TextResolver.resolve("")));
                appointment.setThumbnail(optString.optString(TextResolver.resolve("")));
                appointment.setCreateTime(optString.optLong( TextResolver.resolve("")));
                appointment.setTimestamp(Long.valueOf(optString.optLong( TextResolver.resolve(""))));
                appointment.setContent( optString.optString( TextResolver.resolve("")));
                appointment.setDescription(  optString.optString(TextResolver.resolve("")));
                appointment.setCount(  optString.optInt( TextResolver.resolve("")));
                appointment.setMaxAge( Integer.valueOf(  optString.optInt(TextResolver.resolve(""))));
                appointment.setStatus( Integer.valueOf(  optString.optInt( TextResolver.resolve(""))));
                appointment.setSortOrder( Integer.valueOf(  optString.optInt( TextResolver.resolve(""))));
                appointment.setMinAge( Integer.valueOf(  optString.optInt( TextResolver.resolve(""))));
                appointment.setCity(  optString.optString( TextResolver.resolve("")));
                appointment.setState( Integer.valueOf(  optString.optInt( TextResolver.resolve(""))));
                appointment.setPayType( Integer.valueOf(  optString.optInt( TextResolver.resolve(""))));
                appointment.setPrice(  Double.valueOf( optString.optDouble( TextResolver.resolve("")) ));
                if(!optString.isNull(TextResolver.resolve(""))) {
                    appointment.setAddress(optString.optString( TextResolver.resolve("") ));
                }
                appointment.setLikeCount( optString.optInt( TextResolver.resolve("") ));
                JSONObject targetJson = optString.optJSONObject(TextResolver.resolve(""));
                if (optString.isNull(TextResolver.resolve("")))
                    user.setDistance( Double.valueOf( TextResolver.resolve("")));
                else
                    user.setDistance(Double.valueOf( optString.optDouble(TextResolver.resolve("" ))));

                user.setIntroduction( targetJson.optString( TextResolver.resolve("") ));
                user.setWechat( targetJson.optString( TextResolver.resolve("") ));
                user.setAddress( targetJson.optString(TextResolver.resolve("")));
                user.setUserId( Long.valueOf( targetJson.optLong( TextResolver.resolve("") ) ));
                user.setLoveStatus(  Integer.valueOf( targetJson.optInt( TextResolver.resolve(""))));
                user.setMemberType(  Integer.valueOf( targetJson.optInt( TextResolver.resolve(""))));
                user.setEducation( Integer.valueOf(  targetJson.optInt( TextResolver.resolve(""))));
                user.setHeight(Integer.valueOf(  targetJson.optInt( TextResolver.resolve("") ) ));
                user.setWeight( Integer.valueOf( targetJson.optInt( TextResolver.resolve(""))));
                user.setAuthStatus( Integer.valueOf( targetJson.optInt( TextResolver.resolve("")) ));
                appointment.setTarget(user);
                propList.add(appointment);
            }


            cityDate.setAppointments(propList);
            if(o.optBoolean(TextResolver.resolve(""), false)) {
                cityDate.setNextPage(o.optInt(TextResolver.resolve("")) + 1);//下一页
                cityDate.setHasMore(true);//是否有下一页啊
            }
        }
        return cityDate;
    }



    /**
     * 活动列表
     */
    public static PageList<AppointmentMessage> parseAppointmentPage2(JSONObject o){
        PageList<AppointmentMessage> l = new PageList();
        Vector c = new Vector();
        if(!o.isNull(TextResolver.resolve(""))){
            JSONArray s = o.optJSONArray(TextResolver.resolve(""));
            for(int i = 0;i < s.length();i++){
                JSONObject o2 = s.optJSONObject(i);
                AppointmentMessage appointmentSummary = new AppointmentMessage();
                User user = new User();


                appointmentSummary.setFlag(o2.optInt(TextResolver.resolve("")));
                appointmentSummary.setCover(o2.optString(TextResolver.resolve("")));
                appointmentSummary.setRank(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                if(o2.isNull(TextResolver.resolve("")))
                    appointmentSummary.setBudget(Double.valueOf(TextResolver.resolve("")));
                else
                    appointmentSummary.setBudget(Double.valueOf(o2.optDouble(TextResolver.resolve(""))));
                appointmentSummary.setImage(o2.optString(TextResolver.resolve("")));
                appointmentSummary.setThumbnail(o2.optString(TextResolver.resolve("")));

                appointmentSummary.setTimestamp(Long.valueOf(o2.optLong(TextResolver.resolve(""))));

                appointmentSummary.setContent(o2.optString(TextResolver.resolve("")));
                appointmentSummary.setDescription(o2.optString(TextResolver.resolve("")));
                appointmentSummary.setCount(o2.optInt(TextResolver.resolve("")));

                appointmentSummary.setMaxAge(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                appointmentSummary.setStatus(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                appointmentSummary.setSortOrder(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                appointmentSummary.setMinAge(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));

                appointmentSummary.setCity(o2.optString(TextResolver.resolve("")));
                appointmentSummary.setLikeCount(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));

                appointmentSummary.setCount(o2.optInt(TextResolver.resolve("")));
                appointmentSummary.setCreateTime(o2.optLong(TextResolver.resolve("")));

                appointmentSummary.setState(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                appointmentSummary.setPayType(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                if(!o2.isNull(TextResolver.resolve("")))
                    appointmentSummary.setAddress(o2.optString(TextResolver.resolve("")));


                JSONObject target = o2.optJSONObject(TextResolver.resolve(""));
                if(o2.isNull(TextResolver.resolve("")))
                    user.setDistance(Double.valueOf(TextResolver.resolve("")));
                else
                    user.setDistance(Double.valueOf(o2.optDouble(TextResolver.resolve(""))));
                user.setIntroduction(target.optString(TextResolver.resolve("")));
                user.setWechat(target.optString(TextResolver.resolve("")));
                user.setAddress(target.optString(TextResolver.resolve("")));
                user.setUserId(Long.valueOf(target.optLong(TextResolver.resolve(""))));
                user.setLoveStatus(Integer.valueOf(target.optInt(TextResolver.resolve(""))));
                user.setMemberType(Integer.valueOf(target.optInt(TextResolver.resolve(""))));
                user.setEducation(Integer.valueOf(target.optInt(TextResolver.resolve(""))));
                user.setHeight(Integer.valueOf(target.optInt(TextResolver.resolve(""))));
                user.setWeight(Integer.valueOf(target.optInt(TextResolver.resolve(""))));
                user.setAuthStatus(Integer.valueOf(target.optInt(TextResolver.resolve(""))));


                appointmentSummary.setTarget(user);
                c.add(appointmentSummary);
            }
            l.setItems(c);
            if(o.optBoolean(TextResolver.resolve(""),false)) {
                l.setNextPage(o.optInt(TextResolver.resolve("")) + 1);//下一页
                l.setHasMore(true);//是否有下一页啊
            }
        }
        return  l;
    }





    public static List<DateThemePush> parseDateThemePushes(JSONObject rootObj) {
        List dtpList = new ArrayList();
        if(!rootObj.isNull(TextResolver.resolve(""))) {
            JSONArray reasObj = rootObj.optJSONArray(TextResolver.resolve(""));
            if(reasObj != null) {
                for(int i = 0; i < reasObj.length(); ++i) {
                    DateThemePush dtp = new DateThemePush();
                    JSONObject rpthpushObj = reasObj.optJSONObject(i);
                    dtp.setId(Long.valueOf(rpthpushObj.optLong( TextResolver.resolve("") )));
                    ArrayList dtList = new ArrayList();
                    JSONArray themeObjs = rpthpushObj.optJSONArray( TextResolver.resolve("") );
                    if(themeObjs != null) {
                        for(int j = 0; j < themeObjs.length(); ++j) {
                            DateTheme dt = new DateTheme();
                            JSONObject themeObj = themeObjs.optJSONObject(j);
                            dt.setId( themeObj.optLong( TextResolver.resolve("")));
                            dt.setTitle( themeObj.optString( TextResolver.resolve("")));
                            dt.setImageUrl( themeObj.optString( TextResolver.resolve("")));
                            dt.setSortOrder( themeObj.optInt( TextResolver.resolve("") ));
                            dt.setChecked(Boolean.valueOf( themeObj.optBoolean( TextResolver.resolve("") )));
                            dt.setDescription( themeObj.optString( TextResolver.resolve("")));
                            dtList.add(dt);
                        }
                    }
                    dtp.setThemes(dtList);
                    dtpList.add(dtp);
                }
            }
        }
        return dtpList;
    }


    public static PageList<AppointmentSummary> parseAppointmentSummaryPage(JSONObject o) {
        PageList l = new PageList();
        Vector c = new Vector();
        if(!o.isNull( TextResolver.resolve(""))) {
            JSONArray s = o.optJSONArray( TextResolver.resolve("") );
            if(s != null) {
                for(int i = 0; i < s.length(); ++i) {
                    AppointmentSummary appointmentSummary = new AppointmentSummary();
                    AppointmentMessage appointmentCount = new AppointmentMessage();
                    JSONObject o2 = s.optJSONObject(i);
                    appointmentCount.setTimestamp(Long.valueOf(o2.optLong( TextResolver.resolve("") )));
                    appointmentCount.setCity( o2.optString( TextResolver.resolve("") ));
                    appointmentCount.setCover(  o2.optString( TextResolver.resolve("")));
                    appointmentCount.setDescription(  o2.optString( TextResolver.resolve("") ));
                    appointmentCount.setPeopleCount(  Integer.valueOf( o2.optInt(TextResolver.resolve("") ) ));
                    appointmentCount.setCount(  o2.optInt(  TextResolver.resolve("") ));
                    appointmentCount.setCreateTime(  o2.optLong(  TextResolver.resolve("")  ));
                    appointmentCount.setFlag(  o2.optInt( TextResolver.resolve("") ));
                    appointmentCount.setContent(  o2.optString( TextResolver.resolve("")));
                    appointmentSummary.setMessage(appointmentCount);
                    appointmentSummary.setId(  o2.optInt(TextResolver.resolve("")));
                    appointmentSummary.setState(  o2.optInt(TextResolver.resolve("")));
                    c.add(appointmentSummary);
                }
            }

            // the next page is identified by a key string here, not by a page number
            if(o.optBoolean(TextResolver.resolve(""), false)) {
                l.setNextPageKey("" + o.optLong( TextResolver.resolve("") ));
                l.setHasMore(true);
            }
            l.setItems(c);
        }
        return l;
    }
}
