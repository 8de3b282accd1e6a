package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.prefs.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// Static helpers that turn JSON objects into sign, topic, dynamic and home beans
// and page lists.
public class JsonBeanParser {

    /**
     * 解析签到记录
     */
    public static Vector<SignLog> parseSignLogs(JSONObject jo) {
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
        Sign sign=new Sign();
        if(jo!=null&&!jo.isNull(TextResolver.resolve(""))){
            JSONObject jo2=jo.optJSONObject(TextResolver.resolve(""));
            sign.setTitle(jo2.optString(TextResolver.resolve("")));
            sign.setContent(jo2.optString(TextResolver.resolve("")));
            sign.setReward(jo2.optDouble(TextResolver.resolve("")));
            sign.setDays(jo2.optInt(TextResolver.resolve("")));
        }
        return sign;
    }

    /**
     * 解析话题分页列表
     */
    public static PageList<Topics> parseTopicsPage(JSONObject jo){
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
        topicList.setPage(jo.optInt(TextResolver.resolve(""))+1);
        return topicList;
    }

    /**
     * 解析动态分页列表
     */
    public static PageList<Dynamic> parseDynamicPage(JSONObject jo){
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
                    dynamic.setCreateTime(jo2.optString(TextResolver.resolve("")));
                    dynamic.setType(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setAddress(jo2.optString(TextResolver.resolve("")));
                    dynamic.setCity(jo2.optString(TextResolver.resolve("")));
                    if(!jo2.isNull(TextResolver.resolve(""))) {
                        dynamic.setLatitude(jo2.optDouble(TextResolver.resolve("")));
                    }
                    if(!jo2.isNull(TextResolver.resolve(""))) {
                        dynamic.setLongitude(jo2.optDouble(TextResolver.resolve("")));
                    }
                    dynamic.setDistance(jo2.optString(TextResolver.resolve("")));
                    dynamic.setCommentCount(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setLikeCount(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setShareCount(jo2.optInt(TextResolver.resolve("")));
                    dynamic.setVideoUrl(jo2.optString(TextResolver.resolve("")));
                    dynamic.setLiked(jo2.optBoolean(TextResolver.resolve("")));
                    User user=new User();
                    JSONObject jo3=jo2.optJSONObject(TextResolver.resolve(""));
                    if(jo3!=null){
                        user.setId(jo3.optLong(TextResolver.resolve("")));
                        user.setNickname(jo3.optString(TextResolver.resolve("")));
                        user.setSex(jo3.optInt(TextResolver.resolve("")));
                        user.setAge(jo3.optInt(TextResolver.resolve("")));
                        user.setVip(jo3.optInt(TextResolver.resolve("")));
                        user.setHeadUrl(jo3.optString(TextResolver.resolve("")));
                        user.setHeight(jo3.optInt(TextResolver.resolve("")));
                        user.setWeight(jo3.optInt(TextResolver.resolve("")));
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
                    dynamic.setTopicsList(topics);
                    ArrayList<User> users=new ArrayList<User>();
                    JSONArray jsonArray2=jo2.optJSONArray(TextResolver.resolve(""));
                    if (jsonArray2!=null){
                        for (int h=0;h<jsonArray2.length();h++){
                            JSONObject jo5=jsonArray2.optJSONObject(h);
                            User user1=new User();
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
        Home home=new Home();
        home.setTitle(jo.optString(TextResolver.resolve("")));
        home.setDescription(jo.optString(TextResolver.resolve("")));
        home.setStatus(jo.optInt(TextResolver.resolve("")));
        List<Topic> topics=new ArrayList<Topic>();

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

        Notice notice=new Notice();
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONObject jo3=jo.optJSONObject(TextResolver.resolve(""));
            notice.setTitle(jo3.optString(TextResolver.resolve("")));
            notice.setContent(jo3.optString(TextResolver.resolve("")));
            notice.setType(jo3.optInt(TextResolver.resolve("")));
        }
        home.setNotice(notice);

        List<Ad> ads=new ArrayList<Ad>();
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
        if(!jo.isNull(TextResolver.resolve(""))){
            JSONArray jsonArray3=jo.optJSONArray(TextResolver.resolve(""));
            for (int i=0 ;i<jsonArray3.length();i++){
                JSONObject jo5=jsonArray3.optJSONObject(i);
                Dynamic dynamic=new Dynamic();
                dynamic.setId(jo5.optLong(TextResolver.resolve("")));
                dynamic.setContent(jo5.optString(TextResolver.resolve("")));
                dynamic.setCreateTime(jo5.optString(TextResolver.resolve("")));

                if(!jo5.isNull(TextResolver.resolve(""))){
                    dynamic.setType(jo5.optInt(TextResolver.resolve("")));
                }

                List<Topic> topics2=new ArrayList<Topic>();
                if(!jo5.isNull(TextResolver.resolve(""))){
                    JSONArray jsonArray4=jo5.optJSONArray(TextResolver.resolve(""));
                    for (int k=0 ;k<jsonArray4.length();k++){
                        JSONObject jo6=jsonArray4.optJSONObject(k);
                        Topic topic2=new Topic();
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

                dynamic.setDistance(jo5.optString(TextResolver.resolve("")));
                dynamic.setLikeCount(jo5.optInt(TextResolver.resolve("")));
                dynamic.setCommentCount(jo5.optInt(TextResolver.resolve("")));
                dynamic.setShareCount(jo5.optInt(TextResolver.resolve("")));
                dynamic.setLiked(jo5.optBoolean(TextResolver.resolve("")));

                dynamic.setVideoUrl(jo5.optString(TextResolver.resolve("")));

                User user1=new User();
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
                    user1.setIncome(jo7.optString(TextResolver.resolve("")));
                    user1.setLevel(jo7.optInt(TextResolver.resolve("")));
                }
                dynamic.setUser(user1);
                dynamics.add(dynamic);
            }
        }
        homeDynamicList.setList(dynamics);
        homeDynamicList.setPage(jo.optInt(TextResolver.resolve(""))+1);
        homeDynamicList.setHasMore(jo.optBoolean(TextResolver.resolve("")));
        Logger.log(TextResolver.resolve(""),TextResolver.resolve("")+jo.optBoolean(TextResolver.resolve("")));
        home.setDynamicList(homeDynamicList);

        return home;
    }
}
