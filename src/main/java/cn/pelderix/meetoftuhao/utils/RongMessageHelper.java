/*
 * Handles the app side of RongIM private chat: it reads the JSON extra attached to incoming
 * messages, keeps a per-conversation state map, routes push payloads to screens, and sends text
 * and rich-content messages. onMessageReceived pulls the extra out through extractMessageExtra. A
 * command then goes to handleCommandExtra, which caches the parsed extra, saves a derived action
 * string in preferences and forwards it to ChatHelper when the chat screen is on top; a profile
 * change goes to handleUserUpdate instead. The state methods load a map through stateStore, change
 * it and put it back with CacheStore.put, using the static conversationState field as a shared
 * scratch reference. dispatchPushPayload picks routeSimpleAction or routeMessageAction by which
 * JSON field is present, and the send methods report success to a caller's Handler.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.manager.ChatHelper;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyDateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;

import frame.analytics.Analytics;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RongMessageHelper {
    /**
     * Shared scratch reference: every state method reassigns it to the map it loads, so its value
     * only reflects the most recent call, whichever conversation that was.
     */
    private static ConcurrentHashMap<String, Object> conversationState;
    /**
     * Read side of the per-conversation state; lookups use a key made of a resolved prefix, the
     * current user's numeric id and the peer id, e.g. prefix + "42" + "1001" for user 42 and peer
     * 1001.
     */
    private static CacheStore<ConcurrentHashMap<String, Object>> stateStore = new CacheStore<>();

    /**
     * Loads the action string saved in preferences and this peer's state map; when the map holds
     * true under the flag key, it clears the flag through setConversationFlag(…, false) and
     * replays the action if the chat screen is in front. A missing map or flag leaves everything
     * unchanged.
     */
    public synchronized static void markConversationRead(String conversationId){
        String action = PrefUtils.loadAppString(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + conversationId);
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + conversationId);
        // The cast expects a Boolean under that key; an absent map and an absent entry both give
        // null.
        Boolean isRead = conversationState == null?
                null : (Boolean) conversationState.get(TextResolver.resolve(""));
        // Null and false both skip the branch, so only a stored true triggers clearing and replay.
        if(isRead != null && isRead){
            setConversationFlag(conversationId, false);
            //为当前会话进行处理
            String chatClzName = ChatFragmentActivity.class.getCanonicalName();
            // The top activity is compared by canonical class name, so the replay only happens
            // while ChatFragmentActivity is in front.
            if(TextUtils.equals(GeneralUtils.getTopActivityName(MyApplication.getInstance2()), chatClzName)){
                ChatHelper.getInstance().handleAction(action);
            }
        }
    }

    /**
     * Entry point for each incoming message: markConversationRead runs for the sender first,
     * before the new message's extra is looked at.
     */
    public synchronized static void onMessageReceived(Message message){
        markConversationRead(message.getSenderUserId());
        String msgExtra = extractMessageExtra(message);
        // A null or empty extra (messages of other content types, or none set) is only logged.
        if(TextUtils.isEmpty(msgExtra)){
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        }else{
            // The extra must pass GeneralUtils.isValidJson before it is parsed.
            if (GeneralUtils.isValidJson(msgExtra)) {
                JSONObject json = null;
                try {
                    json = new JSONObject(msgExtra);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The extra counts as a command or profile update only when this first field is
                // absent or JSON null; of the next two checks the first that finds its field wins,
                // so a payload carrying both fields goes to handleCommandExtra.
                if (json.isNull(TextResolver.resolve(""))) {
                    if(!json.isNull(TextResolver.resolve(""))){
                        Logger.log(TextResolver.resolve("") + message.getSenderUserId()
                                + TextResolver.resolve(""), json.toString());
                        // The sender id serves as the conversation peer for everything
                        // handleCommandExtra stores.
                        handleCommandExtra(json, message.getSenderUserId());
                    }else if(!json.isNull(TextResolver.resolve(""))){
                        //请求修改的用户数据
                        handleUserUpdate(json);
                    }
                }
            }
        }
    }

    /**
     * Maps the extra's command string to a storage key prefix, running per-command side effects
     * (seeding the count, consuming the pending notice, setting flags, analytics) along the way.
     */
    private synchronized static void handleCommandExtra(JSONObject json, String sendUserId){
        MessageExtra extra = JsonBeanParser.parseMessageExtra(json);
        String opt = extra.getCommand();
        // Every branch that does not return overwrites this before it is used.
        String key = "";
        if(TextUtils.equals(opt, TextResolver.resolve(""))){
            // initConversationCount only seeds the count when none is stored, so a repeat of this
            // command keeps the existing value.
            initConversationCount(sendUserId, 0);
            // State 2 is the only value that triggers the extra analytics call in this branch.
            if(extra.getState() == 2){
                Analytics.trackExtraStateTwo();
            }
            TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
            key = TextResolver.resolve("");
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            // Runs before the action is saved, so any pending-notice analytics are recorded first.
            consumePendingNotice(sendUserId);
            key = TextResolver.resolve("");
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            key = TextResolver.resolve("");
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            key = TextResolver.resolve("");
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            // Stores backIsTransparent true and notConsumePush false; the null action and count
            // are skipped by the merge in saveConversationAll.
            saveConversationFlags(sendUserId, null, true, false, null);
            consumePendingNotice(sendUserId);
            key =  TextResolver.resolve("");
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            key = TextResolver.resolve("");
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            initConversationCount(sendUserId, 0);
            if(extra.getState() == 2){
                Analytics.trackExtraStateTwo();
            }
            key = TextResolver.resolve("");
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            key = TextResolver.resolve("");
        }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
            key = TextResolver.resolve("");
        }else{
            // Unrecognised commands stop here, so nothing is cached, saved in preferences or
            // forwarded for them.
            return;
        }

        // Plain string concatenation, not a digest: user 42 and sender "1001" give "421001".
        String hash = MyApplication.currentUser.getUserId().longValue() + sendUserId;

        String dataKey = key + hash;
        // The parsed MessageExtra is cached under the key prefix plus that string, e.g. prefix +
        // "421001".
        CacheStore.put(dataKey, extra);

        String action = dataKey;
        Logger.log(TextResolver.resolve(""), "" + GeneralUtils.getTopActivityName(MyApplication.getInstance2()));
        // The same string is saved as the conversation's pending action under a preference key
        // built like the one markConversationRead reads, so a later message from this sender can
        // replay it.
        PrefUtils.saveAppString(TextResolver.resolve("") + MyApplication.currentUser.getUserId().longValue()
                + sendUserId, action);
        Logger.log(TextResolver.resolve("")+ sendUserId + TextResolver.resolve(""), action);
        //为当前会话进行处理
        String chatClzName = ChatFragmentActivity.class.getCanonicalName();
        // Forwarded at once only when the chat screen is on top; otherwise it stays in
        // preferences.
        if(TextUtils.equals(GeneralUtils.getTopActivityName(MyApplication.getInstance2()), chatClzName)){
            ChatHelper.getInstance().handleAction(action);
        }
        //针对特定值进行处理
        checkExtraState(extra, opt);
    }

    /**
     * Records two analytics events, and only for users who are not logged in. For the first
     * command it needs an extra with no link; for the second, the jump-derived action must differ
     * from a resolved default. A null extra does nothing.
     */
    private static void checkExtraState(MessageExtra extra, String opt){
        if(extra != null){
            if(TextUtils.equals(opt, TextResolver.resolve(""))){
                if(extra.getLink() == null && !MyApplication.isLoggedIn()){
                    TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                }
            }else if(TextUtils.equals(opt, TextResolver.resolve(""))){
                // Defaults to a resolved string; replaced by the jump type as text, e.g. "3", only
                // when both jump target and jump type are set.
                String action = TextResolver.resolve("");
                if(extra.getJumpTarget() != null && extra.getJumpType() != null){
                    action = "" + extra.getJumpType().intValue();
                }
                if(!MyApplication.isLoggedIn() && !TextUtils.equals(action, TextResolver.resolve(""))){
                    TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                }
            }
        }
    }

    /**
     * Applies a profile change from the message to the in-memory current user and persists it with
     * saveUserData; an unrecognised key changes nothing and saves nothing.
     */
    private static void handleUserUpdate(JSONObject json){
        String key = json.optString(TextResolver.resolve(""));
        if(TextUtils.equals(key, TextResolver.resolve(""))){
            String content = json.optString(TextResolver.resolve(""));
            // The signature branch also sets height to 1 before saving.
            MyApplication.currentUser.setHeight(1);
            MyApplication.currentUser.setSignature(content);
            MyApplication.saveUserData();
        }else if(TextUtils.equals(key, TextResolver.resolve(""))){
            // optDouble yields NaN for a missing or non-numeric field; NaN and 0 both count as no
            // value, so each coordinate is only overwritten by a real nonzero number, while
            // saveUserData runs either way.
            Double lat = json.optDouble(TextResolver.resolve(""));
            Double lon = json.optDouble(TextResolver.resolve(""));
            if(!lat.isNaN() && lat != 0){
                MyApplication.currentUser.setLatitude(lat);
            }
            if(!lon.isNaN() && lon != 0){
                MyApplication.currentUser.setLongitude(lon);
            }
            MyApplication.saveUserData();
        }
    }

    /**
     * 将非空的值合并进该会话缓存的状态中
     */
    public static void saveConversationAll(String userId, String action, String msgContent,
                                              Boolean isEndUpdate, String newReceivedTime,
                                              String prevSendTime, Boolean backIsTransparent,
                                              Boolean notConsumePush, String msgTotalCount){
        // Strings are skipped when null or empty and Booleans when null, so a caller passes null
        // for any field it wants kept, and an empty string can never clear a stored value. A peer
        // without a map gets a fresh one.
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState == null){
            conversationState = new ConcurrentHashMap<>();
        }
        if(!TextUtils.isEmpty(action)){
            conversationState.put(TextResolver.resolve(""), action);
        }
        if(!TextUtils.isEmpty(msgContent)){
            conversationState.put(TextResolver.resolve(""), msgContent);
        }
        if(isEndUpdate != null){
            conversationState.put(TextResolver.resolve(""), isEndUpdate);
        }
        if(!TextUtils.isEmpty(newReceivedTime)){
            conversationState.put(TextResolver.resolve(""), newReceivedTime);
        }
        if(!TextUtils.isEmpty(prevSendTime)){
            conversationState.put(TextResolver.resolve(""), prevSendTime);
        }
        if(backIsTransparent != null){
            conversationState.put(TextResolver.resolve(""), backIsTransparent);
        }
        if(notConsumePush != null){
            conversationState.put(TextResolver.resolve(""), notConsumePush);
        }
        if(!TextUtils.isEmpty(msgTotalCount)){
            conversationState.put(TextResolver.resolve(""), msgTotalCount);
        }
        // Written back even when nothing changed, which also persists a newly created empty map.
        CacheStore.put(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId, conversationState);

    }

    public static void saveConversationFlags(String userId, String action, Boolean backIsTransparent,
                                             Boolean notConsumePush, String msgTotalCount){
        // Content, end-update flag and both times are passed as null, so the merge keeps their
        // stored values.
        saveConversationAll(userId, action, null, null, null,
                null, backIsTransparent, notConsumePush, msgTotalCount);
    }

    /**
     * Same merge rules as saveConversationAll, limited to content, end-update flag and action.
     */
    public static void saveConversationText(String userId, String action, String msgContent,
                                              Boolean isEndUpdate){
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState == null){
            conversationState = new ConcurrentHashMap<>();
        }
        if(!TextUtils.isEmpty(msgContent)){
            conversationState.put(TextResolver.resolve(""), msgContent);
        }
        if(isEndUpdate != null){
            conversationState.put(TextResolver.resolve(""), isEndUpdate);
        }
        if(!TextUtils.isEmpty(action)){
            conversationState.put(TextResolver.resolve(""), action);
        }
        CacheStore.put(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId, conversationState);
    }

    /**
     * Writes only the end-update flag; with a null flag it still creates and saves an empty map
     * for a peer that has none.
     */
    public static void setConversationFlag(String userId, Boolean isEndUpdate){
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState == null){
            conversationState = new ConcurrentHashMap<>();
        }

        if(isEndUpdate != null){
            conversationState.put(TextResolver.resolve(""), isEndUpdate);
        }
        CacheStore.put(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId, conversationState);
    }

    /**
     * key selects the slots: the first branch stores the message and newReceivedTime, or removes
     * two entries when message is null; the second stores or removes only the message. Any other
     * key changes nothing but still writes the map back.
     */
    public static void updateLastMessage(String userId, Message message, String key, Integer newReceivedTime){
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState == null){
            conversationState = new ConcurrentHashMap<>();
        }
        if(TextUtils.equals(key, TextResolver.resolve(""))){
            if(message != null){
                conversationState.put(TextResolver.resolve(""), message);
                // ConcurrentHashMap refuses null values, so newReceivedTime must be non-null
                // whenever message is.
                conversationState.put(TextResolver.resolve(""), newReceivedTime);
            }else{
                conversationState.remove(TextResolver.resolve(""));
                conversationState.remove(TextResolver.resolve(""));
            }
        }else if(TextUtils.equals(key, TextResolver.resolve(""))){
            if(message != null){
                conversationState.put(TextResolver.resolve(""), message);
            }else{
                conversationState.remove(TextResolver.resolve(""));
            }
        }
        CacheStore.put(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId, conversationState);
    }

    /**
     * Seeds the entry only if it is absent: with 1 stored, a call with 0 leaves 1. A null
     * newReceivedTime for an absent entry would be refused by ConcurrentHashMap.
     */
    public static void initConversationCount(String userId, Integer newReceivedTime){
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState == null){
            conversationState = new ConcurrentHashMap<>();
        }

        if(conversationState.get(TextResolver.resolve("")) == null){
            conversationState.put(TextResolver.resolve(""), newReceivedTime);
        }
        CacheStore.put(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId, conversationState);
    }

    /**
     * Does nothing when the peer has no map. Otherwise, if the first flag is not true and a count
     * is stored, it records analytics for the count, sets a flag true and saves the map.
     */
    public static void consumePendingNotice(String userId){
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState != null){
            Boolean readDone = (Boolean) conversationState.get(TextResolver.resolve(""));
            if(readDone == null || !readDone){
                Integer count = (Integer) conversationState.get(TextResolver.resolve(""));
                if(count != null){
                    // The Integer is unboxed; counts other than 0 and 1 record no event but still
                    // set the flag below.
                    if(count == 0){
                        Analytics.trackPendingTypeZero();
                    }else if(count == 1){
                        Analytics.trackPendingTypeOne();
                    }
                    conversationState.put(TextResolver.resolve(""), true);
                    CacheStore.put(TextResolver.resolve("")
                            + MyApplication.getCurrentUserId().longValue() + userId, conversationState);
                }
            }

        }
    }


    /**
     * Records the notified event when the flag is missing or false, then sets it true and saves; a
     * peer with no map is left as is.
     */
    public static void markNotified(String userId){
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState != null){
            Boolean hasNotified = (Boolean) conversationState.get(TextResolver.resolve(""));
            if(hasNotified == null || !hasNotified){
                Analytics.trackNotified();
                conversationState.put(TextResolver.resolve(""), true);
                CacheStore.put(TextResolver.resolve("")
                        + MyApplication.getCurrentUserId().longValue() + userId, conversationState);
            }
        }
    }

    /**
     * 获取状态Map
     */
    public static ConcurrentHashMap<String, Object> getConversationState(String userId){
        // Null when nothing is stored for this peer; otherwise the map as loaded, which a caller
        // can change and persist with saveConversationMap.
        conversationState = stateStore.get(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId);
        if(conversationState == null){
            return null;
        }else{
            return conversationState;
        }
    }

    public static void saveConversationMap(String userId,
                                           ConcurrentHashMap<String, Object> conversationState){
        // Stores the caller's map under the peer key as given, with no merge against stored
        // fields.
        CacheStore.put(TextResolver.resolve("")
                + MyApplication.getCurrentUserId().longValue() + userId, conversationState);
    }

    /**
     * Returns whether a route reported the payload handled. Empty pushData, malformed JSON and any
     * exception thrown while routing (e.g. NumberFormatException from Long.parseLong) are caught
     * and leave false, because getAction is only set after the route returns.
     */
    public static boolean dispatchPushPayload(Context ctx, String pushData, Message message){
        boolean getAction = false;
        if(!TextUtils.isEmpty(pushData)){
            try {
                JSONObject json = new JSONObject(pushData);
                if (json != null) {
                    // The first field present decides the route; routeMessageAction is tried only
                    // when this one is absent or null.
                    if (!json.isNull(TextResolver.resolve(""))) {
                        getAction = routeSimpleAction(ctx, json);
                    }else if(!json.isNull(TextResolver.resolve(""))){
                        getAction = routeMessageAction(ctx, json, message);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        return getAction;
    }

    /**
     * Starts true and turns false only when the action field is missing; unmatched actions show a
     * toast and empty branches start nothing, yet both still return true.
     */
    private static boolean routeSimpleAction(Context ctx, JSONObject json){
        boolean getAction = true;
        if (json == null || json.isNull(TextResolver.resolve(""))) {
            getAction = false;
        }else{
            // One Intent serves whichever branch runs; most branches pass the target id through
            // preferences rather than intent extras.
            Intent intent = new Intent();
            String action = json.optString(TextResolver.resolve(""));
            // optLong gives 0 when the user id is absent.
            long userId = json.optLong(TextResolver.resolve(""));
            if(TextUtils.equals(action, TextResolver.resolve(""))){

            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                PrefUtils.saveAppLong(TextResolver.resolve(""), MyApplication.getCurrentUserId().longValue());
                intent.setClass(ctx, GiftActivity.class);
                ctx.startActivity(intent);
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                PrefUtils.saveAppLong(TextResolver.resolve(""), userId);
                PrefUtils.saveAppString(TextResolver.resolve(""), "");
                intent.setClass(ctx, DetailTestActivitiy.class);
                ctx.startActivity(intent);
            }else if (TextUtils.equals(action, TextResolver.resolve(""))){

            }else if (TextUtils.equals(action, TextResolver.resolve(""))){
                intent.setClass(ctx, DynamicDetailActivity.class);
                // The detail screen gets a Vector holding one Dynamic that carries only the user
                // id, plus an int extra of 0.
                Vector<Dynamic> vector = new Vector<>();
                Dynamic dynamic = new Dynamic();
                dynamic.setUserId(Long.valueOf(userId));
                vector.add(dynamic);
                intent.putExtra(TextResolver.resolve(""), vector);
                intent.putExtra(TextResolver.resolve(""), 0);
                ctx.startActivity(intent);
            }else if (TextUtils.equals(action, TextResolver.resolve(""))){
                PrefUtils.saveAppLong(TextResolver.resolve(""), userId);
                intent.setClass(ctx, ReplyListActivity.class);
                ctx.startActivity(intent);
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

                intent.setClass(ctx, MyFollowsActivity.class);
                intent.putExtra(TextResolver.resolve(""), true);
                ctx.startActivity(intent);
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){

                intent.setClass(ctx, MeHomeActivity.class);
                ctx.startActivity(intent);
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                // Compares ids as decimal strings: the current user's own id opens MeHomeActivity,
                // any other id is saved first and opens OthersHomeActivity.
                if(TextUtils.equals(userId + "", MyApplication.getCurrentUserId().longValue() + "")){
                    intent.setClass(ctx, MeHomeActivity.class);
                    ctx.startActivity(intent);
                }else{
                    PrefUtils.saveAppLong(TextResolver.resolve(""), userId);
                    intent.setClass(ctx, OthersHomeActivity.class);
                    ctx.startActivity(intent);
                }
            } else if (TextUtils.equals(action, TextResolver.resolve(""))){

            }else if (TextUtils.equals(action, TextResolver.resolve(""))){

            }else if (TextUtils.equals(action, TextResolver.resolve(""))){
                PrefUtils.saveAppLong(TextResolver.resolve(""), userId);
                PrefUtils.saveAppString(TextResolver.resolve(""), "");
                intent.setClass(ctx, DetailTestActivitiy.class);
                ctx.startActivity(intent);
            }else if (TextUtils.equals(action, TextResolver.resolve(""))){
                // Resets the shared position to 0 before opening the list; the next branch does
                // the same.
                MyApplication.userConfig.setPosition(0);
                intent.setClass(ctx, ReplyDateListActivity.class);
                ctx.startActivity(intent);
            }else if (TextUtils.equals(action, TextResolver.resolve(""))){
                MyApplication.userConfig.setPosition(0);
                intent.setClass(ctx, CreateDateListActivity.class);
                ctx.startActivity(intent);
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                // A missing or zero user id skips navigation, though the method still returns
                // true.
                if(userId != 0){
                    PrefUtils.saveAppString(TextResolver.resolve(""), userId + "");
                    intent.setClass(ctx, InterestListActivity.class);
                    ctx.startActivity(intent);
                }
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                intent.setClass(ctx, PersonalDetailsEditorActivity.class);
                ctx.startActivity(intent);
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                intent.setClass(ctx, VipH5DateListActivity.class);
                ctx.startActivity(intent);
            }else{
                // Unrecognised action: a long toast, still counted as handled.
                Toast.makeText(ctx, TextResolver.resolve(""), Toast.LENGTH_LONG).show();
            }
        }

        return getAction;
    }

    /**
     * Each matching branch starts its screen, and the final assignment makes the result true for
     * any payload with the action field, even when a branch skipped navigation or nothing matched.
     * Branches that read message require it to be non-null; otherwise the NullPointerException is
     * caught in dispatchPushPayload, which then returns false.
     */
    private static boolean routeMessageAction(Context ctx, JSONObject json, Message message){
        boolean getAction = false;
        if (json != null && !json.isNull(TextResolver.resolve(""))) {
            String action = json.optString(TextResolver.resolve(""));
            if(TextUtils.equals(action, TextResolver.resolve(""))){
                String id = json.optString(TextResolver.resolve(""));
                if(!TextUtils.isEmpty(id)){
                    PrefUtils.saveAppLong(TextResolver.resolve(""),  Long.parseLong(id));
                    ctx.startActivity(new Intent(ctx, DetailTestActivitiy.class));
                    getAction = true;
                }
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                String userId = json.optString(TextResolver.resolve(""));
                String fromUserId = json.optString(TextResolver.resolve(""));

                // Parsed without an empty check, so a missing field gives "" and a
                // NumberFormatException.
                PrefUtils.saveAppLong(TextResolver.resolve(""),  Long.parseLong(userId));
                PrefUtils.saveAppString(TextResolver.resolve(""), "");
                ctx.startActivity(new Intent(ctx, DetailTestActivitiy.class));
                getAction = true;
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                String id = json.optString(TextResolver.resolve(""));
                String senderId = json.optString(TextResolver.resolve(""));
                // Skipped when the sender is the current user, with ids compared as strings.
                if (!TextUtils.isEmpty(id) && !TextUtils.equals(senderId, MyApplication.getCurrentUserId().longValue()+"")) {
                    PrefUtils.saveAppLong(TextResolver.resolve(""), Long.parseLong(id));
                    ctx.startActivity(new Intent(ctx, ReplyListActivity.class));
                    getAction = true;
                }
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                String dateId = json.optString(TextResolver.resolve(""));
                if(!TextUtils.isEmpty(dateId)){
                    Intent intent = new Intent(ctx, DateThemeDetailActivity.class);
                    intent.putExtra(TextResolver.resolve(""), dateId);
                    ctx.startActivity(intent);
                }
                // Set even when dateId is empty and no screen opens.
                getAction = true;
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                String id = json.optString(TextResolver.resolve(""));
                String senderId = message.getSenderUserId();
                // Also parsed unchecked; the sender id read just above is not used by this branch.
                PrefUtils.saveAppLong(TextResolver.resolve(""),  Long.parseLong(id));
                PrefUtils.saveAppString(TextResolver.resolve(""), "");
                ctx.startActivity(new Intent(ctx, DetailTestActivitiy.class));
                getAction = true;
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                String dateId = json.optString(TextResolver.resolve(""));
                if(!TextUtils.isEmpty(dateId)){
                    PrefUtils.saveAppLong(TextResolver.resolve(""),  Long.parseLong(dateId));
                    PrefUtils.saveAppString(TextResolver.resolve(""), "");
                    ctx.startActivity(new Intent(ctx, DetailTestActivitiy.class));
                    getAction = true;
                }
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                PayTag payTag = new PayTag();
                // Missing fields fall back to optLong 0, optInt 0 and optDouble NaN, so a missing
                // price becomes the text "NaN"; 9.9 becomes "9.9".
                payTag.setProductId(json.optLong(TextResolver.resolve("")));
                payTag.setPayType(Integer.valueOf(json.optInt(TextResolver.resolve(""))));
                payTag.setPrice(json.optDouble(TextResolver.resolve("")) + "");
                payTag.setTitle(json.optString(TextResolver.resolve("")) + "");
                payTag.setSource(TextResolver.resolve(""));
                TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                Intent toPayAct = new Intent(ctx, PayActivity1.class);
                Bundle bundle = new Bundle();
                // The tag travels to PayActivity1 as a Serializable in a Bundle.
                bundle.putSerializable(TextResolver.resolve(""), payTag);
                toPayAct.putExtras(bundle);
                ctx.startActivity(toPayAct);
                getAction = true;
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                // Both rich-content branches act only when the message content is a
                // RichContentMessage; the first opens its URL through an intent action, the second
                // loads it in EmbedHtmlActivity with a second extra taken from the payload.
                if(message.getContent() instanceof RichContentMessage){
                    Intent intent = new Intent();
                    intent.setAction(TextResolver.resolve(""));
                    intent.setData(Uri.parse(((RichContentMessage)message.getContent()).getUrl()));
                    ctx.startActivity(intent);
                    getAction = true;
                }
            }else if(TextUtils.equals(action, TextResolver.resolve(""))){
                if(message.getContent() instanceof RichContentMessage){
                    Intent intent = new Intent(ctx, EmbedHtmlActivity.class);
                    intent.putExtra(TextResolver.resolve(""),
                            ((RichContentMessage)message.getContent()).getUrl());
                    intent.putExtra(TextResolver.resolve(""),
                            json.optString(TextResolver.resolve("")));
                    ctx.startActivity(intent);
                    getAction = true;
                }
            }
            // 只要带有动作字段就视为已处理
            getAction = true;
        }
        return getAction;
    }

    /**
     * 获取会话最新的两条消息并据此做统计
     */
    public static void syncLatestMessages(final Message message){
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + message.getTargetId());
        // Asks RongIM for at most 2 latest messages of this private conversation; the callback
        // runs later and only drives analytics and logging, and errors are dropped.
        RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, message.getTargetId(),
                2, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // Unchecked cast: the result is treated as List<Message>.
                onLatestMessages((List<Message>) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            // Index 0 supplies the extra parsed below, while index 1 is only tested for an empty
            // extra; every event needs message 0 to come from someone other than the current user.
            public void onLatestMessages(List<Message> objects){
                //容错以返回null之后程序不会报错的保障
                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                if(objects != null && objects.size() > 0){
                    String msgExtra = RongMessageHelper.extractMessageExtra(objects.get(0));
                    // E.g. two messages, the second with no extra and the first from the peer,
                    // record one event here.
                    if(objects.size() > 1){
                        String msgExtra2 = RongMessageHelper.extractMessageExtra(objects.get(1));
                        if(TextUtils.isEmpty(msgExtra2)){
                            if(!TextUtils.equals(objects.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")){
                                TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                                Logger.log(TextResolver.resolve(""),
                                        TextResolver.resolve(""));
                            }
                        }
                    }

                    // parseJsonSafe returns null for an empty or malformed extra, which skips both
                    // checks below.
                    JSONObject json = RongMessageHelper.parseJsonSafe(msgExtra);
                    if(json != null){
                        if(json != null && TextUtils.equals(json.optString(TextResolver.resolve("")),
                                TextResolver.resolve(""))){
                            if(json.isNull(TextResolver.resolve(""))){
                                if(!TextUtils.equals(objects.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")){
                                    TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                                    Logger.log(TextResolver.resolve(""),
                                            TextResolver.resolve(""));
                                }
                            }
                        }
                        // An independent if rather than else-if, so both checks are evaluated on
                        // the same JSON.
                        if(json != null && TextUtils.equals(json.optString(TextResolver.resolve("")),
                                TextResolver.resolve(""))){
                            if(!TextUtils.equals(objects.get(0).getSenderUserId(), MyApplication.currentUser.getUserId().longValue() + "")){
                                TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                                Logger.log(TextResolver.resolve(""),
                                        TextResolver.resolve(""));
                            }
                        }
                    }
                }else{
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                }
            }
        });
    }

    /**
     * Returns null for a null or empty string, and for malformed JSON after printing the stack
     * trace, instead of throwing.
     */
    protected static JSONObject parseJsonSafe(String jsonData){
        JSONObject json = null;
        if(!TextUtils.isEmpty(jsonData)){
            try {
                json = new JSONObject(jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    /**
     * 解析消息当中的额外数据
     */
    public static String extractMessageExtra(Message message){
        // Only these four content types yield an extra; any other type, or one with no extra set,
        // returns null. message itself must be non-null.
        String extra = null;
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            extra = textMessage.getExtra();
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + textMessage.getContent());
            Logger.log(TextResolver.resolve("") + message.getSenderUserId(),
                    TextResolver.resolve("") + textMessage.getContent() +
                            TextResolver.resolve("") + extra);
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            extra = imageMessage.getExtra();
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            extra = voiceMessage.getExtra();

        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            extra = richContentMessage.getExtra();
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

        }
        return extra;
    }

    /**
     * 发送图文消息
     * @param ctx 上下文
     * @param content 文字内容
     * @param imageUrl 图片链接
     * @param toUser 给谁发送这个信息
     * @param msgExtra 额外的数据
     * @param ifSwitchActivity 是否需要打开私聊页面
     */
    public static void sendRichContent(Context ctx, String title, String content,
                                       String imageUrl, User toUser, String msgExtra,
                                       boolean ifSwitchActivity, final Handler handler, final int messageId){
        // && binds tighter than ||, so the send needs a non-null toUser, a CONNECTED status and
        // either the resolved marker in msgExtra or non-empty title, content and image URL.
        // msgExtra is dereferenced once the first two hold, so it must be non-null then; when the
        // check fails nothing is sent and the handler is never called.
        if(toUser != null && RongIM.getInstance().getCurrentConnectionStatus().equals(
                RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) &&
                (msgExtra.contains(TextResolver.resolve("")) ||
                        !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) &&
                                !TextUtils.isEmpty(imageUrl))){
            long userId = toUser.getUserId();
            if(ifSwitchActivity){
                // The private chat screen opens before the message is sent.
                RongIM.getInstance().startPrivateChat(ctx, userId + "", toUser.getAddress() + "");
            }
            RichContentMessage richContentMessage = RichContentMessage.obtain(title,
                    TextUtils.isEmpty(content) ? "" : content, imageUrl);
            if(!TextUtils.isEmpty(msgExtra)){
                richContentMessage.setExtra(msgExtra);
            }
            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId + "",
                    richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // The success result is cast to Integer; the handler only gets an
                            // empty Message whose what is messageId.
                            onSendSuccess((Integer) o);
                        }

                        public void onSendSuccess(Integer integer){
                            if(handler != null){
                                handler.obtainMessage(messageId).sendToTarget();
                            }
                        }

                        @Override
                        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                            // Failures are only logged; the handler is not notified.
                            Logger.log(TextResolver.resolve(""),
                                    TextResolver.resolve("") + errorCode.toString());
                        }
                    }, null);
        }
    }

    /**
     * 发送文本消息
     */
    public static void sendTextMessage(String content,
                                       String userId, String msgExtra, final Handler handler, final int messageId){
        // Unlike sendRichContent, nothing here checks the connection status or the content before
        // sending.
        TextMessage textMessage = TextMessage.obtain(content);
        // The extra is attached only when non-empty.
        if(!TextUtils.isEmpty(msgExtra)){
            textMessage.setExtra(msgExtra);
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

        }
        // Sent to userId as given; success posts messageId to the handler when there is one,
        // failure is only logged.
        RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, userId, textMessage, "", "", new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Object o) {
                onSendSuccess((Integer) o);
            }

            public void onSendSuccess(Integer integer){
                if(handler != null){
                    handler.obtainMessage(messageId).sendToTarget();
                }
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                Logger.log(TextResolver.resolve(""),
                        TextResolver.resolve("") + errorCode.toString());
            }
        }, null);
    }
}
