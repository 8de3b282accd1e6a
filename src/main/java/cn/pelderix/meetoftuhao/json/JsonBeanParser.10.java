package cn.pelderix.meetoftuhao.json;

import android.net.Uri;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.FeedbackBean;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {

    /**
     * 用户信息
     */
    public static User parseUser(JSONObject object) {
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
        return new UserInfo(userId, nickName, Uri.parse(userHead));
    }

    public static FeedbackBean parseUserExtra(JSONObject object) {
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
}
