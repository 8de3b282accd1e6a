package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import frame.prefs.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {
    public static void loadConfig(JSONObject data, boolean isLogin) {

        if (data.isNull(TextResolver.resolve(""))) {
        } else {
            JSONObject lotteryObj = data.optJSONObject(TextResolver.resolve(""));
            if (!Double.isNaN(lotteryObj.optDouble(TextResolver.resolve(""))))
                MyApplication.currentUser.setLotteryPoints(lotteryObj.optDouble(TextResolver.resolve("")));
            if (!Double.isNaN(lotteryObj.optDouble(TextResolver.resolve(""))))
                MyApplication.currentUser.setLotteryBonus(lotteryObj.optDouble(TextResolver.resolve("")));
        }
        if(!data.isNull(TextResolver.resolve(""))){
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

            if(!popAdObj.isNull(TextResolver.resolve(""))){
                MyApplication.userConfig.setTurntableEnabled(true);
                JSONObject cyObj = popAdObj.optJSONObject(TextResolver.resolve(""));
                if (!cyObj.isNull(TextResolver.resolve(""))) {
                    MyApplication.userConfig.setTurntableActivityId(cyObj.optInt(TextResolver.resolve("")));
                }
                if (!cyObj.isNull(TextResolver.resolve(""))) {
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
                MyApplication.userConfig.setTurntableEnabled(false);
            }
        }

        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject clickWxObj = data.optJSONObject(TextResolver.resolve(""));
            if (MyApplication.userConfig == null) {
                MyApplication.userConfig = new UserDataConfig();
            }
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

        if (!data.isNull(TextResolver.resolve(""))) {
            JSONObject jb = data.optJSONObject(TextResolver.resolve(""));
            if (!jb.isNull(TextResolver.resolve(""))) {
                MyApplication.currentUser.setCoinGrade(jb.optInt(TextResolver.resolve("")));
            }
            if (!jb.isNull(TextResolver.resolve(""))) {
                MyApplication.currentUser.setCoinStatus(jb.optInt(TextResolver.resolve("")));
            }
            if (!jb.isNull(TextResolver.resolve(""))) {
                Logger.log(TextResolver.resolve(""),TextResolver.resolve("")+jb.optString(TextResolver.resolve("")));
                MyApplication.currentUser.setCoinDescription(jb.optString(TextResolver.resolve("")));
            }
            if (!jb.isNull(TextResolver.resolve(""))) {
                MyApplication.currentUser.setCoinTimestamp(jb.optLong(TextResolver.resolve("")));
            }
        }

        if (MyApplication.userConfig == null) {
            MyApplication.userConfig = new UserDataConfig();
        }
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
            if (!adObj.isNull(TextResolver.resolve(""))) {
                MyApplication.userConfig.setHomeAdSwitch(adObj.optInt(TextResolver.resolve("")));
            }
        }

        // isLogin 为真时登录次数加一，最多累计到 2。
        if (isLogin && MyApplication.userConfig != null) {
            if (MyApplication.userConfig.getLoginCount() < 2) {
                MyApplication.userConfig.setLoginCount(MyApplication.userConfig.getLoginCount() + 1);
            }
        }
        MyApplication.onConfigLoaded();
    }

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

}
