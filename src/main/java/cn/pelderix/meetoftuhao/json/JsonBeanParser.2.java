package cn.pelderix.meetoftuhao.json;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.BrandItem;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.bean.SpecialGoods;

import frame.base.bean.PageList;
import frame.prefs.PrefUtils;
import frame.prefs.Logger;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从Json中解析实体类
 */
public class JsonBeanParser {
    public static PageList<AppointmentItem> parseAppointmentPage3(JSONObject obj) {
        PageList<AppointmentItem> pl = new PageList<AppointmentItem>();
        AppointmentItem ai = null;
        Vector<AppointmentItem> vUserAppointments = new Vector<AppointmentItem>();
        if (!obj.isNull(StringDecoder.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(StringDecoder.decode(""));
            if (vecUser != null) {
                AppointmentMessage am = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    ai = new AppointmentItem();
                    am = new AppointmentMessage();
                    userJson = vecUser.optJSONObject(i);
                    am.setTimestamp(userJson.optLong(StringDecoder.decode("")));
                    am.setCity(userJson.optString(StringDecoder.decode("")));
                    am.setPeopleCount(userJson.optInt(StringDecoder.decode("")));
                    am.setCover(userJson.optString(StringDecoder.decode("")));
                    am.setDescription(userJson.optString(StringDecoder.decode("")));
                    am.setCount(userJson.optInt(StringDecoder.decode("")));
                    am.setCreateTime(userJson.optLong(StringDecoder.decode("")));

                    ai.setMessage(am);
                    ai.setLabel(userJson.optString(StringDecoder.decode("")));
                    ai.setText(userJson.optString(StringDecoder.decode("")));
                    ai.setType(userJson.optInt(StringDecoder.decode("")));
                    ai.setStatus(userJson.optInt(StringDecoder.decode("")));
                    vUserAppointments.add(ai);
                }
            }
            pl.setList(vUserAppointments);
            if (obj.optBoolean(StringDecoder.decode(""), false)) {
                pl.setCursor(obj.optLong(StringDecoder.decode("")) + "");
                pl.setHasMore(true);
            }
        }
        return pl;
    }

    public static PageList<User> parseUserPageDetailed(JSONObject obj) {
        PageList<User> plUser = new PageList<User>();
        Vector<User> vec = new Vector<User>();
        plUser.setList(vec);
        if (!obj.isNull(StringDecoder.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(StringDecoder.decode(""));
            if (vecUser != null) {
                User user = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    userJson = vecUser.optJSONObject(i);
                    user = new User();
                    user.setUserId(userJson.optLong(StringDecoder.decode("")));
                    user.setAddress(userJson.optString(StringDecoder.decode("")));
                    user.setLoveStatus(userJson.optInt(StringDecoder.decode("")));
                    user.setMemberType(userJson.optInt(StringDecoder.decode("")));
                    user.setIntroduction(userJson.optString(StringDecoder.decode("")));
                    user.setWechat(userJson.optString(StringDecoder.decode("")));
                    user.setHeight(userJson.optInt(StringDecoder.decode("")));
                    user.setAuthStatus(userJson.optInt(StringDecoder.decode("")));
                    user.setWeight(userJson.optInt(StringDecoder.decode("")));
                    user.setIncome(userJson.optInt(StringDecoder.decode("")));
                    user.setVideoUrl(userJson.optString(StringDecoder.decode("")));
                    user.setLoginTime(userJson.optLong(StringDecoder.decode("")));
                    user.setSex(userJson.optInt(StringDecoder.decode("")));
                    user.setAge(userJson.optInt(StringDecoder.decode("")));
                    if (userJson.isNull(StringDecoder.decode(""))) {
                        user.setDistance(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        user.setDistance(userJson.optDouble(StringDecoder.decode("")));
                    }
                    vec.add(user);
                }
            }
            plUser.setCursor(obj.optLong(StringDecoder.decode("")) + "");
            plUser.setHasMore(obj.optBoolean(StringDecoder.decode(""), false));
            Logger.log(StringDecoder.decode(""), obj.optBoolean(StringDecoder.decode("")) + "");
        }
        return plUser;
    }

    public static PageList<User> parseUserPageWithCursor(JSONObject obj) {
        PageList<User> plUser = new PageList<User>();
        Vector<User> vec = new Vector<User>();
        plUser.setList(vec);
        if (!obj.isNull(StringDecoder.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(StringDecoder.decode(""));
            if (vecUser != null) {
                User user = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    userJson = vecUser.optJSONObject(i);
                    user = new User();
                    user.setUserId(userJson.optLong(StringDecoder.decode("")));
                    user.setAddress(userJson.optString(StringDecoder.decode("")));
                    user.setLoveStatus(userJson.optInt(StringDecoder.decode("")));
                    user.setMemberType(userJson.optInt(StringDecoder.decode("")));
                    user.setIntroduction(userJson.optString(StringDecoder.decode("")));
                    user.setHeight(userJson.optInt(StringDecoder.decode("")));
                    user.setAuthStatus(userJson.optInt(StringDecoder.decode("")));
                    user.setWeight(userJson.optInt(StringDecoder.decode("")));
                    user.setIncome(userJson.optInt(StringDecoder.decode("")));
                    user.setVideoUrl(userJson.optString(StringDecoder.decode("")));
                    if (userJson.isNull(StringDecoder.decode(""))) {
                        user.setDistance(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        user.setDistance(userJson.optDouble(StringDecoder.decode("")));
                    }

                    vec.add(user);
                }
            }
            if (obj.optBoolean(StringDecoder.decode(""), false)) {
                plUser.setCursor(obj.optString(StringDecoder.decode("")));
                plUser.setHasMore(true);
            }
        }
        return plUser;
    }

    public static PageList<User> parseUserPageBrief(JSONObject obj) {
        PageList<User> plUser = new PageList<User>();
        Vector<User> vec = new Vector<User>();
        plUser.setList(vec);
        if (!obj.isNull(StringDecoder.decode(""))) {
            JSONArray vecUser = obj.optJSONArray(StringDecoder.decode(""));
            if (vecUser != null) {
                User user = null;
                JSONObject userJson = null;
                for (int i = 0; i < vecUser.length(); i++) {
                    userJson = vecUser.optJSONObject(i);
                    user = new User();
                    user.setUserId(userJson.optLong(StringDecoder.decode("")));
                    user.setAddress(userJson.optString(StringDecoder.decode("")));
                    user.setIntroduction(userJson.optString(StringDecoder.decode("")));
                    user.setHeight(userJson.optInt(StringDecoder.decode("")));
                    vec.add(user);
                }
            }
            if (obj.optBoolean(StringDecoder.decode(""), false)) {
                plUser.setCursor(obj.optLong(StringDecoder.decode("")) + "");
                plUser.setHasMore(true);
            }
        }
        return plUser;
    }

    public static Vector<BrandItem> parsePairList(JSONObject obj) {
        Vector<BrandItem> vec = new Vector<BrandItem>();
        if (!obj.isNull(StringDecoder.decode(""))) {
            JSONArray vecSpecials = obj.optJSONArray(StringDecoder.decode(""));
            JSONObject jsSpecial = null;
            BrandItem brand = null;
            for (int i = 0; i < vecSpecials.length(); i++) {
                jsSpecial = vecSpecials.optJSONObject(i);
                brand = new BrandItem();
                brand.setKey(jsSpecial.optString(StringDecoder.decode("")));
                brand.setValue(jsSpecial.optString(StringDecoder.decode("")));
                vec.add(brand);
            }
        }
        return vec;
    }

    public static Vector<SpecialGoods> parseLabelList(JSONObject obj) {
        Vector<SpecialGoods> vec = new Vector<SpecialGoods>();
        if (!obj.isNull(StringDecoder.decode(""))) {
            JSONArray vecSpecials = obj.optJSONArray(StringDecoder.decode(""));
            JSONObject jsSpecial = null;
            SpecialGoods goods = null;
            for (int i = 0; i < vecSpecials.length(); i++) {
                jsSpecial = vecSpecials.optJSONObject(i);
                goods = new SpecialGoods();
                goods.setName(jsSpecial.optString(StringDecoder.decode("")));
                goods.setLabel(jsSpecial.optString(StringDecoder.decode("")));
                vec.add(goods);
            }
        }
        return vec;
    }

    public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject obj) {
        ArrayList<ReplyMessage> values = null;
        if (obj.isNull(StringDecoder.decode(""))) {
            return values;
        }
        values = new ArrayList<ReplyMessage>();
        JSONArray arrays = obj.optJSONArray(StringDecoder.decode(""));
        ReplyMessage replyMessage = null;
        JSONObject objTmp = null;
        JSONObject objUser = null;
        User user = null;
        JSONObject objSpecial = null;
        Goods special = null;
        for (int i = 0; i < arrays.length(); i++) {
            replyMessage = new ReplyMessage();
            objTmp = arrays.optJSONObject(i);
            if (!objTmp.isNull(StringDecoder.decode(""))) {
                objUser = objTmp.optJSONObject(StringDecoder.decode(""));
                user = new User();
                user.setUserId(objUser.optLong(StringDecoder.decode("")));
                user.setAddress(objUser.optString(StringDecoder.decode("")));
                user.setMemberType(objUser.optInt(StringDecoder.decode("")));
                user.setLoveStatus(objUser.optInt(StringDecoder.decode("")));
                user.setIntroduction(objUser.optString(StringDecoder.decode("")));
                user.setHeight(objUser.optInt(StringDecoder.decode("")));
                user.setWeight(objUser.optInt(StringDecoder.decode("")));
                user.setAuthStatus(objUser.optInt(StringDecoder.decode("")));
                if (!objUser.isNull(StringDecoder.decode(""))) {
                    user.setEducation(objUser.optInt(StringDecoder.decode("")));
                }
                user.setIncome(objUser.optInt(StringDecoder.decode("")));
                replyMessage.setUser(user);
            }
            if (!objTmp.isNull(StringDecoder.decode(""))) {
                objSpecial = objTmp.optJSONObject(StringDecoder.decode(""));
                special = new Goods();
                special.setId(objSpecial.optLong(StringDecoder.decode("")));
                special.setName(objSpecial.optString(StringDecoder.decode("")));
                special.setCount(objSpecial.optInt(StringDecoder.decode("")));
                special.setImage(objSpecial.optString(StringDecoder.decode("")));
                special.setScore(objSpecial.optInt(StringDecoder.decode("")));
                if (TextUtils.equals(objSpecial.optString(StringDecoder.decode("")),
                        StringDecoder.decode(""))) {
                    special.setType(1);
                } else if (TextUtils.equals(
                        objSpecial.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
                    special.setType(2);
                }
                special.setPrice(objSpecial.optDouble(StringDecoder.decode("")));
                replyMessage.setGoods(special);
            }
            replyMessage.setText(objTmp.optString(StringDecoder.decode("")));
            replyMessage.setTime(objTmp.optString(StringDecoder.decode("")));
            replyMessage.setReplyType(objTmp.optInt(StringDecoder.decode("")));
            replyMessage.setImage(objTmp.optString(StringDecoder.decode("")));
            replyMessage.setState(objTmp.optInt(StringDecoder.decode("")));
            replyMessage.setSource(objTmp.optString(StringDecoder.decode("")));
            replyMessage.setLevel(objTmp.optInt(StringDecoder.decode("")));
            replyMessage.setAmount(objTmp.optDouble(StringDecoder.decode("")));
            replyMessage.setFlag(objTmp.optInt(StringDecoder.decode("")));
            replyMessage.setExtra(objTmp.optString(StringDecoder.decode("")));
            replyMessage.setPosition(objTmp.optInt(StringDecoder.decode("")));
            values.add(replyMessage);
        }
        return values;
    }

    public static UpdateInfo parseUpdateInfo(JSONObject obj) {
        UpdateInfo info = new UpdateInfo();
        info.setVersion(obj.optString(StringDecoder.decode("")));
        info.setUrl(obj.optString(StringDecoder.decode("")));
        info.setDescription(obj.optString(StringDecoder.decode("")));
        info.setForced(obj.optBoolean(StringDecoder.decode("")));
        if (!obj.isNull(StringDecoder.decode(""))) {
            PrefUtils.saveAppString(StringDecoder.decode(""),
                    obj.optString(StringDecoder.decode("")));
        }
        return info;
    }
}
