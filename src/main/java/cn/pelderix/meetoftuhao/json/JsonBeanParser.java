/*
 * Static parsers that turn server JSON responses into the app's beans: users, appointments,
 * comments, goods, dynamics, topics, themes, VIP data and paged lists. Every JSON key is obtained
 * at run time through TextResolver.resolve or TextResolver.decode rather than written as a
 * literal, so a key's text is never visible at the call site. Most methods build a fresh bean,
 * copy fields with the lenient opt getters of org.json, and return it. The exceptions are
 * parseUpdateInfo, which saves one value to app preferences, and loadConfig, which writes into
 * MyApplication.currentUser, MyApplication.userConfig and TrackingHelper and then calls
 * MyApplication.onConfigLoaded. Paged parsers wrap a Vector in a PageList and advance the page
 * number or cursor only when the response's has-more flag allows it. The private readString helper
 * is shared by several parsers for strings that must stay null when absent.
 */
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
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.bean.SpecialGoods;
import frame.prefs.PrefUtils;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.Coordinates;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import java.util.LinkedList;
import android.net.Uri;
import cn.pelderix.meetoftuhao.bean.FeedbackBean;
import cn.pelderix.meetoftuhao.bean.Present;
import io.rong.imlib.model.UserInfo;

/**
 * Turns JSON objects into user, city date and appointment beans.
 */
public class JsonBeanParser {

    /**
     *  返回用户信息
     */
    public static User parseUser2(JSONObject o){
        // Returns null when the nested user object is missing or JSON null, because isNull is true
        // in both cases; callers must check the result before using it.
        if(o.isNull(TextResolver.resolve(""))){
            return null;
        }
        // The user fields below are read from this nested object k. The goods array further down
        // is read from the outer object o, beside k, not from inside it.
        JSONObject k = o.optJSONObject(TextResolver.resolve(""));
        User user = new User();
        // optLong yields 0 when the key is missing or not numeric, so a user without an id still
        // gets userId 0 instead of causing an exception.
        user.setUserId(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        // readString returns null for a missing or JSON-null value, where optString would give an
        // empty string. Address, introduction and wechat can therefore be null on the returned
        // bean, unlike the optString fields further down.
        user.setAddress(readString(k,TextResolver.resolve("")));
        // Member type is set only when present. When it is absent the bean keeps its own default
        // instead of being forced to 0 by optInt.
        if(!k.isNull(TextResolver.resolve(""))){
            user.setMemberType(k.optInt(TextResolver.resolve("")));
        }
        // Debug log of one raw field read again through readString; a missing value is
        // concatenated as the text "null" and does not throw.
        Logger.log(TextResolver.resolve(""),TextResolver.resolve("")+readString(k , TextResolver.resolve("")));
        user.setIntroduction(readString(k,TextResolver.resolve("")));
        user.setWechat(readString(k,TextResolver.resolve("")));
        // Two checks are needed: isNull catches a missing or JSON-null value, and optDouble
        // returns NaN for a value that is present but not numeric. Only when both pass is the
        // latitude taken from JSON. Otherwise the resolved default text is parsed with
        // Double.valueOf.
        if(!k.isNull(TextResolver.resolve("")) && !Double.isNaN(k.optDouble(TextResolver.resolve("")))){
            user.setLatitude(Double.valueOf(k.optDouble(TextResolver.resolve(""))));
        }else{
            user.setLatitude(Double.valueOf(TextResolver.resolve("")));
        }
        // Longitude uses the same two-step guard, so a missing key and a non-numeric value both
        // fall back to the parsed default.
        if (!k.isNull(TextResolver.resolve("")) && !Double.isNaN(k.optDouble(TextResolver.resolve("")))) {
            user.setLongitude( Double.valueOf(k.optDouble(TextResolver.resolve("") )) );
        }else{
            user.setLongitude(Double.valueOf(TextResolver.resolve("")));
        }
        // optString returns an empty string, not null, for a missing key, so the photo and video
        // URLs are never null here.
        user.setPhotoUrl(k.optString(TextResolver.resolve("")));
        user.setVideoUrl(k.optString(TextResolver.resolve("")));
        // Integer.valueOf only boxes the int from optInt. A missing VIP level or auth status
        // becomes 0.
        user.setVipLevel(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setAuthStatus(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        // Height gets an explicit 0 when absent. It is written once more from optInt near the end
        // of this block, and that later write is the value the returned bean keeps.
        if(!k.isNull(TextResolver.resolve(""))){
            user.setHeight(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        }else{
            user.setHeight(Integer.valueOf(0));
        }
        // Weight is never stored as 0. A missing key and a real 0 both read as 0 through optInt,
        // and both are replaced with 1. Example: weight absent gives setWeight(1), and weight 62
        // gives setWeight(62).
        if(k.optInt(TextResolver.resolve("")) == 0){
            user.setWeight(Integer.valueOf(1));
        }else{
            user.setWeight(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        }
        // The age bounds and education default to 0 when absent. Nothing here keeps minAge at or
        // below maxAge.
        user.setMaxAge(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setMinAge(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setEducation(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        // Score and charm are set only when present, so the bean keeps its own default otherwise.
        // A present but non-numeric value would still arrive as NaN from optDouble.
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
        // The five timestamps are copied as longs with 0 for a missing key. No unit conversion is
        // done, so they keep whatever unit the server sends.
        user.setVisitTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setRegisterTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setLastActiveTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setVipExpireTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        user.setModifyTime(Long.valueOf(k.optLong(TextResolver.resolve(""))));
        // This height write comes after the guarded one above and is the one that remains on the
        // bean.
        user.setHeight(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        user.setCertifyLevel(Integer.valueOf(k.optInt(TextResolver.resolve(""))));
        // The nickname uses optString, so it is an empty string, never null, when missing.
        user.setNickname(k.optString(TextResolver.resolve("")));

        // The goods array is a sibling of the user object in the response. optJSONArray returns
        // null when it is missing or not an array, and the null check below handles that.
        JSONArray o1 = o.optJSONArray(TextResolver.resolve(""));
        // The map is keyed by goods.getKey(), not by array position. Two goods with the same key
        // leave only the later one. ConcurrentHashMap also rejects null, so put would throw
        // NullPointerException if getKey returned null.
        ConcurrentHashMap<Integer, Goods> map = new ConcurrentHashMap();
        // An absent or empty array skips the loop. The user still receives an empty map, not null.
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
                // A missing or null discount falls back to the parsed default text, so the
                // discount is never the NaN that optDouble would give.
                if(o2.isNull(TextResolver.resolve(""))) {
                    goods.setDiscount(Double.valueOf(TextResolver.resolve("")));
                }else {
                    goods.setDiscount(o2.optDouble(TextResolver.resolve("")));
                }
                map.put(goods.getKey() , goods);
            }
        }
        // The map is attached even when empty, so the returned user always carries a non-null
        // goods map.
        user.setGoodsMap(map);
        return user;
    }

    /**
     * Reads one value as a string. It returns null both for a missing key and for JSON null,
     * unlike optString, which returns an empty string. Any JSONException from getString is also
     * turned into null, so callers never see an exception from this helper.
     */
    private static String readString(JSONObject jsonObject , String key){
        try{
            // isNull covers both a missing key and JSON null. getString is therefore reached only
            // when a real value exists, and it coerces numbers and booleans to text.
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

        // Always returns a CityDate, never null. Without the appointments key it stays blank: no
        // list is set and the paging fields keep their defaults.
        CityDate cityDate = new CityDate();
        // Raw list that collects the AppointmentMessage built for each entry.
        List propList = new ArrayList();
        // When the list key is missing or JSON null, nothing below runs, including the paging
        // step.
        if(!o.isNull(TextResolver.resolve(""))) {
            JSONArray appointmentsJson = o.optJSONArray(TextResolver.resolve(""));
            AppointmentMessage appointment;

            // Each array entry becomes one AppointmentMessage with its own new User as target, so
            // entries never share a user object.
            for(int appointMap = 0; appointMap < appointmentsJson.length(); ++appointMap) {
                JSONObject optString = appointmentsJson.optJSONObject(appointMap);
                appointment = new AppointmentMessage();
                User user = new User();
                appointment.setFlag(optString.optInt( TextResolver.resolve("")) );
                appointment.setCover(optString.optString(TextResolver.resolve("")));
                appointment.setRank(Integer.valueOf( optString.optInt(TextResolver.resolve(""))));

                // Budget falls back to the parsed default text when missing or null, so it is
                // never NaN.
                if (optString.isNull(TextResolver.resolve("")))
                    appointment.setBudget(Double.valueOf(TextResolver.resolve("")));
                else
                    appointment.setBudget( Double.valueOf(optString.optDouble(TextResolver.resolve(""))));

                appointment.setImage( optString.optString(TextResolver.resolve("")));
                appointment.setThumbnail(optString.optString(TextResolver.resolve("")));
                appointment.setCreateTime(optString.optLong( TextResolver.resolve("")));
                // Timestamp is boxed to Long, while createTime is passed as a primitive long. Both
                // are 0 when missing.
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
                // Price has no presence guard, so a missing price reaches the bean as Double.NaN
                // from optDouble.
                appointment.setPrice(  Double.valueOf( optString.optDouble( TextResolver.resolve("")) ));
                // Address is written only when present. An absent address leaves the bean's
                // default instead of an empty string.
                if(!optString.isNull(TextResolver.resolve(""))) {
                    appointment.setAddress(optString.optString( TextResolver.resolve("") ));
                }
                appointment.setLikeCount( optString.optInt( TextResolver.resolve("") ));
                // The target user is a nested object inside the entry. Its fields are copied into
                // the User created at the top of the loop.
                JSONObject targetJson = optString.optJSONObject(TextResolver.resolve(""));
                // Distance is read from the appointment entry itself, not from the nested target,
                // and falls back to the parsed default when absent.
                if (optString.isNull(TextResolver.resolve("")))
                    user.setDistance( Double.valueOf( TextResolver.resolve("")));
                else
                    user.setDistance(Double.valueOf( optString.optDouble(TextResolver.resolve("" ))));

                // The target fields use optString and optInt, so missing values become empty
                // strings or 0 rather than staying unset.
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
                // The user is attached after all its fields are filled, and the appointment is
                // then added in array order.
                appointment.setTarget(user);
                propList.add(appointment);
            }


            // The list is set even when the array was empty, so a present but empty array gives an
            // empty list rather than none.
            cityDate.setAppointments(propList);
            // Paging is applied only when the has-more flag is true: nextPage is the response's
            // current page plus one. Example: page 3 gives nextPage 4 with hasMore true. When the
            // flag is false or missing, hasMore and nextPage keep their defaults.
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
        // Returns a PageList whose items are set only when the list key is present; otherwise the
        // items stay unset.
        PageList<AppointmentMessage> l = new PageList();
        // Raw Vector that collects the entries in array order before it is handed to the page.
        Vector c = new Vector();
        if(!o.isNull(TextResolver.resolve(""))){
            JSONArray s = o.optJSONArray(TextResolver.resolve(""));
            // Each entry is mapped the same way as in parseCityDate: flat appointment fields
            // first, then a target User filled from the nested object.
            for(int i = 0;i < s.length();i++){
                JSONObject o2 = s.optJSONObject(i);
                AppointmentMessage appointmentSummary = new AppointmentMessage();
                User user = new User();


                appointmentSummary.setFlag(o2.optInt(TextResolver.resolve("")));
                appointmentSummary.setCover(o2.optString(TextResolver.resolve("")));
                appointmentSummary.setRank(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                // Budget falls back to the parsed default text when missing, so it never becomes
                // NaN.
                if(o2.isNull(TextResolver.resolve("")))
                    appointmentSummary.setBudget(Double.valueOf(TextResolver.resolve("")));
                else
                    appointmentSummary.setBudget(Double.valueOf(o2.optDouble(TextResolver.resolve(""))));
                appointmentSummary.setImage(o2.optString(TextResolver.resolve("")));
                appointmentSummary.setThumbnail(o2.optString(TextResolver.resolve("")));

                // The timestamp is boxed to Long and is 0 when the key is missing.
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

                // Count and createTime are read after the city and like count. createTime is a
                // primitive long, 0 when missing.
                appointmentSummary.setCount(o2.optInt(TextResolver.resolve("")));
                appointmentSummary.setCreateTime(o2.optLong(TextResolver.resolve("")));

                appointmentSummary.setState(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                appointmentSummary.setPayType(Integer.valueOf(o2.optInt(TextResolver.resolve(""))));
                // Address is copied only when present, so it is not replaced by an empty string.
                if(!o2.isNull(TextResolver.resolve("")))
                    appointmentSummary.setAddress(o2.optString(TextResolver.resolve("")));


                // The nested target object supplies the user fields below, while distance comes
                // from the entry itself.
                JSONObject target = o2.optJSONObject(TextResolver.resolve(""));
                // Distance falls back to the parsed default when the entry lacks it.
                if(o2.isNull(TextResolver.resolve("")))
                    user.setDistance(Double.valueOf(TextResolver.resolve("")));
                else
                    user.setDistance(Double.valueOf(o2.optDouble(TextResolver.resolve(""))));
                // Missing target fields become empty strings or 0 through optString and optInt.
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
            // Items are set after the loop, inside the presence branch, so an absent list key
            // leaves them unset.
            l.setItems(c);
            // Paging matches parseCityDate. Example: current page 0 with the flag true gives
            // nextPage 1; with the flag false nothing is changed.
            if(o.optBoolean(TextResolver.resolve(""),false)) {
                l.setNextPage(o.optInt(TextResolver.resolve("")) + 1);//下一页
                l.setHasMore(true);//是否有下一页啊
            }
        }
        return  l;
    }





    /**
     * Builds a list of pushes, each holding its own list of themes, from a two-level array. It
     * returns an empty list, never null, when the outer key or array is missing.
     */
    public static List<DateThemePush> parseDateThemePushes(JSONObject rootObj) {
        List dtpList = new ArrayList();
        if(!rootObj.isNull(TextResolver.resolve(""))) {
            JSONArray reasObj = rootObj.optJSONArray(TextResolver.resolve(""));
            // The outer array and each inner theme array are null-checked, so a value that is not
            // an array at either level just yields no entries at that level.
            if(reasObj != null) {
                for(int i = 0; i < reasObj.length(); ++i) {
                    DateThemePush dtp = new DateThemePush();
                    JSONObject rpthpushObj = reasObj.optJSONObject(i);
                    // The push id is boxed to Long and is 0 when missing.
                    dtp.setId(Long.valueOf(rpthpushObj.optLong( TextResolver.resolve("") )));
                    ArrayList dtList = new ArrayList();
                    // The inner themes array belongs to the current push entry, not to the root
                    // object.
                    JSONArray themeObjs = rpthpushObj.optJSONArray( TextResolver.resolve("") );
                    if(themeObjs != null) {
                        for(int j = 0; j < themeObjs.length(); ++j) {
                            DateTheme dt = new DateTheme();
                            JSONObject themeObj = themeObjs.optJSONObject(j);
                            dt.setId( themeObj.optLong( TextResolver.resolve("")));
                            dt.setTitle( themeObj.optString( TextResolver.resolve("")));
                            dt.setImageUrl( themeObj.optString( TextResolver.resolve("")));
                            dt.setSortOrder( themeObj.optInt( TextResolver.resolve("") ));
                            // optBoolean returns false when the key is missing, so a theme is
                            // unchecked by default.
                            dt.setChecked(Boolean.valueOf( themeObj.optBoolean( TextResolver.resolve("") )));
                            dt.setDescription( themeObj.optString( TextResolver.resolve("")));
                            dtList.add(dt);
                        }
                    }
                    // Themes are set even when empty, so every push carries a non-null list.
                    dtp.setThemes(dtList);
                    dtpList.add(dtp);
                }
            }
        }
        return dtpList;
    }


    /**
     * Each entry becomes an AppointmentSummary that wraps an AppointmentMessage. Both are filled
     * from the same JSON object, with the summary's id and state read beside the message fields.
     */
    public static PageList<AppointmentSummary> parseAppointmentSummaryPage(JSONObject o) {
        PageList l = new PageList();
        Vector c = new Vector();
        if(!o.isNull( TextResolver.resolve(""))) {
            JSONArray s = o.optJSONArray( TextResolver.resolve("") );
            // A value that is not an array gives null from optJSONArray and skips the loop. Paging
            // is still read afterwards.
            if(s != null) {
                for(int i = 0; i < s.length(); ++i) {
                    AppointmentSummary appointmentSummary = new AppointmentSummary();
                    AppointmentMessage appointmentCount = new AppointmentMessage();
                    JSONObject o2 = s.optJSONObject(i);
                    appointmentCount.setTimestamp(Long.valueOf(o2.optLong( TextResolver.resolve("") )));
                    appointmentCount.setCity( o2.optString( TextResolver.resolve("") ));
                    appointmentCount.setCover(  o2.optString( TextResolver.resolve("")));
                    appointmentCount.setDescription(  o2.optString( TextResolver.resolve("") ));
                    // People count is boxed. Count and createTime are primitive and 0 when
                    // missing.
                    appointmentCount.setPeopleCount(  Integer.valueOf( o2.optInt(TextResolver.resolve("") ) ));
                    appointmentCount.setCount(  o2.optInt(  TextResolver.resolve("") ));
                    appointmentCount.setCreateTime(  o2.optLong(  TextResolver.resolve("")  ));
                    appointmentCount.setFlag(  o2.optInt( TextResolver.resolve("") ));
                    appointmentCount.setContent(  o2.optString( TextResolver.resolve("")));
                    appointmentSummary.setMessage(appointmentCount);
                    // The summary id is read with optInt into the summary, not the message.
                    appointmentSummary.setId(  o2.optInt(TextResolver.resolve("")));
                    appointmentSummary.setState(  o2.optInt(TextResolver.resolve("")));
                    c.add(appointmentSummary);
                }
            }

            // the next page is identified by a key string here, not by a page number
            if(o.optBoolean(TextResolver.resolve(""), false)) {
                // The key text is the long value concatenated to an empty string. A missing value
                // gives "0"; for example, 1520 gives "1520".
                l.setNextPageKey("" + o.optLong( TextResolver.resolve("") ));
                l.setHasMore(true);
            }
            // Items are set inside the presence branch after the paging check, so they stay unset
            // when the list key is absent.
            l.setItems(c);
        }
        return l;
    }

/**
 * 从Json中解析实体类
 */
    public static PageList<AppointmentItem> parseAppointmentPage3(JSONObject obj) {
        // Builds a page of AppointmentItem, each wrapping an AppointmentMessage read from the same
        // entry. Keys here come from TextResolver.decode, not resolve.
        PageList<AppointmentItem> pl = new PageList<AppointmentItem>();
        // ai and am are reused variables, but a new object is created on each iteration, so no two
        // entries share a bean.
        AppointmentItem ai = null;
        Vector<AppointmentItem> vUserAppointments = new Vector<AppointmentItem>();
        if (!obj.isNull(TextResolver.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(TextResolver.decode(""));
            if (vecUser != null) {
                AppointmentMessage am = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    ai = new AppointmentItem();
                    am = new AppointmentMessage();
                    userJson = vecUser.optJSONObject(i);
                    // The message gets timestamp, city, people count, cover, description, count
                    // and createTime, each 0 or empty when missing.
                    am.setTimestamp(userJson.optLong(TextResolver.decode("")));
                    am.setCity(userJson.optString(TextResolver.decode("")));
                    am.setPeopleCount(userJson.optInt(TextResolver.decode("")));
                    am.setCover(userJson.optString(TextResolver.decode("")));
                    am.setDescription(userJson.optString(TextResolver.decode("")));
                    am.setCount(userJson.optInt(TextResolver.decode("")));
                    am.setCreateTime(userJson.optLong(TextResolver.decode("")));

                    // The message is attached first, then the item's own label, text, type and
                    // status are read from the same entry.
                    ai.setMessage(am);
                    ai.setLabel(userJson.optString(TextResolver.decode("")));
                    ai.setText(userJson.optString(TextResolver.decode("")));
                    ai.setType(userJson.optInt(TextResolver.decode("")));
                    ai.setStatus(userJson.optInt(TextResolver.decode("")));
                    vUserAppointments.add(ai);
                }
            }
            // The list is set only inside the presence branch. The cursor is the long value as
            // text, set only when has-more is true; for example, 987 gives "987".
            pl.setList(vUserAppointments);
            if (obj.optBoolean(TextResolver.decode(""), false)) {
                pl.setCursor(obj.optLong(TextResolver.decode("")) + "");
                pl.setHasMore(true);
            }
        }
        return pl;
    }

    /**
     * Unlike parseUserPageWithCursor, this variant copies the cursor and the has-more flag
     * whenever the list key exists, even when no next page exists.
     */
    public static PageList<User> parseUserPageDetailed(JSONObject obj) {
        PageList<User> plUser = new PageList<User>();
        Vector<User> vec = new Vector<User>();
        // The Vector is attached before filling, so the page holds a list, possibly empty, in
        // every case.
        plUser.setList(vec);
        if (!obj.isNull(TextResolver.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(TextResolver.decode(""));
            if (vecUser != null) {
                User user = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    userJson = vecUser.optJSONObject(i);
                    user = new User();
                    // Each user carries id, address, love status, member type, introduction,
                    // wechat, body data, income, video URL, login time, sex, age and distance.
                    user.setUserId(userJson.optLong(TextResolver.decode("")));
                    user.setAddress(userJson.optString(TextResolver.decode("")));
                    user.setLoveStatus(userJson.optInt(TextResolver.decode("")));
                    user.setMemberType(userJson.optInt(TextResolver.decode("")));
                    user.setIntroduction(userJson.optString(TextResolver.decode("")));
                    user.setWechat(userJson.optString(TextResolver.decode("")));
                    user.setHeight(userJson.optInt(TextResolver.decode("")));
                    user.setAuthStatus(userJson.optInt(TextResolver.decode("")));
                    user.setWeight(userJson.optInt(TextResolver.decode("")));
                    user.setIncome(userJson.optInt(TextResolver.decode("")));
                    user.setVideoUrl(userJson.optString(TextResolver.decode("")));
                    user.setLoginTime(userJson.optLong(TextResolver.decode("")));
                    user.setSex(userJson.optInt(TextResolver.decode("")));
                    user.setAge(userJson.optInt(TextResolver.decode("")));
                    // Distance falls back to the parsed default text when missing or null, so it
                    // is never NaN.
                    if (userJson.isNull(TextResolver.decode(""))) {
                        user.setDistance(Double.valueOf(TextResolver.decode("")));
                    } else {
                        user.setDistance(userJson.optDouble(TextResolver.decode("")));
                    }
                    vec.add(user);
                }
            }
            // The cursor is the long value as text and is set even when missing, in which case it
            // is "0".
            plUser.setCursor(obj.optLong(TextResolver.decode("")) + "");
            // hasMore is copied as-is and is false when the flag is missing.
            plUser.setHasMore(obj.optBoolean(TextResolver.decode(""), false));
            // Logs the raw flag. optBoolean without a fallback gives false for a missing key.
            Logger.log(TextResolver.decode(""), obj.optBoolean(TextResolver.decode("")) + "");
        }
        return plUser;
    }

    /**
     * Same shape as parseUserPageDetailed with fewer user fields. Here the cursor is set only when
     * has-more is true, and it is read with optString, so it keeps the server's text form instead
     * of being converted through a long.
     */
    public static PageList<User> parseUserPageWithCursor(JSONObject obj) {
        PageList<User> plUser = new PageList<User>();
        Vector<User> vec = new Vector<User>();
        plUser.setList(vec);
        if (!obj.isNull(TextResolver.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(TextResolver.decode(""));
            if (vecUser != null) {
                User user = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    userJson = vecUser.optJSONObject(i);
                    user = new User();
                    // A new User is built per entry with id, address, status, introduction, body
                    // data, income, video URL and distance.
                    user.setUserId(userJson.optLong(TextResolver.decode("")));
                    user.setAddress(userJson.optString(TextResolver.decode("")));
                    user.setLoveStatus(userJson.optInt(TextResolver.decode("")));
                    user.setMemberType(userJson.optInt(TextResolver.decode("")));
                    user.setIntroduction(userJson.optString(TextResolver.decode("")));
                    user.setHeight(userJson.optInt(TextResolver.decode("")));
                    user.setAuthStatus(userJson.optInt(TextResolver.decode("")));
                    user.setWeight(userJson.optInt(TextResolver.decode("")));
                    user.setIncome(userJson.optInt(TextResolver.decode("")));
                    user.setVideoUrl(userJson.optString(TextResolver.decode("")));
                    // Distance falls back to the parsed default when missing.
                    if (userJson.isNull(TextResolver.decode(""))) {
                        user.setDistance(Double.valueOf(TextResolver.decode("")));
                    } else {
                        user.setDistance(userJson.optDouble(TextResolver.decode("")));
                    }

                    vec.add(user);
                }
            }
            // With the flag false or missing, the cursor and hasMore keep their defaults.
            if (obj.optBoolean(TextResolver.decode(""), false)) {
                plUser.setCursor(obj.optString(TextResolver.decode("")));
                plUser.setHasMore(true);
            }
        }
        return plUser;
    }

    /**
     * Copies only id, address, introduction and height for each user. The cursor is the long value
     * as text, set only when has-more is true.
     */
    public static PageList<User> parseUserPageBrief(JSONObject obj) {
        PageList<User> plUser = new PageList<User>();
        Vector<User> vec = new Vector<User>();
        plUser.setList(vec);
        if (!obj.isNull(TextResolver.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(TextResolver.decode(""));
            if (vecUser != null) {
                User user = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    userJson = vecUser.optJSONObject(i);
                    user = new User();
                    user.setUserId(userJson.optLong(TextResolver.decode("")));
                    user.setAddress(userJson.optString(TextResolver.decode("")));
                    user.setIntroduction(userJson.optString(TextResolver.decode("")));
                    user.setHeight(userJson.optInt(TextResolver.decode("")));
                    vec.add(user);
                }
            }
            if (obj.optBoolean(TextResolver.decode(""), false)) {
                // Example: a cursor value of 42 is stored as "42"; a missing value with the flag
                // true is stored as "0".
                plUser.setCursor(obj.optLong(TextResolver.decode("")) + "");
                plUser.setHasMore(true);
            }
        }
        return plUser;
    }

    /**
     * Returns an empty Vector when the key is absent. Otherwise each entry becomes a BrandItem key
     * and value pair of strings, empty for missing parts.
     */
    public static Vector<BrandItem> parsePairList(JSONObject obj) {
        Vector<BrandItem> vec = new Vector<BrandItem>();
        if (!obj.isNull(TextResolver.decode(""))) {
            JSONArray vecSpecials = obj.optJSONArray(TextResolver.decode(""));
            JSONObject jsSpecial = null;
            BrandItem brand = null;
            for (int i = 0; i < vecSpecials.length(); i++) {
                jsSpecial = vecSpecials.optJSONObject(i);
                brand = new BrandItem();
                // Both parts use optString, so neither is ever null.
                brand.setKey(jsSpecial.optString(TextResolver.decode("")));
                brand.setValue(jsSpecial.optString(TextResolver.decode("")));
                vec.add(brand);
            }
        }
        return vec;
    }

    /**
     * Same pattern as parsePairList: one SpecialGoods with a name and a label per entry, empty
     * strings for missing parts.
     */
    public static Vector<SpecialGoods> parseLabelList(JSONObject obj) {
        Vector<SpecialGoods> vec = new Vector<SpecialGoods>();
        if (!obj.isNull(TextResolver.decode(""))) {
            JSONArray vecSpecials = obj.optJSONArray(TextResolver.decode(""));
            JSONObject jsSpecial = null;
            SpecialGoods goods = null;
            for (int i = 0; i < vecSpecials.length(); i++) {
                jsSpecial = vecSpecials.optJSONObject(i);
                goods = new SpecialGoods();
                goods.setName(jsSpecial.optString(TextResolver.decode("")));
                goods.setLabel(jsSpecial.optString(TextResolver.decode("")));
                vec.add(goods);
            }
        }
        return vec;
    }

    /**
     * Returns null, not an empty list, when the list key is absent. Callers must treat null (no
     * key) and empty (key with no entries) differently.
     */
    public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject obj) {
        ArrayList<ReplyMessage> values = null;
        if (obj.isNull(TextResolver.decode(""))) {
            return values;
        }
        // From here on the result is non-null, even if the array turns out to be empty.
        values = new ArrayList<ReplyMessage>();
        JSONArray arrays = obj.optJSONArray(TextResolver.decode(""));
        ReplyMessage replyMessage = null;
        JSONObject objTmp = null;
        JSONObject objUser = null;
        User user = null;
        JSONObject objSpecial = null;
        Goods special = null;
        // The user and goods variables are reused across iterations, but new beans are created
        // each time. A message whose entry lacks a user or goods is never given the previous
        // entry's object.
        for (int i = 0; i < arrays.length(); i++) {
            replyMessage = new ReplyMessage();
            objTmp = arrays.optJSONObject(i);
            // The user block runs only when the nested user object is present; otherwise the
            // message keeps no user.
            if (!objTmp.isNull(TextResolver.decode(""))) {
                objUser = objTmp.optJSONObject(TextResolver.decode(""));
                user = new User();
                user.setUserId(objUser.optLong(TextResolver.decode("")));
                user.setAddress(objUser.optString(TextResolver.decode("")));
                user.setMemberType(objUser.optInt(TextResolver.decode("")));
                user.setLoveStatus(objUser.optInt(TextResolver.decode("")));
                user.setIntroduction(objUser.optString(TextResolver.decode("")));
                user.setHeight(objUser.optInt(TextResolver.decode("")));
                user.setWeight(objUser.optInt(TextResolver.decode("")));
                user.setAuthStatus(objUser.optInt(TextResolver.decode("")));
                // Education is set only when present and otherwise keeps the bean's default.
                if (!objUser.isNull(TextResolver.decode(""))) {
                    user.setEducation(objUser.optInt(TextResolver.decode("")));
                }
                user.setIncome(objUser.optInt(TextResolver.decode("")));
                replyMessage.setUser(user);
            }
            // The goods block runs only when the nested goods object is present.
            if (!objTmp.isNull(TextResolver.decode(""))) {
                objSpecial = objTmp.optJSONObject(TextResolver.decode(""));
                special = new Goods();
                special.setId(objSpecial.optLong(TextResolver.decode("")));
                special.setName(objSpecial.optString(TextResolver.decode("")));
                special.setCount(objSpecial.optInt(TextResolver.decode("")));
                special.setImage(objSpecial.optString(TextResolver.decode("")));
                special.setScore(objSpecial.optInt(TextResolver.decode("")));
                // The goods type is chosen by comparing one string field with two resolved
                // constants. The first match gives type 1, the second gives type 2, and any other
                // value leaves the type unset. TextUtils.equals accepts nulls without throwing.
                if (TextUtils.equals(objSpecial.optString(TextResolver.decode("")),
                        TextResolver.decode(""))) {
                    special.setType(1);
                } else if (TextUtils.equals(
                        objSpecial.optString(TextResolver.decode("")), TextResolver.decode(""))) {
                    special.setType(2);
                }
                // Price has no guard, so a missing price becomes NaN.
                special.setPrice(objSpecial.optDouble(TextResolver.decode("")));
                replyMessage.setGoods(special);
            }
            // The time is kept as the server's string and is not parsed into a number.
            replyMessage.setText(objTmp.optString(TextResolver.decode("")));
            replyMessage.setTime(objTmp.optString(TextResolver.decode("")));
            replyMessage.setReplyType(objTmp.optInt(TextResolver.decode("")));
            replyMessage.setImage(objTmp.optString(TextResolver.decode("")));
            replyMessage.setState(objTmp.optInt(TextResolver.decode("")));
            replyMessage.setSource(objTmp.optString(TextResolver.decode("")));
            replyMessage.setLevel(objTmp.optInt(TextResolver.decode("")));
            // Amount is read with optDouble, so a missing amount is NaN; the other trailing fields
            // are 0 or empty when missing.
            replyMessage.setAmount(objTmp.optDouble(TextResolver.decode("")));
            replyMessage.setFlag(objTmp.optInt(TextResolver.decode("")));
            replyMessage.setExtra(objTmp.optString(TextResolver.decode("")));
            replyMessage.setPosition(objTmp.optInt(TextResolver.decode("")));
            values.add(replyMessage);
        }
        return values;
    }

    /**
     * Reads a version, URL, description and forced flag from the top-level object, with empty
     * strings and false for missing keys.
     */
    public static UpdateInfo parseUpdateInfo(JSONObject obj) {
        UpdateInfo info = new UpdateInfo();
        info.setVersion(obj.optString(TextResolver.decode("")));
        info.setUrl(obj.optString(TextResolver.decode("")));
        info.setDescription(obj.optString(TextResolver.decode("")));
        info.setForced(obj.optBoolean(TextResolver.decode("")));
        // Side effect: when one key is present, its string is saved to app preferences through
        // PrefUtils.saveAppString. Nothing is removed when the key is absent, so an earlier saved
        // value stays.
        if (!obj.isNull(TextResolver.decode(""))) {
            PrefUtils.saveAppString(TextResolver.decode(""),
                    obj.optString(TextResolver.decode("")));
        }
        return info;
    }

// JSON-to-bean parsing methods that turn appointment, comment and goods
// payloads into their model objects.

	/**
	 * 解析邀约数据
	 */
	public static AppointmentMessage parseAppointment(JSONObject json) {
		// A blank AppointmentMessage with no target is returned when the outer key is missing.
		// Fields, replies and comments are filled only inside that branch.
		AppointmentMessage data = new AppointmentMessage();
		User appointmentUser = new User();
		if(!json.isNull(TextResolver.resolve(""))) {
			// The enabled flag comes from the outer object and is false when missing.
			data.setEnabled(json.optBoolean(TextResolver.resolve("")));
			// Most appointment fields come from this nested target object. The enabled flag, the
			// reply users and both comment arrays come from the outer json.
			JSONObject targetObj = json.optJSONObject(TextResolver.resolve(""));
			data.setFlag(targetObj.optInt(TextResolver.resolve("")));
			data.setCover(targetObj.optString(TextResolver.resolve("")));
			data.setRank(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			// Budget falls back to the parsed default when missing or null.
			if(targetObj.isNull(TextResolver.resolve(""))) {
				data.setBudget(Double.valueOf(TextResolver.resolve("")));
			} else {
				data.setBudget(Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			}
			data.setImage(targetObj.optString(TextResolver.resolve("")));
			data.setThumbnail(targetObj.optString(TextResolver.resolve("")));
			data.setCreateTime(targetObj.optLong(TextResolver.resolve("")));
			data.setTimestamp(Long.valueOf(targetObj.optLong(TextResolver.resolve(""))));
			data.setState(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			data.setContent(targetObj.optString(TextResolver.resolve("")));
			// Gender is set only when present.
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setGender(Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			}
			// Min age gets an explicit 0 when absent. Max age below has no guard but also becomes
			// 0 through optInt.
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setMinAge(Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			} else {
				data.setMinAge(Integer.valueOf(0));
			}
			data.setMaxAge(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			data.setDescription(targetObj.optString(TextResolver.resolve("")));
			data.setCount(targetObj.optInt(TextResolver.resolve("")));
			// Latitude and longitude are set only when present. Otherwise the bean keeps its
			// default instead of NaN.
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setLatitude(Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			}
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setLongitude(Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			}
			data.setRemark(targetObj.optString(TextResolver
					.resolve("")));
			data.setPayType(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			data.setStartTime(Long.valueOf(targetObj.optLong(TextResolver
					.resolve(""))));
			data.setEndTime(Long.valueOf(targetObj.optLong(TextResolver
					.resolve(""))));
			// Type id is set only when present.
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setTypeId( Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			}
			// Price has no guard, so a missing price is NaN.
			data.setPrice( Double.valueOf(targetObj.optDouble(TextResolver
					.resolve(""))));
			// Address, distance and meet time share one presence check. Distance is read as a long
			// and widened to double, so a fractional value loses its fraction. Example: 12.7 gives
			// optLong 12, stored as 12.0.
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setAddress(targetObj.optString(TextResolver.resolve("")));
				data.setDistance((double) targetObj.optLong(TextResolver.resolve("")));
				data.setMeetTime(targetObj.optLong(TextResolver
						.resolve("")));
			}
			data.setAge( Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			// Sort order and status are each set only when present.
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setSortOrder( Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			}
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setStatus(Integer.valueOf(targetObj.optInt(TextResolver.resolve(""))));
			}
			data.setCity(targetObj.optString(TextResolver
					.resolve("")));
			data.setTitle(targetObj.optString(TextResolver
					.resolve("")));
			data.setLocation(targetObj.optString(TextResolver
					.resolve("")));

			// The appointment's user is nested inside the target object, not at the outer level.
			JSONObject userObj = targetObj.optJSONObject(TextResolver.resolve(""));
			appointmentUser.setUserId(Long.valueOf(userObj
					.optLong(TextResolver.resolve(""))));
			appointmentUser.setAddress(userObj.optString(TextResolver.resolve("")));
			appointmentUser.setLoveStatus( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			// Member type defaults to 1 when absent, not 0.
			if(!userObj.isNull(TextResolver.resolve(""))) {
				appointmentUser.setMemberType( Integer.valueOf(userObj
						.optInt(TextResolver.resolve(""))));
			} else {
				appointmentUser.setMemberType( Integer.valueOf(1));
			}
			// Weight is first taken from optInt and replaced further down when its guarded key is
			// present, so the guarded value wins when it exists.
			appointmentUser.setWeight(Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setIntroduction(userObj.optString(TextResolver
					.resolve("")));
			// The user's distance comes from the target object, not the user object, and has no
			// fallback, so a missing value is NaN.
			appointmentUser.setDistance( Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			appointmentUser.setEducation( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setHeight( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setAuthStatus( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setTags(userObj.optString(TextResolver
					.resolve("")));
			appointmentUser.setMotto(userObj.optString(TextResolver
					.resolve("")));
			if(!userObj.isNull(TextResolver.resolve(""))) {
				appointmentUser.setWeight(Integer.valueOf(userObj
						.optInt(TextResolver.resolve(""))));
			}
			appointmentUser.setIncome( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			data.setTarget(appointmentUser);

			// 解析评论数据
			ReplyData reply = new ReplyData();
			// The reply user list is attached in every case and is empty when the key is absent.
			List<User> replys = new ArrayList<>();
			// The array is read only after the presence check on the outer object.
			if (!json.isNull(TextResolver.resolve(""))) {
				JSONArray replyArr = json
						.optJSONArray(TextResolver.resolve(""));
				for (int i = 0; i < replyArr.length(); i++) {
					JSONObject obj = replyArr.optJSONObject(i);
					User user = new User();
					user.setUserId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					user.setAddress(obj.optString(TextResolver.resolve("")));
					user.setLoveStatus( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					user.setMemberType( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					user.setIntroduction(obj.optString(TextResolver.resolve("")));
					// Phone is set only when present.
					if(!obj.isNull(TextResolver.resolve(""))) {
						user.setPhone(obj.optString(TextResolver.resolve("")));
					}
					// Latitude falls back to the parsed default when missing.
					if(obj.isNull(TextResolver.resolve(""))) {
						user.setLatitude(Double.valueOf(TextResolver.resolve("")));
					} else {
						user.setLatitude(Double.valueOf(obj.optDouble(TextResolver.resolve(""))));
					}
					user.setHeight( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					user.setAuthStatus( Integer.valueOf(obj
							.optInt(TextResolver.resolve(""))));
					// Weight is set only when present.
					if(!obj.isNull(TextResolver.resolve(""))) {
						user.setWeight( Integer.valueOf(obj.optInt(TextResolver
								.resolve(""))) );
					}
					user.setIncome( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					replys.add(user);
				}
			}
			// The users go into a ReplyData, which is then attached to the message.
			reply.setUsers(replys);
			data.setReply(reply);

			// Top-level comments: a missing value or one that is not an array gives an empty list.
			// Each comment's author User carries only id, introduction and address.
			List<Comments> comments = new ArrayList<>();
			JSONArray comArr = json.optJSONArray(TextResolver.resolve(""));
			if (comArr != null) {
				for (int i = 0; i < comArr.length(); i++) {
					JSONObject obj = comArr.optJSONObject(i);
					Comments com = new Comments();
					User user = new User();
					com.setParentId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					com.setStatus( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					com.setContent(obj.optString(TextResolver.resolve("")));
					com.setNickname(obj.optString(TextResolver.resolve("")));
					com.setCommentId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					com.setDate(obj.optString(TextResolver.resolve("")));
					com.setLikes( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					com.setReplyCount( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					// The author fields are read from the comment object itself, not from a nested
					// user object.
					user.setUserId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					user.setIntroduction(obj.optString(TextResolver.resolve("")));
					user.setAddress(obj.optString(TextResolver.resolve("")));
					com.setUser(user);
					comments.add(com);
				}
			}
			// The list is attached even when empty.
			data.setComments(comments);

			// 解析二级评论
			List<Comments> twoComments = new ArrayList<>();
			// Second-level comments use the same mapping as the top-level ones, except that reply
			// count is set only when present.
			JSONArray twoComArr = json
					.optJSONArray(TextResolver.resolve(""));
			if (twoComArr != null) {
				for (int i = 0; i < twoComArr.length(); i++) {
					JSONObject commentObj = twoComArr.optJSONObject(i);
					Comments com = new Comments();
					User user = new User();
					com.setParentId(Long.valueOf(commentObj
							.optLong(TextResolver.resolve(""))));
					com.setStatus( Integer.valueOf(commentObj
							.optInt(TextResolver.resolve(""))));
					com.setContent(commentObj.optString(TextResolver.resolve("")));
					com.setNickname(commentObj.optString(TextResolver.resolve("")));
					com.setCommentId(Long.valueOf(commentObj
							.optLong(TextResolver.resolve(""))));
					com.setDate(commentObj.optString(TextResolver.resolve("")));
					com.setLikes( Integer.valueOf(commentObj
							.optInt(TextResolver.resolve(""))));
					// Without the reply-count key, the comment keeps its default instead of 0.
					if(!commentObj.isNull(TextResolver.resolve(""))) {
						com.setReplyCount( Integer.valueOf(commentObj
								.optInt(TextResolver.resolve(""))));
					}
					user.setUserId(Long.valueOf(commentObj
							.optLong(TextResolver.resolve(""))));
					user.setIntroduction(commentObj.optString(TextResolver
							.resolve("")));
					user.setAddress(commentObj.optString(TextResolver
							.resolve("")));
					com.setUser(user);
					twoComments.add(com);
				}
			}
			// Stored with setCommentList, separately from the top-level list stored with
			// setComments.
			data.setCommentList(twoComments);
		}
		return data;
	}

	/**
	 * 解析更多评论数据
	 */
	public static AppointmentMessage parseAppointmentComments(
			JSONObject data) {
		// Builds a message holding only the enabled flag and a list of comments, mapped like the
		// top-level comments in parseAppointment. The list is never null.
		AppointmentMessage message = new AppointmentMessage();
		List<Comments> comments = new ArrayList<>();

		// The enabled flag is false when missing.
		message.setEnabled(data.optBoolean(TextResolver.resolve("")));
		JSONArray comArr = data.optJSONArray(TextResolver.resolve(""));
		// A missing value or one that is not an array leaves the comment list empty.
		if (comArr != null) {
			for (int i = 0; i < comArr.length(); i++) {
				JSONObject obj = comArr.optJSONObject(i);
				Comments com = new Comments();
				User user = new User();
				com.setParentId(Long.valueOf(obj.optLong(TextResolver
						.resolve(""))));
				com.setContent(obj.optString(TextResolver.resolve("")));
				com.setNickname(obj.optString(TextResolver.resolve("")));
				com.setStatus( Integer.valueOf(obj.optInt(TextResolver
						.resolve(""))));
				com.setLikes( Integer.valueOf(obj.optInt(TextResolver
						.resolve(""))));
				com.setReplyCount( Integer.valueOf(obj.optInt(TextResolver
						.resolve(""))));
				com.setCommentId(Long.valueOf(obj.optLong(TextResolver
						.resolve(""))));
				com.setDate(obj.optString(TextResolver.resolve("")));
				// Author id, introduction and address come from the comment object itself.
				user.setUserId(Long.valueOf(obj.optLong(TextResolver
						.resolve(""))));
				user.setIntroduction(obj.optString(TextResolver
						.resolve("")));
				user.setAddress(obj.optString(TextResolver.resolve("")));
				com.setUser(user);
				comments.add(com);
			}
		}
		message.setComments(comments);

		return message;
	}

	/**
	 * Returns a page whose Vector is attached before filling, so the items are never null.
	 */
	public static PageList<Goods> parseGoodsPage(JSONObject json) {
		PageList<Goods> goodsPage = new PageList<Goods>();
		Vector<Goods> DatumList = new Vector<>();
		goodsPage.setItems(DatumList);
		// Nothing else is set when the list key is absent.
		if (!json.isNull(TextResolver.resolve(""))) {
			JSONArray gArray = json
					.optJSONArray(TextResolver.resolve(""));
			// Paging is read only inside this branch. An empty or non-array value leaves hasMore
			// and page at their defaults even if the response says more data exists.
			if (gArray != null && gArray.length() != 0) {
				for (int i = 0; i < gArray.length(); i++) {
					JSONObject goodsObj = gArray.optJSONObject(i);
					Goods data = new Goods();
					data.setId(goodsObj.optLong(TextResolver.resolve("")));
					data.setType(goodsObj.optInt(TextResolver.resolve("")));
					data.setName(goodsObj.optString(TextResolver.resolve("")));
					data.setTitle(goodsObj.optString(TextResolver.resolve("")));
					// Price and sale price each fall back to the parsed default when missing or
					// null.
					if(goodsObj.isNull(TextResolver.resolve(""))) {
						data.setPrice(Double.valueOf(TextResolver.resolve("")));
					} else {
						data.setPrice(goodsObj.optDouble(TextResolver.resolve("")));
					}

					if(goodsObj.isNull(TextResolver.resolve(""))) {
						data.setSalePrice(Double.valueOf(TextResolver.resolve("")));
					} else {
						data.setSalePrice(goodsObj.optDouble(TextResolver.resolve("")));
					}
					data.setSaleCount(goodsObj.optInt(TextResolver.resolve("")));
					data.setStock(goodsObj.optInt(TextResolver.resolve("")));
					data.setShippingType(goodsObj.optInt(TextResolver.resolve("")));
					data.setCategoryId(goodsObj.optInt(TextResolver.resolve("")));
					data.setSpecial(goodsObj.optInt(TextResolver.resolve("")));
					// Purchase limit is set only when present.
					if(!goodsObj.isNull(TextResolver.resolve(""))) {
						data.setPurchaseLimit(Integer.valueOf(goodsObj.optInt(TextResolver.resolve(""))));
					}
					DatumList.add(data);
				}

				// 设置数据分页
				goodsPage
						.setHasMore(json.optBoolean(TextResolver.resolve(""), false));
				// The page is the response's page plus one, set only when hasMore is true.
				// Example: page 0 gives 1.
				if (goodsPage.hasMore()) {
					int pageNum = json.optInt(TextResolver
							.resolve("")) + 1;
					goodsPage.setPage(pageNum);
				}
			}
		}
		return goodsPage;
	}


	/**
	 * 解析个人主页
	 */
	public static PersonalHome parsePersonalHome(JSONObject json) {

		// Assembles a PersonalHome from sibling parts of json: a user object, a goods array, an
		// appointment object, an optional dynamic, an optional date theme, a container with tags
		// and a flag, a pics array, and top-level counters.
		PersonalHome result = new PersonalHome();
		// Most user fields and several home fields (id, time, count, description and rate) are
		// read from this one object.
		JSONObject userJson = json.optJSONObject(TextResolver.resolve(""));
        User user = new User();
        user.setUserId(userJson.optLong(TextResolver.resolve("")));
        // readString keeps address, introduction and wechat null when absent.
        user.setAddress(readString(userJson, TextResolver.resolve("")));

		// Gender is set only when present.
		if (!userJson.isNull(TextResolver.resolve(""))) {
			user.setGender(userJson.optInt(TextResolver.resolve("")));
		}
        user.setIntroduction(readString(userJson, TextResolver.resolve("")));
        user.setWechat(readString(userJson, TextResolver.resolve("")));
		// Latitude and longitude each fall back to the parsed default when missing or null.
		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setLatitude(Double.valueOf(TextResolver.resolve("")));
		}else {
            user.setLatitude(userJson.optDouble(TextResolver.resolve("")));
		}

		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setLongitude(Double.valueOf(TextResolver.resolve("")));
		}else {
            user.setLongitude(userJson.optDouble(TextResolver.resolve("")));
		}

        user.setPhotoUrl(userJson.optString(TextResolver.resolve("")));
        user.setVideoUrl(userJson.optString(TextResolver.resolve("")));
		user.setVipLevel(userJson.optInt(TextResolver.resolve("")));
        user.setAuthStatus(userJson.optInt(TextResolver.resolve("")));
        user.setIncome(userJson.optInt(TextResolver.resolve("")));
        user.setHeight(userJson.optInt(TextResolver.resolve("")));
        user.setWeight(userJson.optInt(TextResolver.resolve("")));
        user.setEducation(userJson.optInt(TextResolver.resolve("")));

		// Score and charm are set only when present.
		if (!userJson.isNull(TextResolver.resolve(""))) {
            user.setScore(userJson.optDouble(TextResolver.resolve("")));
		}

		if (!userJson.isNull(TextResolver.resolve(""))) {
            user.setCharm(userJson.optDouble(TextResolver.resolve("")));
		}

        user.setCompany(userJson.optString(TextResolver.resolve("")));
        user.setSchool(userJson.optString(TextResolver.resolve("")));
        user.setHobby(userJson.optString(TextResolver.resolve("")));
        user.setTags(userJson.optString(TextResolver.resolve("")));
        user.setMotto(userJson.optString(TextResolver.resolve("")));
        user.setHometown(userJson.optString(TextResolver.resolve("")));
        user.setDream(userJson.optString(TextResolver.resolve("")));
        user.setLoveStatus(userJson.optInt(TextResolver.resolve("")));
        user.setIncome(userJson.optInt(TextResolver.resolve("")));
        user.setJob(userJson.optString(TextResolver.resolve("")));
		// Distance falls back to the parsed default when missing.
		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setDistance(Double.valueOf(TextResolver.resolve("")));
		} else {
            user.setDistance(userJson.optDouble(TextResolver.resolve("")));
		}
		// Certify status defaults to 1 when absent, not 0.
		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setCertifyStatus(1);
		}else{
            user.setCertifyStatus(userJson.optInt(TextResolver.resolve("")));
        }

		// Home id, time, count and description come from the user object. The count set here is
		// replaced further down by the clamped value from the appointment object.
		result.setHomeId(userJson.optLong(TextResolver.resolve("")));
		result.setHomeTime(userJson.optLong(TextResolver.resolve("")));
		result.setCount(userJson.optInt(TextResolver.resolve("")));
		result.setDescription(userJson.optString(TextResolver.resolve("")));

		// Rate is 0.0 when absent instead of NaN.
		if (!userJson.isNull(TextResolver.resolve(""))) {
			result.setRate(userJson.optDouble(TextResolver.resolve("")));
		}else{
			result.setRate(0.0);
		}

        user.setVisitTime(userJson.optLong(TextResolver.resolve("")));
        user.setRegisterTime(userJson.optLong(TextResolver.resolve("")));
        user.setLastActiveTime(userJson.optLong(TextResolver.resolve("")));
        user.setVipExpireTime(userJson.optLong(TextResolver.resolve("")));
        user.setModifyTime(userJson.optLong(TextResolver.resolve("")));
        user.setMaxAge(userJson.optInt(TextResolver.resolve("")));
        user.setMinAge(userJson.optInt(TextResolver.resolve("")));
        user.setRank(userJson.optInt(TextResolver.resolve("")));

		// The goods array is a sibling of the user object, mapped into a map keyed by getKey, as
		// in parseUser2.
		JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
		ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(js.optLong(TextResolver.resolve("")));
				goods.setTime(js.optLong(TextResolver.resolve("")));
				goods.setName(js.optString(TextResolver.resolve("")));
				goods.setDescription(js.optString(TextResolver.resolve("")));
				goods.setType(js.optInt(TextResolver.resolve("")));
				goods.setPrice(js.optInt(TextResolver.resolve("")));
				goods.setCount(js.optInt(TextResolver.resolve("")));
				goods.setStatus(js.optInt(TextResolver.resolve("")));
				goods.setSort(js.optInt(TextResolver.resolve("")));
				goods.setLevel(js.optInt(TextResolver.resolve("")));

				// Discount falls back to the parsed default when missing.
				if (js.isNull(TextResolver.resolve(""))) {
					goods.setDiscount(Double.valueOf(TextResolver.resolve("")));
				} else {
					goods.setDiscount(js.optDouble(TextResolver.resolve("")));
				}

				// A later goods entry with the same key replaces an earlier one.
				goodsMap.put(goods.getKey(), goods);
			}
		}

        user.setGoodsMap(goodsMap);
        // The appointment object supplies the summary message and, further down, both clamped
        // counts.
        JSONObject apptJson = json.optJSONObject(TextResolver.resolve(""));
		AppointmentMessage am = new AppointmentMessage();
		am.setCity(apptJson.optString(TextResolver.resolve("")));
		am.setContent(apptJson.optString(TextResolver.resolve("")));
		am.setStatus(apptJson.optInt(TextResolver.resolve("")));
		am.setCover(apptJson.optString(TextResolver.resolve("")));
		am.setDescription(apptJson.optString(TextResolver.resolve("")));
		am.setCount(apptJson.optInt(TextResolver.resolve("")));

        //用户动态
		if (!json.isNull(TextResolver.resolve(""))) {
			// The dynamic is attached only when present, and its content is set to an empty string
			// rather than left unset when missing.
			JSONObject dynJson = json.optJSONObject(TextResolver.resolve(""));

			Dynamic dyn = new Dynamic();
			if (!dynJson.isNull(TextResolver.resolve(""))) {
				dyn.setContent(dynJson.optString(TextResolver.resolve("")));
			} else {
				dyn.setContent("");
			}
			dyn.setLocation(dynJson.optString(TextResolver.resolve("")));
			dyn.setRemark(dynJson.optString(TextResolver.resolve("")));
			dyn.setCity(dynJson.optString(TextResolver.resolve("")));

			result.setDynamic(dyn);
		}

		if (!json.isNull(TextResolver.resolve(""))) {
			// The date theme is attached only when present, with id, title, content and cover.
			JSONObject dateJs = json.optJSONObject(TextResolver.resolve(""));
			DateTheme dateTheme = new DateTheme();
			dateTheme.setId(dateJs.optLong(TextResolver.resolve("")));
			dateTheme.setTitle(dateJs.optString(TextResolver.resolve("")));
			dateTheme.setContent(dateJs.optString(TextResolver.resolve("")));
			dateTheme.setCover(dateJs.optString(TextResolver.resolve("")));
			result.setDateTheme(dateTheme);
		}

        // This container object holds both the tags array and the flag read further down.
        JSONObject jsonObj = json.optJSONObject(TextResolver.resolve(""));
        JSONArray jsonArr = jsonObj.optJSONArray(TextResolver.resolve(""));
		// Tags are copied into a String array of the same length. When the array is absent or
		// empty, setTags is not called.
		if (jsonArr != null && jsonArr.length() > 0) {
			String[] tags = new String[jsonArr.length()];
			for (int i = 0; i < jsonArr.length(); i++) {
				tags[i] = jsonArr.optString(i);
			}
			result.setTags(tags);
		}

        // The pics list is attached in every case and is empty when the array is missing.
        JSONArray picJsonArr = json.optJSONArray(TextResolver.resolve(""));
		List<Pic> picList = new ArrayList<Pic>();
		if (picJsonArr != null && picJsonArr.length() > 0) {
			for (int i = 0; i < picJsonArr.length(); i++) {
				JSONObject picJo = picJsonArr.optJSONObject(i);
				Pic pic = new Pic();
				pic.setThumbnailUrl(picJo.optString(TextResolver.resolve("")));
				// Each pic carries only a thumbnail URL and a lock status.
				pic.setLockStatus(Integer.valueOf(picJo.optInt(TextResolver.resolve(""))));
				picList.add(pic);
			}
		}
		result.setPics(picList);
		result.setUser(user);

		// The flag comes from the tags container object.
		result.setFlag(jsonObj.optInt(TextResolver.resolve("")));
		result.setAppointmentMessage(am);

		// 负数按 0 处理
		if(apptJson.optInt(TextResolver.resolve("")) < 0){
			// Worked values: -3 stores 0, 5 stores 5, and a missing key reads as 0 through optInt.
			result.setAppointmentCount(0);
		}else{
			result.setAppointmentCount(apptJson.optInt(TextResolver.resolve("")));
		}

		// The second count uses the same clamp and replaces the count taken from the user object
		// earlier. Example: -2 gives 0, and 7 gives 7.
		if(apptJson.optInt(TextResolver.resolve("")) < 0){
			result.setCount(0);
		}else{
			result.setCount(apptJson.optInt(TextResolver.resolve("")));
		}

		// Chat status and the like and visit counts come from the top-level json and are 0 when
		// missing.
		result.setChatStatus(json.optInt(TextResolver.resolve("")));
        result.setLikeCount(json.optInt(TextResolver.resolve("")));
        result.setVisitCount(json.optInt(TextResolver.resolve("")));
		return result;
	}

	// 解析图片数据
	public static List<Pic> parsePics(JSONObject jsonObject) {
		// Returns an empty list, never null, for a missing key or an empty array. Otherwise one
		// Pic is built per entry.
		List<Pic> picList = new ArrayList<Pic>();
		JSONArray jsonArray = null;
		JSONObject picJSONObject = null;
		Pic pic = null;
		if (!jsonObject.isNull(TextResolver.resolve(""))) {
			jsonArray = jsonObject.optJSONArray(TextResolver.resolve(""));
			// An early return keeps a non-array value from reaching the loop.
			if (jsonArray == null || jsonArray.length() == 0) {
				return picList;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				picJSONObject = jsonArray.optJSONObject(i);
				pic = new Pic();
				// Id, URLs, time, size, type, status and like count are copied, with 0 or empty
				// strings for missing keys.
				pic.setId(picJSONObject.optLong(TextResolver.resolve("")));
				pic.setUrl(picJSONObject.optString(TextResolver.resolve("")));
				pic.setOriginalUrl(picJSONObject.optString(TextResolver.resolve("")));
				pic.setTime(picJSONObject.optLong(TextResolver.resolve("")));
				pic.setWidth(picJSONObject.optInt(TextResolver.resolve("")));
				pic.setHeight(picJSONObject.optInt(TextResolver.resolve("")));
				pic.setType(picJSONObject.optInt(TextResolver.resolve("")));

				pic.setStatus(picJSONObject.optInt(TextResolver.resolve("")));

				pic.setLikeCount(picJSONObject.optInt(TextResolver.resolve("")));

				picList.add(pic);
			}
		}
		return picList;
	}

	// 解析视频数据
	public static List<Video> parseVideos(JSONObject jsonObject) {
		// Same pattern as parsePics: an empty list for a missing or empty array, one Video per
		// entry otherwise.
		List<Video> videoList = new ArrayList<Video>();
		JSONArray jsonArray = null;
		JSONObject videoJSONObject = null;
		Video video = null;
		if (!jsonObject.isNull(TextResolver.resolve(""))) {
			jsonArray = jsonObject.optJSONArray(TextResolver.resolve(""));
			if (jsonArray == null || jsonArray.length() == 0) {
				return videoList;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				videoJSONObject = jsonArray.optJSONObject(i);
				video = new Video();
				video.setId(videoJSONObject.optLong(TextResolver.resolve("")));
				video.setUrl(videoJSONObject.optString(TextResolver.resolve("")));
				video.setCoverUrl(videoJSONObject.optString(TextResolver.resolve("")));
				video.setTime(videoJSONObject.optLong(TextResolver.resolve("")));
				video.setStatus(videoJSONObject.optInt(TextResolver.resolve("")));
				videoList.add(video);
			}
		}
		return videoList;
	}

	// 解析分页用户数据
	public static PageList<User> parseUserPage(JSONObject json) {

		// The page's Vector is attached before filling, so the items are never null.
		PageList<User> result = new PageList<User>();
		Vector<User> userList = new Vector<User>();
		result.setList(userList);
		if (!json.isNull(TextResolver.resolve(""))) {
			JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
			if (jsonArray != null) {
				JSONObject userJson = null;
				User user = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					userJson = jsonArray.optJSONObject(i);
					user = new User();
                    user.setUserId(userJson.optLong(TextResolver.resolve("")));
                    user.setAddress(userJson.optString(TextResolver.resolve("")));
                    user.setLoveStatus(userJson.optInt(TextResolver.resolve("")));
                    user.setGender(userJson.optInt(TextResolver.resolve("")));
                    user.setIntroduction(userJson.optString(TextResolver.resolve("")));
                    user.setHeight(userJson.optInt(TextResolver.resolve("")));
                    user.setAuthStatus(userJson.optInt(TextResolver.resolve("")));
                    user.setWeight(userJson.optInt(TextResolver.resolve("")));
                    user.setVideoUrl(userJson.optString(TextResolver.resolve("")));
                    user.setMarriageStatus(userJson.optInt(TextResolver.resolve("")));
                    user.setIncome(userJson.optInt(TextResolver.resolve("")));

					// Distance falls back to the parsed default when missing.
					if (userJson.isNull(TextResolver.resolve(""))) {
                        user.setDistance(Double.valueOf(TextResolver.resolve("")));
					} else {
                        user.setDistance(userJson.optDouble(TextResolver.resolve("")));
					}
                    user.setAvatarUrl(userJson.optString(TextResolver.resolve("")));
                    user.setLikeNum(userJson.optInt(TextResolver.resolve("")));
					userList.add(user);
				}
			}
			if (json.optBoolean(TextResolver.resolve(""), false)) {
				// nextPage is the current page plus one, set only when has-more is true. Example:
				// 2 gives 3.
				result.setNextPage(json.optInt(TextResolver.resolve("")) + 1);
				result.setHasMore(true);
			}
		}

		return result;
	}

	/**
	 * 解析用户列表
	 */
	public static Vector<User> parseUsers(JSONObject json) {

		// Unlike parseUserPage, there is no isNull check. optJSONArray alone decides, so a missing
		// or non-array value yields an empty Vector.
		Vector<User> userList = new Vector<User>();

        JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
		if (jsonArray != null) {
			JSONObject userJson = null;
			User user = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				userJson = jsonArray.optJSONObject(i);
				user = new User();
                // Each user gets id, address, status, gender, introduction, body data, video URL,
                // marriage status and avatar.
                user.setUserId(userJson.optLong(TextResolver.resolve("")));
                user.setAddress(userJson.optString(TextResolver.resolve("")));
                user.setLoveStatus(userJson.optInt(TextResolver.resolve("")));
                user.setGender(userJson.optInt(TextResolver.resolve("")));
                user.setIntroduction(userJson.optString(TextResolver.resolve("")));
                user.setHeight(userJson.optInt(TextResolver.resolve("")));
                user.setAuthStatus(userJson.optInt(TextResolver.resolve("")));
                user.setWeight(userJson.optInt(TextResolver.resolve("")));
                user.setVideoUrl(userJson.optString(TextResolver.resolve("")));
                user.setMarriageStatus(userJson.optInt(TextResolver.resolve("")));
                user.setAvatarUrl(userJson.optString(TextResolver.resolve("")));
				userList.add(user);
			}
		}

		return userList;
	}


	/**
	 * 解析支付标签
	 */
	public static Vector<PayTag> parsePayTags(JSONObject json) {

		// Returns an empty Vector when the array is missing or is not an array.
		Vector<PayTag> payTags = new Vector<PayTag>();
		JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
		if (jsonArray != null) {
			PayTag tag = null;
			JSONObject obj = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				obj = jsonArray.optJSONObject(i);
				tag = new PayTag();
				tag.setId(obj.optLong(TextResolver.resolve("")));
				// Name, icon URL and description go through readString, so they can be null,
				// unlike the optString fields used elsewhere.
				tag.setName(readString(obj, TextResolver.resolve("")));
				tag.setIconUrl(readString(obj, TextResolver.resolve("")));
				tag.setDescription(readString(obj, TextResolver.resolve("")));
				payTags.add(tag);
			}
		}
		return payTags;
	}


    /**
     * 解析商品列表
     */
    public static PageList<Goods> parseGoodsPage2(JSONObject json) {
        // Items are attached first. The page index and hasMore are set even when the list key is
        // absent.
        PageList<Goods> plist = new PageList<Goods>();
        Vector<Goods> goodss = new Vector<Goods>();
        plist.setItems(goodss);

        if (!json.isNull(TextResolver.resolve(""))) {
            JSONArray ja = json.optJSONArray(TextResolver.resolve(""));
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jo = ja.optJSONObject(i);
                Goods item = new Goods();

                item.setId(jo.optLong(TextResolver.resolve("")));
                item.setName(jo.optString(TextResolver.resolve("")));
                item.setImageUrl(jo.optString(TextResolver.resolve("")));
                // Price and original price are read with optInt into the goods bean.
                item.setPrice(jo.optInt(TextResolver.resolve("")));
                item.setOriginalPrice(jo.optInt(TextResolver.resolve("")));
                item.setStock(jo.optInt(TextResolver.resolve("")));
                item.setSoldCount(jo.optInt(TextResolver.resolve("")));
                item.setType(jo.optInt(TextResolver.resolve("")));
                item.setStatus(jo.optInt(TextResolver.resolve("")));
                item.setLevel(jo.optInt(TextResolver.resolve("")));
                item.setSortOrder(jo.optInt(TextResolver.resolve("")));
                item.setCategory(jo.optInt(TextResolver.resolve("")));

                // Discount falls back to the parsed default when missing.
                if (jo.isNull(TextResolver.resolve("")))
                    item.setDiscount(Double.valueOf(TextResolver.resolve("")));
                else
                    item.setDiscount(jo.optDouble(TextResolver.resolve("")));

                // The seller is attached only when present and carries just an id and a nickname.
                if (!jo.isNull(TextResolver.resolve(""))) {
                    JSONObject tmpUserObj = jo.optJSONObject(TextResolver.resolve(""));

                    User usr = new User();
                    usr.setUserId(tmpUserObj.optLong(TextResolver.resolve("")));
                    usr.setNickname(tmpUserObj.optString(TextResolver.resolve("")));
                    item.setSeller(usr);
                }

                goodss.add(item);
            }
        }
        // The stored page index is the response's page plus one, so a missing page gives 1.
        int totalPages = json.optInt(TextResolver.resolve("")) + 1;
        plist.setPageIndex(totalPages);
        // hasMore is false when the flag is missing.
        plist.setHasMore(json.optBoolean(TextResolver.resolve("")));

        return plist;
    }

    /**
     * 解析动态列表
     */
    public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {
        // Each entry becomes a Dynamic with its author, liking users, topics, comments and
        // pictures. Unlike parseDynamicPage, the next-page state is the id of the last parsed
        // dynamic, not a page number.
        PageList<Dynamic> plist = new PageList<Dynamic>();
        Vector<Dynamic> dynamics = new Vector<Dynamic>();
        plist.setItems(dynamics);

        if (!json.isNull(TextResolver.resolve(""))) {
            JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));

            // A value that is not an array skips the loop, and then the paging step finds no
            // dynamics.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Dynamic dynamic = new Dynamic();

                    JSONObject jDynamic = jsonArray.optJSONObject(i);
                    dynamic.setType(jDynamic.optInt(TextResolver.resolve("")));
                    dynamic.setDynamicId(jDynamic.optLong(TextResolver.resolve("")));
                    dynamic.setContent(jDynamic.optString(TextResolver.resolve("")));
                    dynamic.setTitle(jDynamic.optString(TextResolver.resolve("")));
                    dynamic.setLikeCount(jDynamic.optInt(TextResolver.resolve("")));
                    dynamic.setCreateTime(jDynamic.optLong(TextResolver.resolve("")));
                    dynamic.setAddress(jDynamic.optString(TextResolver.resolve("")));

                    // Longitude and latitude are set only when present.
                    if (!jDynamic.isNull(TextResolver.resolve("")))
                        dynamic.setLongitude(jDynamic.optDouble(TextResolver.resolve("")));

                    if (!jDynamic.isNull(TextResolver.resolve("")))
                        dynamic.setLatitude(jDynamic.optDouble(TextResolver.resolve("")));

                    dynamic.setCity(jDynamic.optString(TextResolver.resolve("")));
                    dynamic.setCommentCount(jDynamic.optInt(TextResolver.resolve("")));
                    dynamic.setViewCount(jDynamic.optInt(TextResolver.resolve("")));
                    dynamic.setShareCount(jDynamic.optInt(TextResolver.resolve("")));
                    dynamic.setVideoUrl(jDynamic.optString(TextResolver.resolve("")));
                    dynamic.setLiked(jDynamic.optBoolean(TextResolver.resolve("")));

                    // A User is attached even when the nested author object is absent. It then
                    // keeps its defaults.
                    User u = new User();
                    JSONObject jUser = jDynamic.optJSONObject(TextResolver.resolve(""));
                    if (jUser != null) {
                        u.setUserId(jUser.optLong(TextResolver.resolve("")));
                        u.setNickname(jUser.optString(TextResolver.resolve("")));
                        u.setSex(jUser.optInt(TextResolver.resolve("")));
                        u.setAvatar(jUser.optString(TextResolver.resolve("")));
                        u.setAge(jUser.optInt(TextResolver.resolve("")));
                        u.setVipLevel(jUser.optInt(TextResolver.resolve("")));

                        // The author's distance falls back to the parsed default when missing.
                        if (jUser.isNull(TextResolver.resolve("")))
                            u.setDistance(Double.valueOf(TextResolver.resolve("")));
                        else
                            u.setDistance(jUser.optDouble(TextResolver.resolve("")));

                        u.setHeight(jUser.optInt(TextResolver.resolve("")));
                        u.setCity(jUser.optString(TextResolver.resolve("")));
                        u.setSignature(jUser.optString(TextResolver.resolve("")));
                        u.setOnlineState(jUser.optInt(TextResolver.resolve("")));
                        u.setAuthState(jUser.optInt(TextResolver.resolve("")));
                    }
                    dynamic.setUser(u);

                    // The liking users, each with only id and nickname, form a list that is
                    // attached even when empty.
                    ArrayList<User> userArray = new ArrayList<User>();
                    JSONArray likeUserArray = jDynamic.optJSONArray(TextResolver.resolve(""));
                    if (likeUserArray != null) {
                        for (int k = 0; k < likeUserArray.length(); k++) {
                            JSONObject jUserKey = likeUserArray.optJSONObject(k);
                            User user = new User();
                            user.setUserId(jUserKey.optLong(TextResolver.resolve("")));
                            user.setNickname(jUserKey.optString(TextResolver.resolve("")));
                            userArray.add(user);
                        }
                    }
                    dynamic.setLikeUsers(userArray);

                    // Topics carry a name and an id, and the list is attached even when empty.
                    ArrayList<Topics> topicsArray = new ArrayList<Topics>();
                    JSONArray topicsAry = jDynamic.optJSONArray(TextResolver.resolve(""));
                    if (topicsAry != null) {
                        for (int k = 0; k < topicsAry.length(); k++) {
                            JSONObject jTopics = topicsAry.optJSONObject(k);
                            Topics topics = new Topics();
                            topics.setName(jTopics.optString(TextResolver.resolve("")));
                            topics.setId(jTopics.optLong(TextResolver.resolve("")));
                            topicsArray.add(topics);
                        }
                    }
                    dynamic.setTopics(topicsArray);

                    ArrayList<DynamicComment> commentArray = new ArrayList<DynamicComment>();
                    JSONArray jCommentArray = jDynamic.optJSONArray(TextResolver.resolve(""));
                    if (jCommentArray != null) {
                        for (int k = 0; k < jCommentArray.length(); k++) {
                            JSONObject jComment = jCommentArray.optJSONObject(k);
                            DynamicComment dcomment = new DynamicComment();
                            dcomment.setId(jComment.optLong(TextResolver.resolve("")));

                            dcomment.setContent(jComment.optString(TextResolver.resolve("")));
                            dcomment.setNickname(jComment.optString(TextResolver.resolve("")));
                            dcomment.setAvatar(jComment.optString(TextResolver.resolve("")));
                            dcomment.setCreateTime(jComment.optString(TextResolver.resolve("")));
                            // Reply nickname and content are copied only when the reply key is
                            // present, so plain comments keep the defaults for both.
                            if (!jComment.isNull(TextResolver.resolve(""))) {
                                dcomment.setReplyNickname(jComment.optString(TextResolver.resolve("")));
                                dcomment.setReplyContent(jComment.optString(TextResolver.resolve("")));
                            }

                            commentArray.add(dcomment);
                        }
                    }
                    dynamic.setComments(commentArray);

                    // Picture width and height come from optDouble, so a missing size is NaN, not
                    // 0.
                    ArrayList<MultiPictureBean> imageArray = new ArrayList<MultiPictureBean>();
                    JSONArray jImageArray = jDynamic.optJSONArray(TextResolver.resolve(""));
                    if (jImageArray != null) {
                        for (int k = 0; k < jImageArray.length(); k++) {
                            JSONObject jPic = jImageArray.optJSONObject(k);
                            MultiPictureBean pic = new MultiPictureBean();
                            pic.setUrl(jPic.optString(TextResolver.resolve("")));
                            pic.setThumbUrl(jPic.optString(TextResolver.resolve("")));
                            pic.setWidth(jPic.optDouble(TextResolver.resolve("")));
                            pic.setHeight(jPic.optDouble(TextResolver.resolve("")));
                            pic.setType(jPic.optInt(TextResolver.resolve("")));

                            imageArray.add(pic);
                        }
                    }
                    dynamic.setPictures(imageArray);

                    dynamics.add(dynamic);
                }
            }

            // hasMore is set only when the flag is true and at least one dynamic was parsed. The
            // page state is the last item's dynamicId as text. Example: a last id of 40213 gives
            // "40213".
            boolean hasNextPage = json.optBoolean(TextResolver.resolve(""), false);
            if (hasNextPage && !dynamics.isEmpty()) {
                int len = dynamics.size();
                Dynamic lastDynamic = dynamics.get(len - 1);

                long lastId = lastDynamic.getDynamicId();
                String nextPageState = lastId + "";

                plist.setPageState(nextPageState);
                plist.setHasMore(true);
            }
        }

        return plist;
    }


    /**
     * 解析动态信息
     */
    public static Dynamic parseDynamic(JSONObject json) {
        // Parses one dynamic: timestamp and followed flag from the outer object, everything else
        // from the nested dynamic object, plus optional long-form sections.
        Dynamic dynamic = new Dynamic();
        dynamic.setTimestamp(json.optLong(TextResolver.resolve("")));
        dynamic.setFollowed(json.optBoolean(TextResolver.resolve("")));

        // All following fields come from this nested object.
        JSONObject jDynamic = json.optJSONObject(TextResolver.resolve(""));
        dynamic.setType(jDynamic.optInt(TextResolver.resolve("")));
        dynamic.setDynamicId(jDynamic.optLong(TextResolver.resolve("")));
        dynamic.setContent(jDynamic.optString(TextResolver.resolve("")));
        dynamic.setTitle(jDynamic.optString(TextResolver.resolve("")));
        dynamic.setLikeCount(jDynamic.optInt(TextResolver.resolve("")));
        dynamic.setCreateTime(jDynamic.optLong(TextResolver.resolve("")));
        dynamic.setAddress(jDynamic.optString(TextResolver.resolve("")));

        // Longitude and latitude are set only when present.
        if (!jDynamic.isNull(TextResolver.resolve("")))
            dynamic.setLongitude(jDynamic.optDouble(TextResolver.resolve("")));

        if (!jDynamic.isNull(TextResolver.resolve("")))
            dynamic.setLatitude(jDynamic.optDouble(TextResolver.resolve("")));
        dynamic.setCity(jDynamic.optString(TextResolver.resolve("")));
        dynamic.setCommentCount(jDynamic.optInt(TextResolver.resolve("")));
        dynamic.setViewCount(jDynamic.optInt(TextResolver.resolve("")));
        dynamic.setShareCount(jDynamic.optInt(TextResolver.resolve("")));
        dynamic.setVideoUrl(jDynamic.optString(TextResolver.resolve("")));
        dynamic.setLiked(jDynamic.optBoolean(TextResolver.resolve("")));

        // The author User is attached even when the nested author object is missing. This variant
        // also copies weight.
        User u = new User();
        JSONObject jUser = jDynamic.optJSONObject(TextResolver.resolve(""));
        if (jUser != null) {
            u.setUserId(jUser.optLong(TextResolver.resolve("")));
            u.setNickname(jUser.optString(TextResolver.resolve("")));
            u.setSex(jUser.optInt(TextResolver.resolve("")));
            u.setAvatar(jUser.optString(TextResolver.resolve("")));
            u.setAge(jUser.optInt(TextResolver.resolve("")));
            u.setVipLevel(jUser.optInt(TextResolver.resolve("")));

            // Distance falls back to the parsed default when missing.
            if (jUser.isNull(TextResolver.resolve("")))
                u.setDistance(Double.valueOf(TextResolver.resolve("")));
            else
                u.setDistance(jUser.optDouble(TextResolver.resolve("")));

            u.setHeight(jUser.optInt(TextResolver.resolve("")));
            u.setWeight(jUser.optInt(TextResolver.resolve("")));
            u.setCity(jUser.optString(TextResolver.resolve("")));
            u.setSignature(jUser.optString(TextResolver.resolve("")));
            u.setOnlineState(jUser.optInt(TextResolver.resolve("")));
            u.setAuthState(jUser.optInt(TextResolver.resolve("")));
        }
        dynamic.setUser(u);

        // The liking users carry id, nickname and avatar in this variant.
        ArrayList<User> userArray = new ArrayList<User>();
        JSONArray likeUserArray = jDynamic.optJSONArray(TextResolver.resolve(""));
        if (likeUserArray != null) {
            for (int k = 0; k < likeUserArray.length(); k++) {
                JSONObject jUserKey = likeUserArray.optJSONObject(k);
                User user = new User();
                user.setUserId(jUserKey.optLong(TextResolver.resolve("")));
                user.setNickname(jUserKey.optString(TextResolver.resolve("")));
                user.setAvatar(jUserKey.optString(TextResolver.resolve("")));
                userArray.add(user);
            }
        }
        dynamic.setLikeUsers(userArray);


        // Topics are attached even when the array is absent.
        ArrayList<Topics> topicsArray = new ArrayList<Topics>();
        JSONArray topicsAry = jDynamic.optJSONArray(TextResolver.resolve(""));
        if (topicsAry != null) {
            for (int k = 0; k < topicsAry.length(); k++) {
                JSONObject jTopics = topicsAry.optJSONObject(k);
                Topics topics = new Topics();
                topics.setName(jTopics.optString(TextResolver.resolve("")));
                topics.setId(jTopics.optLong(TextResolver.resolve("")));
                topicsArray.add(topics);
            }
        }
        dynamic.setTopics(topicsArray);

        ArrayList<DynamicComment> commentArray = new ArrayList<DynamicComment>();
        JSONArray jCommentArray = jDynamic.optJSONArray(TextResolver.resolve(""));
        if (jCommentArray != null) {
            for (int k = 0; k < jCommentArray.length(); k++) {
                JSONObject jComment = jCommentArray.optJSONObject(k);
                DynamicComment dcomment = new DynamicComment();
                // Each comment also carries a note, and its creation time is kept as a string.
                dcomment.setId(jComment.optLong(TextResolver.resolve("")));
                dcomment.setContent(jComment.optString(TextResolver.resolve("")));
                dcomment.setNickname(jComment.optString(TextResolver.resolve("")));
                dcomment.setAvatar(jComment.optString(TextResolver.resolve("")));
                dcomment.setNote(jComment.optString(TextResolver.resolve("")));
                dcomment.setCreateTime(jComment.optString(TextResolver.resolve("")));
                // Every comment gets the same label, a resolved constant rather than a value from
                // JSON.
                dcomment.setLabel(TextResolver.resolve(""));
                // Reply nickname and content are copied only when the reply key is present.
                if (!jComment.isNull(TextResolver.resolve(""))) {
                    dcomment.setReplyNickname(jComment.optString(TextResolver.resolve("")));
                    dcomment.setReplyContent(jComment.optString(TextResolver.resolve("")));
                }

                commentArray.add(dcomment);
            }
        }
        dynamic.setComments(commentArray);

        // Picture sizes come from optDouble and are NaN when missing.
        ArrayList<MultiPictureBean> imageArray = new ArrayList<MultiPictureBean>();
        JSONArray jImageArray = jDynamic.optJSONArray(TextResolver.resolve(""));
        if (jImageArray != null) {
            for (int k = 0; k < jImageArray.length(); k++) {
                JSONObject jPic = jImageArray.optJSONObject(k);
                MultiPictureBean pic = new MultiPictureBean();
                pic.setUrl(jPic.optString(TextResolver.resolve("")));
                pic.setThumbUrl(jPic.optString(TextResolver.resolve("")));
                pic.setWidth(jPic.optDouble(TextResolver.resolve("")));
                pic.setHeight(jPic.optDouble(TextResolver.resolve("")));
                pic.setType(jPic.optInt(TextResolver.resolve("")));
                imageArray.add(pic);
            }
        }
        dynamic.setPictures(imageArray);

        //解析详情中的各段内容，缺少图片宽高时记为0
        JSONArray array = jDynamic.optJSONArray(TextResolver.resolve(""));
        // setSections is called only when the array exists. A dynamic without it keeps the bean's
        // default rather than an empty list.
        if (array != null) {
            ArrayList<LongContentSection> arraySection = new ArrayList<LongContentSection>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jobj = array.optJSONObject(i);
                LongContentSection item = new LongContentSection();
                item.setText(jobj.optString(TextResolver.resolve("")));
                item.setImageUrl(jobj.optString(TextResolver.resolve("")));
                if (!jobj.isNull(TextResolver.resolve(""))) {
                    item.setImageWidth(jobj.optDouble(TextResolver.resolve("")));
                } else {
                    item.setImageWidth(0.00d);
                }

                if (!jobj.isNull(TextResolver.resolve(""))) {
                    item.setImageHeight(jobj.optDouble(TextResolver.resolve("")));
                } else {
                    item.setImageHeight(0.00d);
                }
                arraySection.add(item);
            }
            dynamic.setSections(arraySection);
        }

        return dynamic;
    }

    /**
     * 解析地址
     */
    public static Coordinates parseCoordinates(JSONObject jsonObject) {
        // Each of the six coordinates is set to null when missing or JSON null, so callers can
        // tell an unknown position from 0.0. A present but non-numeric value still becomes NaN.
        Coordinates coordinates = new Coordinates();
        if (jsonObject.isNull(TextResolver.resolve(""))) {
            coordinates.setLatitude(null);
        } else {
            coordinates.setLatitude(jsonObject.optDouble(TextResolver.resolve("")));
        }
        if (jsonObject.isNull(TextResolver.resolve(""))) {
            coordinates.setLongitude(null);
        } else {
            coordinates.setLongitude(jsonObject.optDouble(TextResolver.resolve("")));
        }
        if (jsonObject.isNull(TextResolver.resolve(""))) {
            coordinates.setHomeLatitude(null);
        } else {
            coordinates.setHomeLatitude(jsonObject.optDouble(TextResolver.resolve("")));
        }
        if (jsonObject.isNull(TextResolver.resolve(""))) {
            coordinates.setHomeLongitude(null);
        } else {
            coordinates.setHomeLongitude(jsonObject.optDouble(TextResolver.resolve("")));
        }
        if (jsonObject.isNull(TextResolver.resolve(""))) {
            coordinates.setTargetLatitude(null);
        } else {
            coordinates.setTargetLatitude(jsonObject.optDouble(TextResolver.resolve("")));
        }
        if (jsonObject.isNull(TextResolver.resolve(""))) {
            coordinates.setTargetLongitude(null);
        } else {
            coordinates.setTargetLongitude(jsonObject.optDouble(TextResolver.resolve("")));
        }
        return coordinates;
    }


// Static helpers that turn JSON objects into sign, topic, dynamic and home beans
// and page lists.

    /**
     * 解析签到记录
     */
    public static Vector<SignLog> parseSignLogs(JSONObject jo) {
        // Returns an empty Vector when the key is absent. Each entry gives year, month, day and a
        // signed flag, each 0 or false when missing.
        Vector<SignLog> signLogs=new Vector<SignLog>();
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray=jo.optJSONArray(TextResolver.resolve(""));
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jo2=jsonArray.optJSONObject(i);
                SignLog signLog=new SignLog();
                signLog.setYear(jo2.optInt(TextResolver.resolve("")));
                signLog.setMonth(jo2.optInt(TextResolver.resolve("")));
                signLog.setDay(jo2.optInt(TextResolver.resolve("")));
                signLog.setSigned(jo2.optBoolean(TextResolver.resolve("")));
                signLogs.add(signLog);
            }
        }
        return signLogs;
    }

    /**
     * 解析签到
     */
    public static Sign parseSign(JSONObject jo){
        // Unlike most parsers here, it accepts a null argument and then returns an empty Sign.
        Sign sign=new Sign();
        if(jo!=null&&!jo.isNull(TextResolver.resolve(""))){
            JSONObject jo2=jo.optJSONObject(TextResolver.resolve(""));
            sign.setTitle(jo2.optString(TextResolver.resolve("")));
            sign.setContent(jo2.optString(TextResolver.resolve("")));
            // Reward comes from optDouble, so a missing reward is NaN. Days is 0 when missing.
            sign.setReward(jo2.optDouble(TextResolver.resolve("")));
            sign.setDays(jo2.optInt(TextResolver.resolve("")));
        }
        return sign;
    }

    /**
     * 解析话题分页列表
     */
    public static PageList<Topics> parseTopicsPage(JSONObject jo){
        // The list, hasMore and page are set whether or not the list key exists. Page is the
        // current page plus one: 2 gives 3, and a missing page gives 1.
        PageList<Topics> topicsPageList=new PageList<Topics>();
        Vector<Topics> topics=new Vector<Topics>();
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray=jo.optJSONArray(TextResolver.resolve(""));
            for (int i=0;i<jsonArray.length();i++){
                Topics topic=new Topics();
                JSONObject jo2=jsonArray.optJSONObject(i);
                topic.setId(jo2.optLong(TextResolver.resolve("")));
                topic.setCover(jo2.optString(TextResolver.resolve("")));
                topic.setName(jo2.optString(TextResolver.resolve("")));
                // The followed flag is false when missing.
                topic.setFollowed(jo2.optBoolean(TextResolver.resolve("")));
                topics.add(topic);
            }
        }
        topicsPageList.setList(topics);
        topicsPageList.setHasMore(jo.optBoolean(TextResolver.resolve("")));
        topicsPageList.setPage(jo.optInt(TextResolver.resolve(""))+1);
        return topicsPageList;
    }

    /**
     * 解析话题列表
     */
    public static TopicList parseTopicList(JSONObject jo){
        // Same mapping as parseTopicsPage, into a TopicList of Topic without the followed flag.
        TopicList topicList=new TopicList();
        List<Topic> topics=new ArrayList<Topic>();
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray=jo.optJSONArray(TextResolver.resolve(""));
            for (int i=0;i<jsonArray.length();i++){
                Topic topic=new Topic();
                JSONObject jo2=jsonArray.optJSONObject(i);
                topic.setId(jo2.optLong(TextResolver.resolve("")));
                topic.setCover(jo2.optString(TextResolver.resolve("")));
                topic.setName(jo2.optString(TextResolver.resolve("")));
                topics.add(topic);
            }
        }
        topicList.setList(topics);
        topicList.setHasMore(jo.optBoolean(TextResolver.resolve("")));
        // Page is the response's page plus one, and 1 when missing.
        topicList.setPage(jo.optInt(TextResolver.resolve(""))+1);
        return topicList;
    }

    /**
     * 解析动态分页列表
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject jo){
        // List form that writes ids through setId, keeps distance as a string, stores topics with
        // setTopicsList, and pages by number rather than by last id.
        PageList<Dynamic> dynamicPageList=new PageList<Dynamic>();
        Vector<Dynamic> dynamics=new Vector<Dynamic>();
        dynamicPageList.setList(dynamics);
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray=jo.optJSONArray(TextResolver.resolve(""));
            if(jsonArray!=null){
                for (int i=0;i<jsonArray.length();i++){
                    Dynamic dynamic=new Dynamic();
                    JSONObject jo2=jsonArray.optJSONObject(i);
                    dynamic.setId(jo2.optLong(TextResolver.resolve("")));
                    dynamic.setContent(jo2.optString(TextResolver.resolve("")));
                    dynamic.setCreateTime(jo2.optLong(TextResolver.resolve("")));
                    dynamic.setType(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setAddress(jo2.optString(TextResolver.resolve("")));
                    dynamic.setCity(jo2.optString(TextResolver.resolve("")));
                    // Latitude and longitude are set only when present.
                    if(!jo2.isNull(TextResolver.resolve(""))) {
                        dynamic.setLatitude(jo2.optDouble(TextResolver.resolve("")));
                    }
                    if(!jo2.isNull(TextResolver.resolve(""))) {
                        dynamic.setLongitude(jo2.optDouble(TextResolver.resolve("")));
                    }
                    // Distance is kept as text through optString, so a missing value is an empty
                    // string.
                    dynamic.setDistance(jo2.optString(TextResolver.resolve("")));
                    dynamic.setCommentCount(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setLikeCount(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setShareCount(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setVideoUrl(jo2.optString(TextResolver.resolve("")));
                    dynamic.setLiked(jo2.optBoolean(TextResolver.resolve("")));
                    User user=new User();
                    JSONObject jo3=jo2.optJSONObject(TextResolver.resolve(""));
                    // Author fields are copied only when the nested object exists, but a User is
                    // attached either way.
                    if(jo3!=null){
                        user.setId(jo3.optLong(TextResolver.resolve("")));
                        user.setNickname(jo3.optString(TextResolver.resolve("")));
                        user.setSex(jo3.optInt(TextResolver.resolve("")));
                        user.setAge(jo3.optInt(TextResolver.resolve("")));
                        user.setVip(jo3.optInt(TextResolver.resolve("")));
                        user.setHeadUrl(jo3.optString(TextResolver.resolve("")));
                        user.setHeight(jo3.optInt(TextResolver.resolve("")));
                        user.setWeight(jo3.optInt(TextResolver.resolve("")));
                        // Author distance falls back to the parsed default when missing.
                        if (jo3.isNull(TextResolver.resolve(""))){
                            user.setDistance(Double.valueOf(TextResolver.resolve("")));
                        }else{
                            user.setDistance(jo3.optDouble(TextResolver.resolve("")));
                        }
                        user.setOnline(jo3.optInt(TextResolver.resolve("")));
                        user.setCity(jo3.optString(TextResolver.resolve("")));
                        user.setSignature(jo3.optString(TextResolver.resolve("")));
                    }
                    dynamic.setUser(user);
                    ArrayList<Topics> topics=new ArrayList<Topics>();
                    JSONArray jsonArray1=jo2.optJSONArray(TextResolver.resolve(""));
                    if (jsonArray1!=null){
                        for (int j=0;j<jsonArray1.length();j++){
                            JSONObject jo4=jsonArray1.optJSONObject(j);
                            Topics topics1=new Topics();
                            topics1.setName(jo4.optString(TextResolver.resolve("")));
                            topics1.setId(jo4.optLong(TextResolver.resolve("")));
                            topics.add(topics1);
                        }
                    }
                    // Topics go to setTopicsList here, not setTopics as in the other dynamic
                    // parsers.
                    dynamic.setTopicsList(topics);
                    ArrayList<User> users=new ArrayList<User>();
                    JSONArray jsonArray2=jo2.optJSONArray(TextResolver.resolve(""));
                    if (jsonArray2!=null){
                        for (int h=0;h<jsonArray2.length();h++){
                            JSONObject jo5=jsonArray2.optJSONObject(h);
                            User user1=new User();
                            // Liking users carry only an id, written with setId, and a nickname.
                            user1.setId(jo5.optLong(TextResolver.resolve("")));
                            user1.setNickname(jo5.optString(TextResolver.resolve("")));
                            users.add(user1);
                        }
                    }
                    dynamic.setLikeUsers(users);
                    ArrayList<DynamicComment> dynamicComments=new ArrayList<DynamicComment>();
                    JSONArray jsonArray3=jo2.optJSONArray(TextResolver.resolve(""));
                    if (jsonArray3!=null){
                        for (int k=0;k<jsonArray3.length();k++){
                            JSONObject jo6=jsonArray3.optJSONObject(k);
                            DynamicComment dynamicComment=new DynamicComment();
                            dynamicComment.setId(jo6.optLong(TextResolver.resolve("")));
                            dynamicComment.setUserName(jo6.optString(TextResolver.resolve("")));
                            dynamicComment.setContent(jo6.optString(TextResolver.resolve("")));
                            dynamicComment.setCreateTime(jo6.optString(TextResolver.resolve("")));
                            // Reply user name and content are copied only when the reply key is
                            // present.
                            if(!jo6.isNull(TextResolver.resolve(""))) {
                                dynamicComment.setReplyUserName(jo6.optString(TextResolver.resolve("")));
                                dynamicComment.setReplyContent(jo6.optString(TextResolver.resolve("")));
                            }
                            dynamicComments.add(dynamicComment);
                        }
                    }


                    dynamic.setComments(dynamicComments);
                    ArrayList<MultiPictureBean> parentPercent2 = new ArrayList<>();
                    JSONArray photo_list = jo2.optJSONArray(TextResolver.resolve(""));
                    if (photo_list != null) {
                        for (int m = 0; m < photo_list.length(); m++) {
                            JSONObject pictureList = photo_list.optJSONObject(m);
                            MultiPictureBean multiPictureBean = new MultiPictureBean();
                            multiPictureBean.setUrl(pictureList.optString(TextResolver.resolve("")));
                            multiPictureBean.setThumbUrl(pictureList.optString(TextResolver.resolve("")));
                            // Picture sizes come from optDouble, so a missing size is NaN.
                            multiPictureBean.setWidth(pictureList.optDouble(TextResolver.resolve("")));
                            multiPictureBean.setHeight(pictureList.optDouble(TextResolver.resolve("")));
                            multiPictureBean.setType(pictureList.optInt(TextResolver.resolve("")));
                            parentPercent2.add(multiPictureBean);
                        }
                    }
                    dynamic.setPictures(parentPercent2);
                    dynamics.add(dynamic);
                }

            }

            // The page is the current page plus one, set only when has-more is true. Example: 4
            // gives 5.
            if(jo.optBoolean(TextResolver.resolve(""), false)){
                dynamicPageList.setPage(jo.optInt(TextResolver.resolve(""))+1);
                dynamicPageList.setHasMore(true);
            }

        }
         return dynamicPageList;
    }

    /**
     * 解析首页
     */
    public static Home parseHome(JSONObject jo){
        // Builds the home screen bean from top-level title, description and status, plus four
        // optional parts: topics, a notice, ads and a dynamic list. Each part is attached even
        // when absent, as an empty list or a blank bean.
        Home home=new Home();
        home.setTitle(jo.optString(TextResolver.resolve("")));
        home.setDescription(jo.optString(TextResolver.resolve("")));
        home.setStatus(jo.optInt(TextResolver.resolve("")));
        List<Topic> topics=new ArrayList<Topic>();

        // Topics are read only when present, each with id, name, cover and count.
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray=jo.optJSONArray(TextResolver.resolve(""));
            for (int i=0 ;i<jsonArray.length();i++){
                JSONObject jo2=jsonArray.optJSONObject(i);
                Topic topic=new Topic();
                topic.setId(jo2.optLong(TextResolver.resolve("")));
                topic.setName(jo2.optString(TextResolver.resolve("")));
                topic.setCover(jo2.optString(TextResolver.resolve("")));
                topic.setCount(jo2.optInt(TextResolver.resolve("")));
                topics.add(topic);
            }
        }
        home.setTopics(topics);

        // The notice stays blank when its key is absent but is still attached.
        Notice notice=new Notice();
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONObject jo3=jo.optJSONObject(TextResolver.resolve(""));
            notice.setTitle(jo3.optString(TextResolver.resolve("")));
            notice.setContent(jo3.optString(TextResolver.resolve("")));
            notice.setType(jo3.optInt(TextResolver.resolve("")));
        }
        home.setNotice(notice);

        List<Ad> ads=new ArrayList<Ad>();
        // Ads are read only when present. Each ad's id is read with optInt, and a missing position
        // is 0.
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray2=jo.optJSONArray(TextResolver.resolve(""));
            for (int i=0;i<jsonArray2.length();i++){
                Ad ad=new Ad();
                JSONObject jo4=jsonArray2.optJSONObject(i);
                ad.setId(jo4.optInt(TextResolver.resolve("")));
                ad.setImageUrl(jo4.optString(TextResolver.resolve("")));
                ad.setTitle(jo4.optString(TextResolver.resolve("")));
                ad.setType(jo4.optInt(TextResolver.resolve("")));
                ad.setLinkUrl(jo4.optString(TextResolver.resolve("")));
                ad.setPosition(jo4.optInt(TextResolver.resolve("")));
                ads.add(ad);
            }
        }
        home.setAds(ads);

        HomeDynamicList homeDynamicList=new HomeDynamicList();
        List<Dynamic> dynamics=new ArrayList<Dynamic>();
        // Home dynamics use a flat layout: a single image URL with its count and size, rather than
        // a pictures array.
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray3=jo.optJSONArray(TextResolver.resolve(""));
            for (int i=0 ;i<jsonArray3.length();i++){
                JSONObject jo5=jsonArray3.optJSONObject(i);
                Dynamic dynamic=new Dynamic();
                dynamic.setId(jo5.optLong(TextResolver.resolve("")));
                dynamic.setContent(jo5.optString(TextResolver.resolve("")));
                dynamic.setCreateTime(jo5.optLong(TextResolver.resolve("")));

                // Type is set only when present.
                if(!jo5.isNull(TextResolver.resolve(""))){
                    dynamic.setType(jo5.optInt(TextResolver.resolve("")));
                }

                List<Topics> topics2=new ArrayList<Topics>();
                // Topics inside a dynamic are read only when present, each with id and name.
                if(!jo5.isNull(TextResolver.resolve(""))){
                    JSONArray jsonArray4=jo5.optJSONArray(TextResolver.resolve(""));
                    for (int k=0 ;k<jsonArray4.length();k++){
                        JSONObject jo6=jsonArray4.optJSONObject(k);
                        Topics topic2=new Topics();
                        topic2.setId(jo6.optLong(TextResolver.resolve("")));
                        topic2.setName(jo6.optString(TextResolver.resolve("")));
                        topics2.add(topic2);
                    }
                }
                dynamic.setTopics(topics2);
                dynamic.setAddress(jo5.optString(TextResolver.resolve("")));
                dynamic.setImageCount(jo5.optInt(TextResolver.resolve("")));
                dynamic.setCity(jo5.optString(TextResolver.resolve("")));
                dynamic.setImageUrl(jo5.optString(TextResolver.resolve("")));
                if(!jo5.isNull(TextResolver.resolve(""))){
                    dynamic.setLatitude(jo5.optDouble(TextResolver.resolve("")));
                }
                if(!jo5.isNull(TextResolver.resolve(""))){
                    dynamic.setLongitude(jo5.optDouble(TextResolver.resolve("")));
                }
                // Image width and height become 0 when missing, so callers can use them without a
                // NaN check.
                if(!jo5.isNull(TextResolver.resolve(""))){
                    dynamic.setImageWidth(jo5.optDouble(TextResolver.resolve("")));
                }else{
                    dynamic.setImageWidth(0.00d);
                }
                if(!jo5.isNull(TextResolver.resolve(""))){
                    dynamic.setImageHeight(jo5.optDouble(TextResolver.resolve("")));
                }else{
                    dynamic.setImageHeight(0.00d);
                }

                // Distance is kept as text.
                dynamic.setDistance(jo5.optString(TextResolver.resolve("")));
                dynamic.setLikeCount(jo5.optInt(TextResolver.resolve("")));
                dynamic.setCommentCount(jo5.optInt(TextResolver.resolve("")));
                dynamic.setShareCount(jo5.optInt(TextResolver.resolve("")));
                dynamic.setLiked(jo5.optBoolean(TextResolver.resolve("")));

                dynamic.setVideoUrl(jo5.optString(TextResolver.resolve("")));

                User user1=new User();
                // Author fields are copied only when present. Distance here has no fallback, so a
                // missing value is NaN.
                if(!jo5.isNull(TextResolver.resolve(""))) {
                    JSONObject jo7=jo5.optJSONObject(TextResolver.resolve(""));
                    user1.setId(jo7.optLong(TextResolver.resolve("")));
                    user1.setNickname(jo7.optString(TextResolver.resolve("")));
                    user1.setSex(jo7.optInt(TextResolver.resolve("")));
                    user1.setAge(jo7.optInt(TextResolver.resolve("")));
                    user1.setVip(jo7.optInt(TextResolver.resolve("")));
                    user1.setHeadUrl(jo7.optString(TextResolver.resolve("")));
                    user1.setHeight(jo7.optInt(TextResolver.resolve("")));
                    user1.setWeight(jo7.optInt(TextResolver.resolve("")));
                    user1.setDistance(jo7.optDouble(TextResolver.resolve("")));
                    user1.setJob(jo7.optString(TextResolver.resolve("")));
                    user1.setIncome(jo7.optInt(TextResolver.resolve("")));
                    user1.setLevel(jo7.optInt(TextResolver.resolve("")));
                }
                dynamic.setUser(user1);
                dynamics.add(dynamic);
            }
        }
        homeDynamicList.setList(dynamics);
        // Page is the current page plus one, and hasMore is copied as-is, false when missing.
        homeDynamicList.setPage(jo.optInt(TextResolver.resolve(""))+1);
        homeDynamicList.setHasMore(jo.optBoolean(TextResolver.resolve("")));
        // Logs the raw has-more flag.
        Logger.log(TextResolver.resolve(""),TextResolver.resolve("")+jo.optBoolean(TextResolver.resolve("")));
        home.setDynamicList(homeDynamicList);

        return home;
    }

	/**
	 * Builds a page of themes. Items, hasMore and page (current plus one) are set whether or not
	 * the list key exists.
	 */
	public static PageList<DateTheme> parseDateThemePage(JSONObject pagedJson) {
		PageList<DateTheme> page = new PageList<DateTheme>();
		Vector<DateTheme> themes = new Vector<DateTheme>();
		if(!pagedJson.isNull(TextResolver.resolve(""))) {
			JSONArray themesJson = pagedJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<themesJson.length();i++) {
				DateTheme theme = new DateTheme();
				JSONObject themeJson = themesJson.optJSONObject(i);
				theme.setId(themeJson.optLong(TextResolver.resolve("")));
				theme.setName(themeJson.optString(TextResolver.resolve("")));
				theme.setCover(themeJson.optString(TextResolver.resolve("")));
				// Favorite, hot and new are booleans, false when missing.
				theme.setFavorite(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setHot(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setNew(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setSort(themeJson.optInt(TextResolver.resolve("")));
				themes.add(theme);
			}	
		}
		page.setItems(themes);
		page.setHasMore(pagedJson.optBoolean(TextResolver.resolve("")));
		page.setPage(pagedJson.optInt(TextResolver.resolve(""))+1);
		return page;
	}
	
	/**
	 * Same theme mapping as parseDateThemePage, stored into a ThemeList with a plain List.
	 */
	public static ThemeList parseThemeList(JSONObject pagedJson) {
		ThemeList page = new ThemeList();
		List<DateTheme> themes = new ArrayList<DateTheme>();
		if(!pagedJson.isNull(TextResolver.resolve(""))) {
			JSONArray themesJson = pagedJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<themesJson.length();i++) {
				DateTheme theme = new DateTheme();
				JSONObject themeJson = themesJson.optJSONObject(i);
				theme.setId(themeJson.optLong(TextResolver.resolve("")));
				theme.setName(themeJson.optString(TextResolver.resolve("")));
				theme.setCover(themeJson.optString(TextResolver.resolve("")));
				theme.setFavorite(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setHot(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setNew(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setSort(themeJson.optInt(TextResolver.resolve("")));
				themes.add(theme);
			}	
		}
		page.setThemes(themes);
		page.setHasMore(pagedJson.optBoolean(TextResolver.resolve("")));
		page.setPage(pagedJson.optInt(TextResolver.resolve(""))+1);
		return page;
	}

	/**
	 * Builds a theme holding its own page of places. Each place carries an owner User read from
	 * the place object itself and, when present, a list of users.
	 */
	public static SingleTheme parseSingleTheme(JSONObject json) {
		SingleTheme theme = new SingleTheme();
		PageList<HotPlace> pagedJson = new PageList<HotPlace>();
		Vector<HotPlace> places = new Vector<HotPlace>();
			if(!json.isNull(TextResolver.resolve(""))) {
			JSONArray placesJson = json.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<placesJson.length();i++)			
			{
				JSONObject placeJson = placesJson.optJSONObject(i);
				HotPlace place = new HotPlace();
				// The owner's id, address, introduction, member type and love status are read from
				// the place entry, not from a nested object.
				User owner = new User();
				place.setId(placeJson.optLong(TextResolver.resolve("")));
				place.setName(placeJson.optString(TextResolver.resolve("")));
				place.setCity(placeJson.optString(TextResolver.resolve("")));
				place.setCover(placeJson.optString(TextResolver.resolve("")));
				place.setPhoto(placeJson.optString(TextResolver.resolve("")));
				owner.setUserId(placeJson.optLong(TextResolver.resolve("")));
				owner.setAddress(placeJson.optString(TextResolver.resolve("")));
				owner.setIntroduction(placeJson.optString(TextResolver.resolve("")));
				owner.setMemberType(placeJson.optInt(TextResolver.resolve("")));
				owner.setLoveStatus(placeJson.optInt(TextResolver.resolve("")));
				place.setRank(placeJson.optInt(TextResolver.resolve("")));
				place.setCount(placeJson.optInt(TextResolver.resolve("")));
				// The users list is set only when its key is present, so a place without it keeps
				// the bean's default.
				if(!placeJson.isNull(TextResolver.resolve("")))
				{
					List<User> users = new ArrayList<User>();
					JSONArray usersJson = placeJson.optJSONArray(TextResolver.resolve(""));
					for(int j=0;j<usersJson.length();j++)
					{
						JSONObject userJson = usersJson.optJSONObject(j);
						User user = new User();
						user.setUserId(userJson.optLong(TextResolver.resolve("")));
						user.setAddress(userJson.optString(TextResolver.resolve("")));
						user.setIntroduction(userJson.optString(TextResolver.resolve("")));
						users.add(user);
					}
					place.setUsers(users);
				}                            
				// Score is set only when present.
				if(!placeJson.isNull(TextResolver.resolve(""))) {
				place.setScore(placeJson.optDouble(TextResolver.resolve("")));
				}
				place.setVisible(placeJson.optBoolean(TextResolver.resolve("")));
				place.setOwner(owner);
				places.add(place);
			}
		}
		// Paging comes from the top-level json: hasMore is copied, and page is the current page
		// plus one.
		pagedJson.setItems(places);
		pagedJson.setHasMore(json.optBoolean(TextResolver.resolve("")));
		pagedJson.setPage(json.optInt(TextResolver.resolve(""))+1);
		theme.setDescription(json.optString(TextResolver.resolve("")));
		theme.setImage(json.optString(TextResolver.resolve("")));
		theme.setTitle(json.optString(TextResolver.resolve("")));
		theme.setPlaces(pagedJson); 
		return theme;
	}
	
	/**
	 * Returns an empty detail for a null argument. Otherwise it copies flat fields, the liking
	 * users and optional sections.
	 */
	public static DateThemeDetail parseDateThemeDetail(JSONObject json) {
		DateThemeDetail detail = new DateThemeDetail();
		if(json!=null) {
			detail.setTitle(json.optString(TextResolver.resolve("")));
			detail.setSubtitle(json.optString(TextResolver.resolve("")));
			// Latitude and longitude are null when missing, so an unknown position differs from
			// 0.0.
			if(!json.isNull(TextResolver.resolve(""))) {
				detail.setLatitude(json.optDouble(TextResolver.resolve("")));
			} else {
				detail.setLatitude(null);
			}
			if(!json.isNull(TextResolver.resolve(""))) {
				detail.setLongitude(json.optDouble(TextResolver.resolve("")));
			} else {
				detail.setLongitude(null);
			}
			detail.setCover(json.optString(TextResolver.resolve("")));
			detail.setContent(json.optString(TextResolver.resolve("")));
			detail.setCreateTime(json.optLong(TextResolver.resolve("")));
			detail.setAuthor(json.optString(TextResolver.resolve("")));
			detail.setLocation(json.optString(TextResolver.resolve("")));
			detail.setType(json.optInt(TextResolver.resolve("")));
			detail.setCount(json.optInt(TextResolver.resolve("")));
			detail.setFavorite(json.optBoolean(TextResolver.resolve("")));
			detail.setStartTime(json.optLong(TextResolver.resolve("")));
			// Score is 0 when missing, JSON null, zero or non-numeric, and only a real nonzero
			// number is kept. Examples: absent gives 0, "abc" gives NaN and then 0, and 4.5 stays
			// 4.5.
			if (!json.isNull(TextResolver.resolve(""))) {
				if (0 != json.optDouble(TextResolver.resolve("")) 
						&& !Double.isNaN(json.optDouble(TextResolver.resolve("")))) {
					detail.setScore(json.optDouble(TextResolver.resolve("")));	
				} else {
					detail.setScore(0);
				}
			} else {
				detail.setScore(0);
			}
			detail.setLiked(json.optBoolean(TextResolver.resolve("")));
			detail.setJoined(json.optBoolean(TextResolver.resolve("")));
			detail.setFull(json.optBoolean(TextResolver.resolve("")));
			detail.setEndTime(json.optLong(TextResolver.resolve("")));
			// The liking users list is attached even when empty. Each user carries id, address and
			// introduction.
			List<User> users = new ArrayList<User>();
			if(!json.isNull(TextResolver.resolve(""))) {
				JSONArray likes = json.optJSONArray(TextResolver.resolve(""));
				for(int i=0;i<likes.length();i++) {
					JSONObject like = likes.optJSONObject(i);
					User user = new User();
					user.setUserId(like.optLong(TextResolver.resolve("")));
					user.setAddress(like.optString(TextResolver.resolve("")));
					user.setIntroduction(like.optString(TextResolver.resolve("")));
					users.add(user);
				}
				
			}
			detail.setUsers(users);
			// Sections are set only when the array exists.
			JSONArray paragraphs = json.optJSONArray(TextResolver.resolve(""));
			if(paragraphs!=null) {
				ArrayList<LongContentSection> sections = new ArrayList<LongContentSection>();
				for(int i=0;i<paragraphs.length();i++) {
					JSONObject paragraph = paragraphs.optJSONObject(i);
					LongContentSection section = new LongContentSection();
					section.setTitle(paragraph.optString(TextResolver.resolve("")));
					section.setText(paragraph.optString(TextResolver.resolve("")));
					// Section width and height become 0 when missing instead of NaN.
					if (!paragraph.isNull(TextResolver.resolve(""))) {
						section.setWidth(paragraph.optDouble(TextResolver.resolve("")));
					} else {
						section.setWidth(0D);
					}
					if (!paragraph.isNull(TextResolver.resolve(""))) {
						section.setHeight(paragraph.optDouble(TextResolver.resolve("")));
					} else {
						section.setHeight(0D);
					}
					sections.add(section);
				}
				detail.setSections(sections);
			}
		}
		return detail;
	}
	
	/**
	 * Total and hasMore are read first from the top-level object. Each entry then gives an
	 * Interest with a small User built from the same entry.
	 */
	public static InterestList parseInterestList(JSONObject json) {
		InterestList interestList = new InterestList();
		interestList.setTotal(json.optLong(TextResolver.resolve("")));
		interestList.setHasMore(json.optBoolean(TextResolver.resolve("")));
		List<Interest> interests = new ArrayList<Interest>();
		if(!json.isNull(TextResolver.resolve(""))) {
			JSONArray pagedJson = json.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<pagedJson.length();i++)			
			{
				JSONObject json2 = pagedJson.optJSONObject(i);			
				Interest interest = new Interest();
				User user = new User();
				interest.setId(json2.optLong(TextResolver.resolve("")));
				user.setUserId(json2.optLong(TextResolver.resolve("")));
				user.setAddress(json2.optString(TextResolver.resolve("")));
				user.setIntroduction(json2.optString(TextResolver.resolve("")));
				user.setHeight(json2.optInt(TextResolver.resolve("")));
				interest.setUser(user);
				interest.setCreateTime(json2.optLong(TextResolver.resolve("")));
				interests.add(interest);
			}	
		}
		// Items are set even when the list key is absent, so the list is never null.
		interestList.setItems(interests);
		return interestList;
	}
	
	/**
	 * Presence is tested with optJSONArray, so a value that is not an array counts as absent and
	 * yields an empty Vector.
	 */
	public static Vector<WantGo> parseWantGoList(JSONObject json) {
		Vector<WantGo> likePlacesList = new Vector<WantGo>();
		if(json.optJSONArray(TextResolver.resolve(""))!=null) {
			JSONArray likePlacesJson = json.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<likePlacesJson.length();i++)			
			{
				JSONObject json2 = likePlacesJson.optJSONObject(i);			
				WantGo place = new WantGo();
				place.setId(json2.optLong(TextResolver.resolve("")));
				place.setTitle(json2.optString(TextResolver.resolve("")));
				place.setCity(json2.optString(TextResolver.resolve("")));
				place.setAddress(json2.optString(TextResolver.resolve("")));
				place.setImage(json2.optString(TextResolver.resolve("")));
				// Time is a long and type and count are ints, all 0 when missing.
				place.setTime(json2.optLong(TextResolver.resolve("")));
				place.setNote(json2.optString(TextResolver.resolve("")));
				place.setLocation(json2.optString(TextResolver.resolve("")));
				place.setType(json2.optInt(TextResolver.resolve("")));
				place.setCount(json2.optInt(TextResolver.resolve("")));
				likePlacesList.add(place);
			}				
		}			
		return likePlacesList;
	}
	
	/**
	 * Maps entries like parseAppointmentPage2, but adds a type field and skips the flag, state and
	 * pay type. The page is the current page plus one, set only when has-more is true.
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject pagedJson) {
		PageList<AppointmentMessage> page = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appts = new Vector<AppointmentMessage>();
		if(!pagedJson.isNull(TextResolver.resolve(""))) {
			JSONArray items = pagedJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<items.length();i++) {
				JSONObject item = items.optJSONObject(i);
				AppointmentMessage appointment = new AppointmentMessage();
				User user = new User();
				appointment.setCover(item.optString(TextResolver.resolve("")));
				appointment.setRank(item.optInt(TextResolver.resolve("")));
				// Budget falls back to the parsed default when missing.
				if(item.isNull(TextResolver.resolve(""))) {
					appointment.setBudget(Double.valueOf(TextResolver.resolve("")));
				} else {
					appointment.setBudget(item.optDouble(TextResolver.resolve("")));
				}
				appointment.setImage(item.optString(TextResolver.resolve("")));
				appointment.setThumbnail(item.optString(TextResolver.resolve("")));
				appointment.setTimestamp(item.optLong(TextResolver.resolve("")));
				appointment.setContent(item.optString(TextResolver.resolve("")));
				appointment.setDescription(item.optString(TextResolver.resolve("")));
				appointment.setCount(item.optInt(TextResolver.resolve("")));
				appointment.setMaxAge(item.optInt(TextResolver.resolve("")));
				appointment.setStatus(item.optInt(TextResolver.resolve("")));
				appointment.setSortOrder(item.optInt(TextResolver.resolve("")));
				appointment.setMinAge(item.optInt(TextResolver.resolve("")));
				appointment.setCity(item.optString(TextResolver.resolve("")));
				appointment.setLikeCount(item.optInt(TextResolver.resolve("")));
				appointment.setCount(item.optInt(TextResolver.resolve("")));
				appointment.setCreateTime(item.optLong(TextResolver.resolve("")));
				appointment.setCity(item.optString(TextResolver.resolve("")));
				appointment.setType(item.optInt(TextResolver.resolve("")));
				// Address is copied only when present.
				if(!item.isNull(TextResolver.resolve(""))) {
					appointment.setAddress(item.optString(TextResolver.resolve("")));
				}
				JSONObject target = item.optJSONObject(TextResolver.resolve(""));
				// Distance comes from the entry, not the nested target, with the parsed default as
				// fallback.
				if(item.isNull(TextResolver.resolve(""))) {
					user.setDistance(Double.valueOf(TextResolver.resolve("")));
				} else {
					user.setDistance(item.optDouble(TextResolver.resolve("")));
				}
				user.setIntroduction(target.optString(TextResolver.resolve("")));
				user.setAddress(target.optString(TextResolver.resolve("")));
				user.setUserId(target.optLong(TextResolver.resolve("")));
				user.setLoveStatus(target.optInt(TextResolver.resolve("")));
				user.setMemberType(target.optInt(TextResolver.resolve("")));
				user.setEducation(target.optInt(TextResolver.resolve("")));
				user.setHeight(target.optInt(TextResolver.resolve("")));
				user.setWeight(target.optInt(TextResolver.resolve("")));
				user.setAuthStatus(target.optInt(TextResolver.resolve("")));
				appointment.setTarget(user);
				appts.add(appointment);
			}
			// Items are set only inside the presence branch.
			page.setItems(appts);
			if(pagedJson.optBoolean(TextResolver.resolve(""), false)) {
				page.setPage(pagedJson.optInt(TextResolver.resolve(""))+1);
				page.setHasMore(true);
			}
		}
		return page;
	}
	
	
	/**
	 * Returns an empty list when the key is absent. Latitude and longitude are null when missing,
	 * so an unknown location is not mistaken for 0.0.
	 */
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject searchJson) {
		List<RecommendPlace> result = new ArrayList<RecommendPlace>();
		if(!searchJson.isNull(TextResolver.resolve(""))) {
			JSONArray appsJson = searchJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<appsJson.length();i++) {
				JSONObject appJson = appsJson.optJSONObject(i);
				RecommendPlace recommendPlace = new RecommendPlace();
				recommendPlace.setId(appJson.optLong(TextResolver.resolve("")));
				recommendPlace.setTitle(appJson.optString(TextResolver.resolve("")));
				recommendPlace.setCity(appJson.optString(TextResolver.resolve("")));
				recommendPlace.setAddress(appJson.optString(TextResolver.resolve("")));
				recommendPlace.setCover(appJson.optString(TextResolver.resolve("")));
				// Time is a long, 0 when missing.
				recommendPlace.setTime(appJson.optLong(TextResolver.resolve("")));
				if(appJson.isNull(TextResolver.resolve(""))) {
					recommendPlace.setLatitude(null);
				} else {
					recommendPlace.setLatitude(appJson.optDouble(TextResolver.resolve("")));
				}
				if(appJson.isNull(TextResolver.resolve(""))) {
					recommendPlace.setLongitude(null);
				} else {
					recommendPlace.setLongitude(appJson.optDouble(TextResolver.resolve("")));
				}
				recommendPlace.setDescription(appJson.optString(TextResolver.resolve("")));
				result.add(recommendPlace);
			}
		}
		return result;
	}
	

// Turns JSON objects into bean objects: greets, message extras, goods, VIP data and user lists.
	public static Greet parseGreet(JSONObject object) {
		// Copies two numbers and two texts from the top-level object. Missing numbers are 0 and
		// missing texts are empty.
		Greet rt = new Greet();
		rt.setFirstNumber(Integer.valueOf(object.optInt(TextResolver.resolve(""))));
		rt.setSecondNumber(Integer.valueOf(object.optInt(TextResolver.resolve(""))));
		rt.setSecondText(object.optString(TextResolver.resolve("")));
		rt.setFirstText(object.optString(TextResolver.resolve("")));
		return rt;
	}

	public static MessageExtra parseMessageExtra(JSONObject object) {
		// Fills a MessageExtra in stages: common texts, a nullable number, optional question
		// options, then extra fields chosen by comparing one type field with resolved constants.
		MessageExtra rt = new MessageExtra();
		rt.setFirstText(object.optString(TextResolver.resolve("")));
		rt.setSecondText(object.optString(TextResolver.resolve("")));
		rt.setFourthText(object.optString(TextResolver.resolve("")));

		// The number stays null, not 0, when absent, so callers can tell an unset value from zero.
		if (!object.isNull(TextResolver.resolve(""))) {
			rt.setNullableNumber(Integer.valueOf(object.optInt(TextResolver.resolve(""))));
		} else {
			rt.setNullableNumber(null);
		}

		// Options are set only when present. Each option carries a boxed long and two texts.
		if (!object.isNull(TextResolver.resolve(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray optionsArray = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < optionsArray.length(); i++) {
				JSONObject jo = optionsArray.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				option.setLongValue(Long.valueOf(jo.optLong(TextResolver.resolve(""))));
				option.setFirstText(jo.optString(TextResolver.resolve("")));
				option.setSecondText(jo.optString(TextResolver.resolve("")));
				options.add(option);
			}
			rt.setQuestionOptions(options);
		}

		// Each of the following blocks runs only when one type field equals its resolved constant,
		// compared with TextUtils.equals, which accepts nulls.
		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			// optInt with fallback 2 makes a missing first number default to 2, not 0.
			rt.setFirstNumber(object.optInt(TextResolver.resolve(""), 2));
			rt.setSecondNumber(object.optInt(TextResolver.resolve("")));
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			// In this case a Goods is built from the top-level object itself, and a third text and
			// a long value are set beside it.
			Goods goods = new Goods();
			goods.setLongValue(object.optLong(TextResolver.resolve("")));
			goods.setFirstText(object.optString(TextResolver.resolve("")));
			goods.setSecondNumber(object.optInt(TextResolver.resolve("")));
			goods.setSecondText(object.optString(TextResolver.resolve("")));
			goods.setFirstDecimal(object.optDouble(TextResolver.resolve("")));
			goods.setSecondDecimal(object.optDouble(TextResolver.resolve("")));

			rt.setGoods(goods);
			rt.setThirdText(object.optString(TextResolver.resolve("")));
			rt.setFirstLongValue(object.optLong(TextResolver.resolve("")));
		}

		// This case sets only the second long value.
		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setSecondLongValue(object.optLong(TextResolver.resolve("")));
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setSecondLongValue(object.optLong(TextResolver.resolve("")));
			// As in the first case, the first number defaults to 2 when missing.
			rt.setFirstNumber(object.optInt(TextResolver.resolve(""), 2));
		}

		// This case fills the second, third and fourth long values.
		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setSecondLongValue(object.optLong(TextResolver.resolve("")));
			rt.setThirdLongValue(object.optLong(TextResolver.resolve("")));
			rt.setFourthLongValue(object.optLong(TextResolver.resolve("")));
		}

		// This case sets only the fifth long value.
		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setFifthLongValue(object.optLong(TextResolver.resolve("")));
		}

		return rt;
	}

	/**
	 * Returns null, not an empty list, when the key is absent.
	 */
	public static ArrayList<Goods> parseGoodsList(JSONObject object) {
		ArrayList<Goods> goodsList;
		if (object.isNull(TextResolver.resolve(""))) {
			// 为空
			goodsList = null;
		} else {
			goodsList = new ArrayList<Goods>();
			JSONArray array = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setLongValue(jo.optLong(TextResolver.resolve("")));
				goods.setFirstText(jo.optString(TextResolver.resolve("")));
				goods.setSecondNumber(jo.optInt(TextResolver.resolve("")));
				goods.setSecondText(jo.optString(TextResolver.resolve("")));
				goods.setFirstNumber(jo.optInt(TextResolver.resolve("")));

				// The two decimals are set only when present and otherwise keep the bean's
				// defaults.
				if (!jo.isNull(TextResolver.resolve(""))) {
					goods.setFirstDecimal(jo.optDouble(TextResolver.resolve("")));
				}
				if (!jo.isNull(TextResolver.resolve(""))) {
					goods.setSecondDecimal(jo.optDouble(TextResolver.resolve("")));
				}
				goodsList.add(goods);
			}
		}
		return goodsList;
	}

	public static Vip parseVip(JSONObject object) {
		// A Vip is created up front but replaced by null when the tag list key is absent, so the
		// method returns null in that case.
		Vip vip = new Vip();

		if (object.isNull(TextResolver.resolve(""))) {
			vip = null;
		} else {
			ArrayList<VipTag> vipTagList = new ArrayList<VipTag>();
			JSONArray array = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < array.length(); i++) {

				JSONObject jo = array.optJSONObject(i);
				VipTag vipTag = new VipTag();
				// Each tag copies one long, five ints, two decimals and nine texts, with 0, NaN or
				// empty strings for missing keys.
				vipTag.setLongValue(jo.optLong(TextResolver.resolve("")));
				vipTag.setFifthNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setSecondDecimal(jo.optDouble(TextResolver.resolve("")));
				vipTag.setFirstDecimal(jo.optDouble(TextResolver.resolve("")));
				vipTag.setSeventhText(jo.optString(TextResolver.resolve("")));
				vipTag.setFourthNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setThirdText(jo.optString(TextResolver.resolve("")));
				vipTag.setFourthText(jo.optString(TextResolver.resolve("")));
				vipTag.setFifthText(jo.optString(TextResolver.resolve("")));
				vipTag.setSixthText(jo.optString(TextResolver.resolve("")));
				vipTag.setFirstText(jo.optString(TextResolver.resolve("")));
				vipTag.setSecondText(jo.optString(TextResolver.resolve("")));
				vipTag.setSecondNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setThirdNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setFirstNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setEighthText(jo.optString(TextResolver.resolve("")));
				vipTag.setNinthText(jo.optString(TextResolver.resolve("")));
				vipTagList.add(vipTag);
			}
			// The tag list is attached even when the array is empty.
			vip.setVipTags(vipTagList);

			// Privileges are optional. Each carries a list of strings from its own inner array and
			// two texts.
			if (!object.isNull(TextResolver.resolve(""))) {
				ArrayList<Privileges> privilegesList = new ArrayList<Privileges>();
				JSONArray array2 = object.optJSONArray(TextResolver.resolve(""));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject jo = array2.optJSONObject(i);
					Privileges privileges = new Privileges();
					ArrayList<String> faList = new ArrayList<String>();
					JSONArray array1 = jo.optJSONArray(TextResolver.resolve(""));
					for (int j = 0; j < array1.length(); j++) {
						faList.add(array1.optString(j));
					}
					privileges.setTextList(faList);
					privileges.setSecondText(jo.optString(TextResolver.resolve("")));
					privileges.setFirstText(jo.optString(TextResolver.resolve("")));
					privilegesList.add(privileges);
				}
				vip.setPrivilegesList(privilegesList);
			}

			// Phone bill names are optional, each with a number and two texts.
			if (!object.isNull(TextResolver.resolve(""))) {
				ArrayList<PhoneBillName> phoneList = new ArrayList<PhoneBillName>();
				JSONArray array3 = object.optJSONArray(TextResolver.resolve(""));
				for (int i = 0; i < array3.length(); i++) {
					JSONObject jo = array3.optJSONObject(i);
					PhoneBillName p = new PhoneBillName();
					p.setNumber(jo.optInt(TextResolver.resolve("")));
					p.setFirstText(jo.optString(TextResolver.resolve("")));
					p.setSecondText(jo.optString(TextResolver.resolve("")));
					phoneList.add(p);
				}
				vip.setPhoneBillNames(phoneList);
			}

			// The cash coupon is attached only when its nested object is present.
			if (!object.isNull(TextResolver.resolve(""))) {
				JSONObject jo = object.optJSONObject(TextResolver.resolve(""));
				UserCashCoupon couponsMessage = new UserCashCoupon();
				couponsMessage.setFirstLongValue(jo.optLong(TextResolver.resolve("")));
				couponsMessage.setSecondLongValue(jo.optLong(TextResolver.resolve("")));
				couponsMessage.setFirstNumber(jo.optInt(TextResolver.resolve("")));
				couponsMessage.setFirstText(jo.optString(TextResolver.resolve("")));
				couponsMessage.setSecondNumber(jo.optInt(TextResolver.resolve("")));
				couponsMessage.setThirdNumber(jo.optInt(TextResolver.resolve("")));
				couponsMessage.setSecondText(jo.optString(TextResolver.resolve("")));
				couponsMessage.setFourthNumber(jo.optInt(TextResolver.resolve("")));
				vip.setCashCoupon(couponsMessage);
			}
		}
		return vip;
	}

	/**
	 * Returns null, not an empty list, when the key is absent.
	 */
	public static List<User> parseUserList(JSONObject object) {
		List<User> userList;
		if (object.isNull(TextResolver.resolve(""))) {
			// 为空
			userList = null;
		} else {
			userList = new ArrayList<User>();
			JSONArray array = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				User user = new User();
				user.setIntroduction(jo.optString(TextResolver.resolve("")));
				user.setPhone(jo.optString(TextResolver.resolve("")));
				user.setLoveStatus(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setAddress(jo.optString(TextResolver.resolve("")));
				user.setIncome(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setMemberType(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setAuthStatus(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setUserId(Long.valueOf(jo.optLong(TextResolver.resolve(""))));
				user.setWeight(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setHeight(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				// Latitude has no fallback here, so a missing value is stored as NaN.
				user.setLatitude(Double.valueOf(jo.optDouble(TextResolver.resolve(""))));
				userList.add(user);
			}

		}

		return userList;

	}

    /**
     * Applies a config response to process-wide state: lottery and coin values on
     * MyApplication.currentUser, many switches on MyApplication.userConfig, a channel tag on
     * TrackingHelper, and a login counter. It ends by calling MyApplication.onConfigLoaded. Most
     * sections change state only when their key is present. MyApplication.currentUser must be
     * non-null whenever the lottery or coin sections are present.
     */
    public static void loadConfig(JSONObject data, boolean isLogin) {

        if (data.isNull(TextResolver.resolve(""))) {
        } else {
            // The lottery block lives in the else branch, so it runs only when its object is
            // present.
            JSONObject lotteryObj = data.optJSONObject(TextResolver.resolve(""));
            // NaN from optDouble means missing or non-numeric, and in that case the current user's
            // value is kept.
            if (!Double.isNaN(lotteryObj.optDouble(TextResolver.resolve(""))))
                MyApplication.currentUser.setLotteryPoints(lotteryObj.optDouble(TextResolver.resolve("")));
            if (!Double.isNaN(lotteryObj.optDouble(TextResolver.resolve(""))))
                MyApplication.currentUser.setLotteryBonus(lotteryObj.optDouble(TextResolver.resolve("")));
        }
        // The channel tag is written to both userConfig and TrackingHelper.
        if(!data.isNull(TextResolver.resolve(""))){
            // userConfig is created lazily by each section that needs it. Whichever section runs
            // first creates it, and later sections reuse it.
            if(MyApplication.userConfig==null){
                MyApplication.userConfig = new UserDataConfig();
            }
            MyApplication.userConfig.setChannelTag(data.optString(TextResolver.resolve("")));
            TrackingHelper.channelTag = data.optString(TextResolver.resolve(""));
        }
        if (!data.isNull(TextResolver.resolve(""))) {
            Logger.log(TextResolver.resolve(""),TextResolver.resolve(""));
            JSONObject cfg = data.optJSONObject(TextResolver.resolve(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // Each field is set only when present, so values from an earlier call stay when a
            // later response omits them.
            if (!cfg.isNull(TextResolver.resolve(""))) {
                Logger.log(TextResolver.resolve(""),TextResolver.resolve(""));
                MyApplication.userConfig.setAutoGreetTime(cfg.optInt(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setAnchorMinChargeCallTime(cfg.optInt(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setAnchorMaxGiftValue(cfg.optDouble(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                Logger.log(TextResolver.resolve(""),TextResolver.resolve(""));
                MyApplication.userConfig.setAnchorInviteTipTime(cfg.optInt(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setUserInfoViewable(cfg.optInt(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setMinWatchVideoPoints(cfg.optDouble(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setMinRequestVideoPoints(cfg.optDouble(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setSplashSwitch(cfg.optInt(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setCloseAdInterval(cfg.optInt(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setAnchorVideoNoticeDuration(cfg.optInt(TextResolver.resolve("")));
            }
            if (!cfg.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setVideoCallNoticeTip(cfg.optInt(TextResolver.resolve("")));
            }
        }

        // Unlike the section above, every missing popup field is reset to a fixed default: 0 or
        // false, and 1 for the ad slot switch. An older value therefore does not survive a new
        // response.
        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject popAdObj = data.optJSONObject(TextResolver.resolve(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setPopupType(popAdObj.optInt(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setPopupType(0);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setPopupStyle(popAdObj.optInt(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setPopupStyle(0);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setHomePopupEnabled(popAdObj.optBoolean(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setHomePopupEnabled(false);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setSwitchRoomAdEnabled(popAdObj.optBoolean(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setSwitchRoomAdEnabled(false);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setChooseTypePopupEnabled(popAdObj.optBoolean(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setChooseTypePopupEnabled(false);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setCouponPopupEnabled(popAdObj.optBoolean(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setCouponPopupEnabled(false);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setFirstChargeCouponEntryEnabled(popAdObj.optBoolean(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setFirstChargeCouponEntryEnabled(false);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setMaleFollowLevel(popAdObj.optInt(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setMaleFollowLevel(0);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setCouponEntryLevel(popAdObj.optInt(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setCouponEntryLevel(0);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setAdSlotSwitch(popAdObj.optInt(TextResolver.resolve("")));
            } else {
                // The ad slot switch defaults to 1 when absent, while the other switches here
                // default to 0.
                MyApplication.userConfig.setAdSlotSwitch(1);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setChatAdSwitch(popAdObj.optInt(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setChatAdSwitch(0);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setMatchVideoAdEnabled(popAdObj.optBoolean(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setMatchVideoAdEnabled(false);
            }
            if (!popAdObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setMatchVideoAdSwitch(popAdObj.optInt(TextResolver.resolve("")));
            } else {
                MyApplication.userConfig.setMatchVideoAdSwitch(0);
            }

            // The turntable is enabled by the presence of its nested object alone. The fields
            // inside are optional.
            if(!popAdObj.isNull(TextResolver.resolve(""))){
                MyApplication.userConfig.setTurntableEnabled(true);
                JSONObject cyObj = popAdObj.optJSONObject(TextResolver.resolve(""));
                if (!cyObj.isNull(TextResolver.resolve(""))) {
                    MyApplication.userConfig.setTurntableActivityId(cyObj.optInt(TextResolver.resolve("")));
                }
                if (!cyObj.isNull(TextResolver.resolve(""))) {
                    // When the dates key is present but not an array, an empty list is still
                    // stored.
                    List<Integer> temp = new ArrayList<>();
                    JSONArray arr = cyObj.optJSONArray(TextResolver.resolve(""));
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            temp.add(arr.optInt(i));
                        }
                    }
                    MyApplication.userConfig.setTurntableDates(temp);
                }
                if (!cyObj.isNull(TextResolver.resolve(""))) {
                    MyApplication.userConfig.setTurntableSwitch(cyObj.optInt(TextResolver.resolve("")));
                }
            }else{
                // A response without the turntable object disables it.
                MyApplication.userConfig.setTurntableEnabled(false);
            }
        }

        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject clickWxObj = data.optJSONObject(TextResolver.resolve(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // The call popup fields are each set only when present, and otherwise the earlier
            // values are kept.
            if (!clickWxObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setCallPopupSwitch(clickWxObj.optInt(TextResolver.resolve("")));
            }
            if (!clickWxObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setWechatId(clickWxObj.optString(TextResolver.resolve("")));
            }
            if (!clickWxObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setCallPopupText(clickWxObj.optString(TextResolver.resolve("")));
            }
        }

        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject clickPopObj = data.optJSONObject(TextResolver.resolve(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // Click popup background, button background and button text are each set only when
            // present.
            if (!clickPopObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setClickPopupBackground(clickPopObj.optString(TextResolver.resolve("")));
            }
            if (!clickPopObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setClickPopupButtonBackground(clickPopObj.optString(TextResolver.resolve("")));
            }
            if (!clickPopObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setClickPopupButtonText(clickPopObj.optString(TextResolver.resolve("")));
            }
        }

        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject doubleClickObj = data.optJSONObject(TextResolver.resolve(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // The three double-click texts are each set only when present.
            if (!doubleClickObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setDoubleClickFirstText(doubleClickObj.optString(TextResolver.resolve("")));
            }
            if (!doubleClickObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setDoubleClickSecondText(doubleClickObj.optString(TextResolver.resolve("")));
            }
            if (!doubleClickObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setDoubleClickThirdText(doubleClickObj.optString(TextResolver.resolve("")));
            }
        }

        // Coin grade, status, description and timestamp go onto currentUser, each only when
        // present.
        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject jb = data.optJSONObject(TextResolver.resolve(""));
            if (!jb.isNull(TextResolver.resolve(""))) {
                MyApplication.currentUser.setCoinGrade(jb.optInt(TextResolver.resolve("")));
            }
            if (!jb.isNull(TextResolver.resolve(""))) {
                MyApplication.currentUser.setCoinStatus(jb.optInt(TextResolver.resolve("")));
            }
            if (!jb.isNull(TextResolver.resolve(""))) {
                // Logs the coin description before storing it.
                Logger.log(TextResolver.resolve(""),TextResolver.resolve("")+jb.optString(TextResolver.resolve("")));
                MyApplication.currentUser.setCoinDescription(jb.optString(TextResolver.resolve("")));
            }
            if (!jb.isNull(TextResolver.resolve(""))) {
                MyApplication.currentUser.setCoinTimestamp(jb.optLong(TextResolver.resolve("")));
            }
        }

        // Ensures userConfig exists before the browser section, which writes to it in both
        // branches.
        if (MyApplication.userConfig == null) {
            MyApplication.userConfig = new UserDataConfig();
        }
        // Browser ads are enabled by the presence of the object and explicitly disabled when it is
        // absent.
        if (!data.isNull(TextResolver.resolve(""))) {
            MyApplication.userConfig.setBrowserAdEnabled(true);
            JSONObject browserObj = data.optJSONObject(TextResolver.resolve(""));
            if (!browserObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setBrowserAdText(browserObj.optString(TextResolver.resolve("")));
            }
            if (!browserObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setBrowserAdRemainingPoints(browserObj.optDouble(TextResolver.resolve("")));
            }
            if (!browserObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setBrowserAdRewardCount(browserObj.optInt(TextResolver.resolve("")));
            }
        }else{
            MyApplication.userConfig.setBrowserAdEnabled(false);
        }

        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject adObj = data.optJSONObject(TextResolver.resolve(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
            // The home ad switch is set only when present.
            if (!adObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setHomeAdSwitch(adObj.optInt(TextResolver.resolve("")));
            }
        }

        // isLogin 为真时登录次数加一，最多累计到 2。
        if (isLogin && MyApplication.userConfig != null) {
            // Example: a count of 0 becomes 1, 1 becomes 2, and 2 stays 2.
            if (MyApplication.userConfig.getLoginCount() < 2) {
                MyApplication.userConfig.setLoginCount(MyApplication.userConfig.getLoginCount() + 1);
            }
        }
        // Runs on every call, after all the writes above, so it sees the final state.
        MyApplication.onConfigLoaded();
    }

    /**
     * Returns an empty LinkedList when the key is absent. Otherwise each array element is added
     * with optString, in order.
     */
    public static LinkedList<String> parseStringList(JSONObject json) {
        LinkedList<String> list = new LinkedList<String>();
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            JSONArray arr = json.optJSONArray(TextResolver.resolve(""));
            for (int i = 0; i < arr.length(); i++) {
                list.add(arr.optString(i));
            }
        }
        return list;
    }

    /**
     * Each of the three strings is copied only when present, leaving the bean's default otherwise.
     */
    public static Agora parseAgora(JSONObject json) {
        Agora ag = new Agora();
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            ag.setChannelKey(json.optString(TextResolver.resolve("")));
        }
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            ag.setChannelName(json.optString(TextResolver.resolve("")));
        }
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            ag.setAppId(json.optString(TextResolver.resolve("")));
        }
        return ag;
    }

    /**
     * Same as parseAgora, plus a uid read with optInt when present.
     */
    public static Agora parseAgoraWithId(JSONObject json) {
        Agora ag = new Agora();
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            ag.setUid(json.optInt(TextResolver.resolve("")));
        }
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            ag.setChannelKey(json.optString(TextResolver.resolve("")));
        }
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            ag.setChannelName(json.optString(TextResolver.resolve("")));
        }
        if (json.isNull(TextResolver.resolve(""))) {
            ;
        } else {
            ag.setAppId(json.optString(TextResolver.resolve("")));
        }
        return ag;
    }



    /**
     * 用户信息
     */
    public static User parseUser(JSONObject object) {
        // Every field is guarded by isNull, so a missing field keeps the bean's default instead of
        // becoming 0 or an empty string.
        User mUser = new User();
        //用户类型
        if (!object.isNull(TextResolver.resolve(""))) {
            mUser.setUserType(object.optInt(TextResolver.resolve("")));
        }
        //用户id
        if (!object.isNull(TextResolver.resolve(""))) {
            mUser.setUserId(object.optLong(TextResolver.resolve("")));
        }
        //用户地址
        if (!object.isNull(TextResolver.resolve(""))) {
            mUser.setAddress(object.optString(TextResolver.resolve("")));
        }
        //vip类型
        if (!object.isNull(TextResolver.resolve(""))) {
            mUser.setMemberType(object.optInt(TextResolver.resolve("")));
        }
        //感情状况
        if (!object.isNull(TextResolver.resolve(""))) {
            mUser.setLoveStatus(object.optInt(TextResolver.resolve("")));
        }
        //介绍
        if (!object.isNull(TextResolver.resolve(""))) {
            mUser.setIntroduction(object.optString(TextResolver.resolve("")));
        }
        //爱好
        if (!object.isNull(TextResolver.resolve(""))) {
            mUser.setHobby(object.optString(TextResolver.resolve("")));
        }
        return mUser;
    }

    /**
     * 礼物
     */
    public static List<Present> parsePresents(JSONObject object) {
        // Returns null, not an empty list, when the key is absent. Each present has an int id,
        // name, int price, image URL and number.
        List<Present> presents = null;
        if (!object.isNull(TextResolver.resolve(""))) {
            presents = new ArrayList<>();
            JSONArray arrays = object.optJSONArray(TextResolver.resolve(""));
            for (int i = 0; i < arrays.length(); i++) {
                JSONObject json = arrays.optJSONObject(i);
                Present g = new Present();
                g.setId(json.optInt(TextResolver.resolve("")));
                g.setName(json.optString(TextResolver.resolve("")));
                g.setPrice(json.optInt(TextResolver.resolve("")));
                g.setImageUrl(json.optString(TextResolver.resolve("")));
                g.setNumber(json.optInt(TextResolver.resolve("")));
                presents.add(g);
            }
        }
        return presents;
    }

    /**
     * 用户基本信息
     */
    public static UserInfo parseUserInfo(JSONObject object) {
        // Each part starts as an empty string, so a UserInfo is built even when the nested object
        // or a field is missing.
        String userId = "";
        String nickName = "";
        String userHead = "";
        if (!object.isNull(TextResolver.resolve(""))) {
            JSONObject jsonObject = object.optJSONObject(TextResolver.resolve(""));
            //用户id
            if (!jsonObject.isNull(TextResolver.resolve(""))) {
                userId = jsonObject.optString(TextResolver.resolve(""));
            }
            //用户昵称
            if (!jsonObject.isNull(TextResolver.resolve(""))) {
                nickName = jsonObject.optString(TextResolver.resolve(""));
            }
            //用户头像
            if (!jsonObject.isNull(TextResolver.resolve(""))) {
                userHead = jsonObject.optString(TextResolver.resolve(""));
            }
        }
        // userHead is never null here, so Uri.parse receives at least an empty string.
        return new UserInfo(userId, nickName, Uri.parse(userHead));
    }

    public static FeedbackBean parseUserExtra(JSONObject object) {
        // Uses has rather than isNull, so an explicit JSON null passes this check. optJSONObject
        // then returns null, and the inner check leaves the bean empty.
        FeedbackBean f = new FeedbackBean();
        if (object.has(TextResolver.resolve(""))) {
            JSONObject json = object.optJSONObject(TextResolver.resolve(""));
            if (json != null) {
                f.setId(json.optInt(TextResolver.resolve("")));
                f.setType(json.optInt(TextResolver.resolve("")));
                f.setTitle(json.optString(TextResolver.resolve("")));
                f.setContent(json.optString(TextResolver.resolve("")));
            }
        }
        return f;
    }

    public static Coordinates parseSellRate(JSONObject object) {
        // Only the ratio is filled, and a missing value becomes NaN.
        Coordinates coordinates = new Coordinates();
        coordinates.setRatio(object.optDouble(TextResolver.resolve("")));
        return coordinates;
    }

    public static PageList<User> parseCallLog(JSONObject object) {
        // Only user ids are read and no paging fields are set. A missing array gives an empty
        // page.
        PageList<User> page = new PageList<User>();
        Vector<User> users = new Vector<User>();
        JSONArray array = object.optJSONArray(TextResolver.resolve(""));
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                User user = new User();
                // Each entry becomes a User carrying only its id, 0 when missing.
                user.setUserId(Long.valueOf(array.optJSONObject(i).optLong(TextResolver.resolve(""))));
                users.add(user);
            }
        }
        page.setItems(users);
        return page;
    }
}
