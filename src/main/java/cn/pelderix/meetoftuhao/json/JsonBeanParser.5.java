package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Coordinates;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {

    /**
     * 解析商品列表
     */
    public static PageList<Goods> parseGoodsPage2(JSONObject json) {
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
                item.setPrice(jo.optInt(TextResolver.resolve("")));
                item.setOriginalPrice(jo.optInt(TextResolver.resolve("")));
                item.setStock(jo.optInt(TextResolver.resolve("")));
                item.setSoldCount(jo.optInt(TextResolver.resolve("")));
                item.setType(jo.optInt(TextResolver.resolve("")));
                item.setStatus(jo.optInt(TextResolver.resolve("")));
                item.setLevel(jo.optInt(TextResolver.resolve("")));
                item.setSortOrder(jo.optInt(TextResolver.resolve("")));
                item.setCategory(jo.optInt(TextResolver.resolve("")));

                if (jo.isNull(TextResolver.resolve("")))
                    item.setDiscount(Double.valueOf(TextResolver.resolve("")));
                else
                    item.setDiscount(jo.optDouble(TextResolver.resolve("")));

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
        int totalPages = json.optInt(TextResolver.resolve("")) + 1;
        plist.setPageIndex(totalPages);
        plist.setHasMore(json.optBoolean(TextResolver.resolve("")));

        return plist;
    }

    /**
     * 解析动态列表
     */
    public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {
        PageList<Dynamic> plist = new PageList<Dynamic>();
        Vector<Dynamic> dynamics = new Vector<Dynamic>();
        plist.setItems(dynamics);

        if (!json.isNull(TextResolver.resolve(""))) {
            JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Dynamic dynamic = new Dynamic();

                    JSONObject jDynamic = jsonArray.optJSONObject(i);
                    dynamic.setType(jDynamic.optInt(TextResolver.resolve("")));
                    dynamic.setDynamicId(jDynamic.optLong(TextResolver.resolve("")));
                    dynamic.setContent(jDynamic.optString(TextResolver.resolve("")));
                    dynamic.setTitle(jDynamic.optString(TextResolver.resolve("")));
                    dynamic.setLikeCount(jDynamic.optInt(TextResolver.resolve("")));
                    dynamic.setCreateTime(jDynamic.optString(TextResolver.resolve("")));
                    dynamic.setAddress(jDynamic.optString(TextResolver.resolve("")));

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

                    User u = new User();
                    JSONObject jUser = jDynamic.optJSONObject(TextResolver.resolve(""));
                    if (jUser != null) {
                        u.setUserId(jUser.optLong(TextResolver.resolve("")));
                        u.setNickname(jUser.optString(TextResolver.resolve("")));
                        u.setSex(jUser.optInt(TextResolver.resolve("")));
                        u.setAvatar(jUser.optString(TextResolver.resolve("")));
                        u.setAge(jUser.optInt(TextResolver.resolve("")));
                        u.setVipLevel(jUser.optInt(TextResolver.resolve("")));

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
                            if (!jComment.isNull(TextResolver.resolve(""))) {
                                dcomment.setReplyNickname(jComment.optString(TextResolver.resolve("")));
                                dcomment.setReplyContent(jComment.optString(TextResolver.resolve("")));
                            }

                            commentArray.add(dcomment);
                        }
                    }
                    dynamic.setComments(commentArray);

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

            boolean hasNextPage = json.optBoolean(TextResolver.resolve(""), false);
            if (hasNextPage) {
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
        Dynamic dynamic = new Dynamic();
        dynamic.setTimestamp(json.optLong(TextResolver.resolve("")));
        dynamic.setFollowed(json.optBoolean(TextResolver.resolve("")));

        JSONObject jDynamic = json.optJSONObject(TextResolver.resolve(""));
        dynamic.setType(jDynamic.optInt(TextResolver.resolve("")));
        dynamic.setDynamicId(jDynamic.optLong(TextResolver.resolve("")));
        dynamic.setContent(jDynamic.optString(TextResolver.resolve("")));
        dynamic.setTitle(jDynamic.optString(TextResolver.resolve("")));
        dynamic.setLikeCount(jDynamic.optInt(TextResolver.resolve("")));
        dynamic.setCreateTime(jDynamic.optString(TextResolver.resolve("")));
        dynamic.setAddress(jDynamic.optString(TextResolver.resolve("")));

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

        User u = new User();
        JSONObject jUser = jDynamic.optJSONObject(TextResolver.resolve(""));
        if (jUser != null) {
            u.setUserId(jUser.optLong(TextResolver.resolve("")));
            u.setNickname(jUser.optString(TextResolver.resolve("")));
            u.setSex(jUser.optInt(TextResolver.resolve("")));
            u.setAvatar(jUser.optString(TextResolver.resolve("")));
            u.setAge(jUser.optInt(TextResolver.resolve("")));
            u.setVipLevel(jUser.optInt(TextResolver.resolve("")));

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
                dcomment.setNote(jComment.optString(TextResolver.resolve("")));
                dcomment.setCreateTime(jComment.optString(TextResolver.resolve("")));
                dcomment.setLabel(TextResolver.resolve(""));
                if (!jComment.isNull(TextResolver.resolve(""))) {
                    dcomment.setReplyNickname(jComment.optString(TextResolver.resolve("")));
                    dcomment.setReplyContent(jComment.optString(TextResolver.resolve("")));
                }

                commentArray.add(dcomment);
            }
        }
        dynamic.setComments(commentArray);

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

}
