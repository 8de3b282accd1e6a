/*
 * Hosts a one-to-one chat: a ConversationFragment shows the messages while the activity runs a
 * bottom panel whose layout is a small state machine driven by per-conversation flags, cached
 * message extras, VIP status and server replies. Intents, ChatListener callbacks (registered with
 * ChatHelper only between onResume and onPause) and network responses routed by request id through
 * onResponse mostly end by posting handler message 11. Message 11 reads the stored conversation
 * state and the cached MessageExtra and picks a state for switchState. switchState shows one of
 * three bottom containers and fills it with prompts, gift, option or quick-reply views, several of
 * them inflated lazily from ViewStubs. Failed text sends and state updates are saved to
 * preferences and replayed from onResume.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoCache;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.listener.ChatListener;
import cn.pelderix.meetoftuhao.manager.ChatHelper;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.GiftAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.message.adapter.QuestionOptionAdapter;
import cn.pelderix.meetoftuhao.module.message.fragment.ConversationFragment;
import cn.pelderix.meetoftuhao.module.message.push.MessageQuota;
import cn.pelderix.meetoftuhao.module.message.push.MessageRecall;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import cn.pelderix.meetoftuhao.view.LinearLayoutForListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;
import frame.listener.ThrottledClickListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every bottom prompt and button, as the inflate listener of the
 * three ViewStubs (to record which ones exist), as item listener of the present list and as the
 * ChatListener that ChatHelper calls back while the screen is resumed.
 */
public class ChatFragmentActivity extends BaseActivity implements View.OnClickListener,
        ViewStub.OnInflateListener, AdapterView.OnItemClickListener, ChatListener {
    /**
     * Loaded by handler message 11 from the cache under currentMessageKey; the option,
     * accept-gift, expire-time, date reply/agree and quick-reply paths read it afterwards, so they
     * depend on message 11 having run first.
     */
    private MessageExtra messageExtra;
    private RelativeLayout quickReplyLayout;
    /**
     * Snapshot of RongMessageHelper.getConversationState for this peer, re-read right before most
     * decisions because sends and responses rewrite the stored state; values are looked up by
     * resolved keys and cast to String or Boolean.
     */
    private ConcurrentHashMap<String, Object> chatStateMap;
    /**
     * Result of isSuccessCode on the latest status; message 11 only runs its detailed branch when
     * this is false for a non-official peer, or when shouldShowState rejects the message type.
     */
    private boolean flagSet;
    private Button giftCancelBtn;
    private Button giftGiveBtn;
    private GiftAdapter giftAdapter;
    /**
     * Parsed from response 101; its content fills the quick-reply view and its content and extra
     * are what the quick-reply click sends.
     */
    private Greet greet;
    private ViewStub acceptGiftStub;
    private Button acceptGiftCancelBtn;
    private Button acceptGiftAcceptBtn;
    private SimpleDraweeView acceptGiftImage;
    private TextView acceptGiftCoinTx;
    private TextView acceptGiftNameTx;
    private TextView acceptGiftDescTx;
    private TextView rechargeTx;
    private TextView balanceTx;
    private TextView topReportTv;
    private LinearLayout tipsLayout;
    private ImageView tipsCloseIv;
    private String chatTitle;
    private LinearLayout buyVipPromptLl;
    private LinearLayout bottomMenuLayout;
    private RelativeLayout voiceBtnRl;
    private RelativeLayout giftBtnRl;
    private RelativeLayout replyBtnRl;
    private PopupWindow presentPopup;
    private Present selectedPresent;
    /**
     * Cached popup height; zero means it has not been measured yet, so showPresentPopup measures
     * once and reuses the value.
     */
    private int popupHeight;
    private TextView quickReplyContentTx;
    private LinearLayout giftPromptLl;
    /**
     * Preference string handed to message 11 through onMessageExtraUpdated; used as the cache key
     * of messageExtra, and later removed or rewritten after a gift decision or a reply send.
     */
    private String currentMessageKey;
    /**
     * Goods shown or selected for giving or accepting; set by message 12, response 201,
     * inflateAcceptGift and response 204, and read by the give, accept and decline clicks.
     */
    private Goods currentGoods;
    /**
     * Computed in message 12 by comparing the goods price with the matching balance; the give
     * button opens recharge when false and calls giveGift when true.
     */
    private boolean giftAffordable;
    /**
     * Set when message 3 issues a state request instead of switching locally; response 200/300
     * then falls back to the gift-pay state only while it is set, and clears it.
     */
    private boolean awaitingFlag;
    private User targetUser;
    private PresentAdapter presentAdapter;
    private RelativeLayout acceptGiftMainRl;
    private TextView optionHelloTx;
    private LinearLayout freeChatLl;
    /**
     * Set by the free-chat click so that the next successful response 200 increments the used
     * free-chat counter exactly once.
     */
    private boolean freeChatRequested;
    private TextView freeChatPromptTx;
    private RelativeLayout sayHelloBottomRl;
    private RelativeLayout dateOperationBottomRl;
    private LinearLayout replyDatePromptLl;
    private LinearLayout agreeDatePromptLl;
    private RelativeLayout commonBottomRl;
    private LinearLayout tempPromptLl;
    private TextView giftPromptTx;
    private TextView buyVipPromptTx;
    private TextView replyDatePromptTx;
    private TextView agreeDatePromptTx;
    private TextView tempPromptTx;
    public String chatUserId;
    private TextView chatNameTx;
    private LinearLayout backLayout;
    private ViewStub giftStub;
    private HorizontalListView giftListView;
    private ViewStub optionStub;
    private RelativeLayout optionGroupRl;
    private LinearLayoutForListView optionListLayout;
    private RelativeLayout bottomCoverRl;
    /**
     * Created lazily in message 11 and used to look up the extra for the current key; other paths
     * write through the static CacheStore.put and CacheStore.remove.
     */
    private CacheStore<MessageExtra> cachedExtra;
    /**
     * State codes passed to switchState; switchState and the show*Bottom switches compare raw
     * numbers equal to these values (for example 2 is stateBuy, 9 is stateAgree), so changing a
     * value here means changing those switches too.
     */
    private int stateIdle = 0;
    private int stateChat = 1;
    private int stateBuy = 2;
    private int stateGiftPay = 3;
    private int stateQuickReply = 4;
    private int stateAccept = 5;
    private int stateAcceptGift = 6;
    private int stateFreeChat = 7;
    private int stateReply = 8;
    private int stateAgree = 9;
    private int stateOffer = 10;
    /**
     * True means the next onResume posts message 11 from the stored key; onCreate and onNewIntent
     * clear it when they start request 100 themselves, so the panel is not decided twice, and
     * onPause sets it back.
     */
    private boolean refreshOnResume = true;
    private ConversationFragment conversationFragment = null;
    /**
     * These three flags are set only in onInflate; they guard the view fields filled after
     * inflation. Setting a never-inflated ViewStub to VISIBLE would inflate it without those
     * fields being found, so the unguarded paths call the inflate* methods instead.
     */
    private boolean optionStubInflated = false;
    private boolean giftStubInflated = false;
    private boolean acceptGiftStubInflated = false;
    /**
     * Holds one of two resolved currency markers chosen in message 12; the give click compares it
     * to choose the currency type passed to giveGift (0 or 1) and which recharge path to open.
     */
    String giftCurrency = "";

    /**
     * Bound to the looper of the thread that builds the activity, so every state decision below
     * runs on the UI thread. It handles four codes: 3 after the temp-prompt send, 10 for a chosen
     * question option, 11 for the full state decision and 12 for the selected gift.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 3 matches the value passed together with this handler to
                // RongMessageHelper.sendTextMessage by the temp-prompt click.
                case 3: {
                    awaitingFlag = false;
                    chatStateMap = RongMessageHelper.getConversationState(chatUserId);
                    String state = (String) chatStateMap.get(TextResolver.a(""));
                    // Stores the current extra's record id with true; the record branch of message
                    // 11 compares the stored record id with the extra and reads this flag to
                    // choose chat or gift-pay over the offer prompt, whereas a new record is
                    // stored there with false.
                    RongMessageHelper.saveConversationText(chatUserId, null, "" + messageExtra.getRecordId(), true);
                    if (!TextUtils.equals(state, TextResolver.a("")) || !TextUtils.equals(state, TextResolver.a(""))) {
                        RongMessageHelper.saveConversationText(chatUserId, TextResolver.a(""), null, null);
                        // With awaitingFlag set the local switch below is skipped and response 200
                        // decides: chat when the returned status matches, otherwise gift-pay with
                        // the greet VIP prompt.
                        awaitingFlag = true;
                        requestCheckedChat(1, 200, null, true);
                    }
                    // Only reached without a pending request: VIP with one status or any user with
                    // the other status may chat, everyone else gets the gift-pay state.
                    if (!awaitingFlag) {
                        if (MyApplication.isVip() && TextUtils.equals(state, TextResolver.a(""))
                                || TextUtils.equals(state, TextResolver.a(""))) {
                            switchState(stateChat, null);
                            break;
                        }
                        switchState(stateGiftPay, MyApplication.userConfig.getGreetVipPromptText());
                    }
                    break;
                }
                // A tapped question option arrives here from the single-option view in
                // inflateOptions or from QuestionOptionAdapter, which shares this handler.
                case 10: {
                    QuestionOption option = (QuestionOption) msg.obj;
                    // Type 1 makes the send callback run the type-1 update: it stores state,
                    // requests 200, switches state and clears the options of the cached extra so
                    // the option panel is not offered again for this message.
                    sendTextMessage(option.getReplyText(), messageExtra.getContent(), 1);
                    RongMessageHelper.markNotified(chatUserId);
                    // Only extras with source 1 also report the answer to the server (request 102)
                    // and to analytics; other sources just send the chat message.
                    if (messageExtra.getSource() == 1) {
                        RequestFactory.answerQuestion(chatUserId, option.getId(), messageExtra.getQuestionId())
                                .requestTagged(getSelf(), 102, TextResolver.a(""));
                        Analytics.logQuestionAnswered();
                    }
                    break;
                }
                // Central decision: msg.obj is the preference key posted by onMessageExtraUpdated.
                // It reloads the stored conversation flags, looks up the cached MessageExtra for
                // the key, then picks a state from the message type, the flags and VIP status.
                case 11: {
                    Logger.debug(TextResolver.a(""), TextResolver.a(""));
                    Logger.debug(TextResolver.a(""), TextResolver.a("") + chatUserId);
                    currentMessageKey = (String) msg.obj;
                    Logger.debug(TextResolver.a("") + chatUserId + TextResolver.a(""), "" + currentMessageKey);
                    chatStateMap = RongMessageHelper.getConversationState(chatUserId);
                    // A conversation with no stored state gets an empty map, so every flag below
                    // reads as null and the null-safe comparisons treat them as unset.
                    if (chatStateMap == null) {
                        chatStateMap = new ConcurrentHashMap<>();
                    }
                    String whisper = (String) chatStateMap.get(TextResolver.a(""));
                    Boolean isReply = (Boolean) chatStateMap.get(TextResolver.a(""));
                    String fcpay = (String) chatStateMap.get(TextResolver.a(""));
                    String noticeCode = (String) chatStateMap.get(TextResolver.a(""));
                    Logger.debug(TextResolver.a(""), TextResolver.a("") + whisper + TextResolver.a("") + isReply
                            + TextResolver.a("") + fcpay + TextResolver.a("") + noticeCode);
                    flagSet = isSuccessCode(whisper);
                    if (cachedExtra == null) {
                        cachedExtra = new CacheStore<>();
                    }
                    Logger.debug(TextResolver.a(""), TextResolver.a("") + currentMessageKey);
                    messageExtra = cachedExtra.get(currentMessageKey);
                    String messageType;
                    // With no cached extra the message type is null, which makes shouldShowState
                    // return true.
                    if (messageExtra != null) {
                        messageType = messageExtra.getType();
                    } else {
                        messageType = null;
                    }
                    // Because && binds tighter than ||, the detailed branch runs when the status
                    // flag is unset for a non-official peer, or when the type is one that
                    // shouldShowState rejects; otherwise the code drops to the plain chat state at
                    // the end.
                    if (!flagSet && !MessageQuota.isOfficialAccount(chatUserId)
                            || !shouldShowState(messageExtra, messageType)) {
                        // Without an extra the state comes only from the stored flags: the reply
                        // flag, the whisper status, the payment marker and the notice code.
                        if (messageExtra == null) {
                            Logger.debug(TextResolver.a(""), TextResolver.a(""));
                            // When the peer has replied, a matching whisper status defers to the
                            // payment marker: one value opens the gift-buy prompt, the other lets
                            // VIPs chat and sends others to gift-pay; any other marker leaves the
                            // panel unchanged.
                            if (isReply != null && isReply) {
                                if (TextUtils.equals(whisper, TextResolver.a(""))) {
                                    if (TextUtils.equals(fcpay, TextResolver.a(""))) {
                                        switchState(stateBuy, MyApplication.userConfig.getGiftPromptText());
                                        break;
                                    }
                                    if (TextUtils.equals(fcpay, TextResolver.a(""))) {
                                        if (MyApplication.isVip()) {
                                            switchState(stateChat, null);
                                            break;
                                        }
                                        switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                                    }
                                    break;
                                }
                                // A matching notice code sends the user to the gift-buy prompt
                                // even though the peer has replied.
                                if (!TextUtils.isEmpty(noticeCode) && TextUtils.equals(noticeCode, TextResolver.a(""))) {
                                    Logger.debug(TextResolver.a(""), TextResolver.a(""));
                                    switchState(stateBuy, MyApplication.userConfig.getGiftPromptText());
                                    break;
                                }
                                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                                // Non-VIPs whose whisper status does not match get the VIP prompt;
                                // VIPs and matching statuses fall through to chat.
                                if (!MyApplication.isVip() && !TextUtils.equals(whisper, TextResolver.a(""))) {
                                    switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                                    break;
                                }
                                switchState(stateChat, null);
                                break;
                            }
                            // Without a reply flag, gift-pay is shown unless the whisper status
                            // matches the first constant, or the user is VIP and it matches the
                            // second.
                            if (!TextUtils.equals(whisper, TextResolver.a(""))
                                    && (!MyApplication.isVip() || !TextUtils.equals(whisper, TextResolver.a("")))) {
                                switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                                break;
                            }
                            switchState(stateChat, null);
                            break;
                        }
                        // First typed branch: the extra's content is JSON and one of its fields
                        // becomes the stored conversation text. Pending options open the option
                        // panel (state 5); otherwise VIPs chat, and non-VIPs get the cover (idle)
                        // when the cover flag is stored, or gift-pay when it is not.
                        if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            JSONObject stateData;
                            try {
                                stateData = new JSONObject(messageExtra.getContent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed content leaves stateData null, so the resolved default
                                // text is stored instead of a field value.
                                stateData = null;
                            }
                            String messageTextContent = stateData != null
                                    && !TextUtils.isEmpty(stateData.optString(TextResolver.a("")))
                                    ? stateData.optString(TextResolver.a("")) : TextResolver.a("");
                            RongMessageHelper.saveConversationAll(chatUserId, null, messageTextContent, false, null, null, null,
                                    null, null);
                            if (messageExtra.getOptions() != null) {
                                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                                switchState(stateAccept, null);
                            } else if (MyApplication.isVip()) {
                                switchState(stateChat, null);
                            } else {
                                Boolean covered = (Boolean) chatStateMap.get(TextResolver.a(""));
                                if (covered != null && covered) {
                                    // switchState may still turn this idle state into chat when
                                    // MessageQuota reports free quota left for the peer.
                                    switchState(stateIdle, null);
                                } else {
                                    switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                                }
                            }
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            Logger.debug(TextResolver.a(""), TextResolver.a(""));
                            Logger.debug(TextResolver.a(""), TextResolver.a("") + messageExtra.getContent());
                            String balance;
                            if (messageExtra.getContent() != null && messageExtra.getGreetType() != null) {
                                balance = "" + messageExtra.getGreetType().intValue();
                            } else {
                                balance = TextResolver.a("");
                            }
                            if (MyApplication.isVip()) {
                                RongMessageHelper.saveConversationAll(chatUserId, TextResolver.a(""), balance, true, null, null,
                                        null, null, null);
                                switchState(stateChat, null);
                            } else if (TextUtils.equals(balance, TextResolver.a(""))) {
                                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                                // The branch is only taken when balance equals a resolved
                                // constant, and that constant is what gets parsed here and passed
                                // to requestPayment as the greet type.
                                requestPayment(Integer.parseInt(balance));
                            } else {
                                RongMessageHelper.saveConversationAll(chatUserId, TextResolver.a(""), balance, true, null, null,
                                        null, null, null);
                                requestCheckedChat(1, 200, null, true);
                                switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                            }
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            Logger.debug(TextResolver.a(""), TextResolver.a(""));
                            checkExpireTime();
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            if (!TextUtils.equals(whisper, TextResolver.a(""))) {
                                RongMessageHelper.saveConversationFlags(chatUserId, TextResolver.a(""), null, true, null);
                                requestCheckedChat(1, 200, null, true);
                            }
                            if (!TextUtils.equals(whisper, TextResolver.a("")) && !MyApplication.isVip()) {
                                switchState(stateGiftPay, MyApplication.userConfig.getDateVipPromptText());
                            } else {
                                switchState(stateChat, null);
                            }
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            Boolean replied = (Boolean) chatStateMap.get(TextResolver.a(""));
                            Boolean agreed = (Boolean) chatStateMap.get(TextResolver.a(""));
                            if (replied != null && replied) {
                                if (MyApplication.isVip() && TextUtils.equals(whisper, TextResolver.a(""))
                                        || TextUtils.equals(whisper, TextResolver.a(""))) {
                                    switchState(stateChat, null);
                                } else {
                                    switchState(stateGiftPay, MyApplication.userConfig.getDateVipPromptText());
                                }
                            } else if (agreed != null && !agreed) {
                                if (!TextUtils.equals(whisper, TextResolver.a(""))
                                        && (!MyApplication.isVip() || !TextUtils.equals(whisper, TextResolver.a("")))
                                        && !MyApplication.isPrivilegedUser()) {
                                    switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                                } else {
                                    switchState(stateChat, null);
                                }
                            } else if (agreed != null && agreed) {
                                switchState(stateAgree, MyApplication.userConfig.getAgreeDatePromptText());
                            }
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            TextResolver.a("");
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            Boolean replied = (Boolean) chatStateMap.get(TextResolver.a(""));
                            String savedDateId = (String) chatStateMap.get(TextResolver.a(""));
                            String dateId;
                            if (messageExtra.getDateId() != 0L) {
                                dateId = "" + messageExtra.getDateId();
                            } else {
                                dateId = null;
                            }
                            // Example: extra date id 0 gives null, and a conversation with no
                            // stored date id also yields null, so the ids compare equal and the
                            // stored reply flag decides.
                            if (TextUtils.equals(savedDateId, dateId)) {
                                if (replied != null && replied) {
                                    if (MyApplication.isVip() && TextUtils.equals(whisper, TextResolver.a(""))
                                            || TextUtils.equals(whisper, TextResolver.a(""))
                                            || MyApplication.isPrivilegedUser()) {
                                        switchState(stateChat, null);
                                    } else {
                                        switchState(stateGiftPay, MyApplication.userConfig.getDateVipPromptText());
                                    }
                                } else {
                                    switchState(stateReply, MyApplication.userConfig.getReplyDatePromptText());
                                }
                            } else {
                                RongMessageHelper.saveConversationFlags(chatUserId, null, false, false, dateId);
                                switchState(stateReply, MyApplication.userConfig.getReplyDatePromptText());
                            }
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            Boolean answered = (Boolean) chatStateMap.get(TextResolver.a(""));
                            if (TextUtils.equals((String) chatStateMap.get(TextResolver.a("")),
                                    "" + messageExtra.getRecordId())) {
                                if (answered) {
                                    if (MyApplication.isVip() && TextUtils.equals(whisper, TextResolver.a(""))
                                            || TextUtils.equals(whisper, TextResolver.a(""))) {
                                        switchState(stateChat, null);
                                    } else {
                                        switchState(stateGiftPay, MyApplication.userConfig.getGreetVipPromptText());
                                    }
                                } else {
                                    switchState(stateOffer, MyApplication.userConfig.getTempPromptText());
                                }
                            } else {
                                RongMessageHelper.saveConversationText(chatUserId, TextResolver.a(""),
                                        "" + messageExtra.getRecordId(), false);
                                switchState(stateOffer, MyApplication.userConfig.getTempPromptText());
                            }
                        } else if (messageExtra != null && TextUtils.equals(messageType, TextResolver.a(""))) {
                            if (!TextUtils.equals(whisper, TextResolver.a("")) || !TextUtils.equals(whisper, TextResolver.a(""))) {
                                RongMessageHelper.saveConversationFlags(chatUserId, TextResolver.a(""), null, null, null);
                                requestCheckedChat(1, 200, null, true);
                            }
                            if (MyApplication.isVip() && TextUtils.equals(whisper, TextResolver.a(""))
                                    || TextUtils.equals(whisper, TextResolver.a(""))) {
                                switchState(stateChat, null);
                            } else {
                                switchState(stateGiftPay, MyApplication.userConfig.getGreetVipPromptText());
                            }
                        }
                        Logger.debug(TextResolver.a(""), TextResolver.a(""));
                        break;
                    }
                    // Reached when the status flag is set or the peer is official, and
                    // shouldShowState accepts the type: the user may chat freely.
                    switchState(stateChat, null);
                    break;
                }
                // Code 12 carries the selected Goods, posted by inflateGifts for the first item,
                // by GiftAdapter and by refreshGiftState after returning from a recharge.
                case 12: {
                    currentGoods = (Goods) msg.obj;
                    String balanceTxt;
                    // Goods with a non-zero money price are paid in money, others in points; the
                    // matching balance is shown and compared with the price.
                    if (acceptGoodsCheck(currentGoods.getMoneyPrice(), currentGoods.getPointPrice())) {
                        giftCurrency = TextResolver.a("");
                        balanceTxt = GeneralUtils.formatNumber(MyApplication.currentUser.getMoneyBalance().doubleValue())
                                + TextResolver.a("");
                        // A null balance counts as 0. Example: money price 5.0 against balance 3.0
                        // compares greater than zero, so the recharge link shows and
                        // giftAffordable becomes false; against balance 8.0 the link hides and the
                        // gift can be given.
                        if (Double.compare(currentGoods.getMoneyPrice(), MyApplication.currentUser.getMoneyBalance() == null
                                ? 0.0 : MyApplication.currentUser.getMoneyBalance().doubleValue()) > 0) {
                            rechargeTx.setVisibility(View.VISIBLE);
                            giftGiveBtn.setTag(TextResolver.a(""));
                            giftGiveBtn.setText(TextResolver.a(""));
                            giftAffordable = false;
                        } else {
                            rechargeTx.setVisibility(View.GONE);
                            giftGiveBtn.setTag(TextResolver.a(""));
                            giftGiveBtn.setText(TextResolver.a(""));
                            giftAffordable = true;
                        }
                    } else {
                        giftCurrency = TextResolver.a("");
                        balanceTxt = GeneralUtils.formatNumber(MyApplication.currentUser.getPointBalance().doubleValue())
                                + TextResolver.a("");
                        if (Double.compare(currentGoods.getPointPrice(), MyApplication.currentUser.getPointBalance() != null
                                ? MyApplication.currentUser.getPointBalance().doubleValue() : 0.0) > 0) {
                            rechargeTx.setVisibility(View.VISIBLE);
                            giftAffordable = false;
                            giftGiveBtn.setText(TextResolver.a(""));
                            giftGiveBtn.setTag(TextResolver.a(""));
                        } else {
                            rechargeTx.setVisibility(View.GONE);
                            giftGiveBtn.setTag(TextResolver.a(""));
                            giftGiveBtn.setText(TextResolver.a(""));
                            giftAffordable = true;
                        }
                    }
                    balanceTx.setText(TextResolver.a("") + balanceTxt);
                    break;
                }
                default:
                    break;
            }
        }
    };
    private int presentMode = 0;

    /**
     * Order matters: views must be bound before readIntent writes the title and button visibility,
     * readIntent must set chatUserId before the state is chosen, and loadConversation reads the
     * title text into the fragment URI.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
        setContentView(cn.pelderix.meetoftuhao.R.layout.activity_test2_fragment);
        initViews();
        readIntent();
        chooseInitialState();
        // On a new day (or with no matching stored status) the server state is fetched with
        // request 100; clearing refreshOnResume stops the first onResume from posting message 11
        // before that response arrives.
        if (needsStateRefresh()) {
            refreshOnResume = false;
            showLoadingDialog(null);
            requestCheckedChat(-1, 100, null, false);
        }
        loadConversation();
        trackMessageExtra();
    }

    // Reports the cached message extra once and marks it as tracked
    private void trackMessageExtra() {
        // Official accounts are not counted as opened chats.
        if (!MessageQuota.isOfficialAccount(chatUserId)) {
            Analytics.logChatOpened();
        }
        // The extra is found through a preference entry keyed by current user id plus peer id, the
        // same key onResume and the responses pass to onMessageExtraUpdated.
        String key = PrefUtils.loadAppString(TextResolver.a("") + MyApplication.getCurrentUserId().longValue() + chatUserId);
        MessageExtra extra = new CacheStore<MessageExtra>().get(key);
        // Only four resolved message types are reported, and only once, because the tracked flag
        // is written back under the same key.
        if (extra != null && !extra.isTracked() && (TextUtils.equals(extra.getType(), TextResolver.a(""))
                || TextUtils.equals(extra.getType(), TextResolver.a(""))
                || TextUtils.equals(extra.getType(), TextResolver.a(""))
                || TextUtils.equals(extra.getType(), TextResolver.a("")))) {
            RongMessageHelper.consumePendingNotice(chatUserId);
            // Question and date types report source 1 and source 2 separately; other sources and
            // the other two types only consume the pending notice.
            if (TextUtils.equals(extra.getType(), TextResolver.a(""))) {
                if (extra.getSource() == 1) {
                    Analytics.logQuestionShown();
                } else if (extra.getSource() == 2) {
                    Analytics.logSecondSourceShown();
                }
            } else if (TextUtils.equals(extra.getType(), TextResolver.a(""))) {
                if (extra.getSource() == 1) {
                    Analytics.logDateShown();
                } else if (extra.getSource() == 2) {
                    Analytics.logSecondSourceShown();
                }
            }
            extra.setTracked(true);
            CacheStore.put(key, extra);
        }
    }

    /**
     * Returns true for a null extra and false for five resolved types; message 11 treats false as
     * a reason to run its detailed type branch even when the status flag is set. Example: a null
     * extra gives true, so a set flag leads straight to chat.
     */
    protected boolean shouldShowState(MessageExtra extra, String type) {
        boolean result = extra == null || !TextUtils.equals(type, TextResolver.a(""));
        if (extra != null && TextUtils.equals(type, TextResolver.a(""))) {
            result = false;
        }
        if (extra != null && TextUtils.equals(type, TextResolver.a(""))) {
            result = false;
        }
        if (extra != null && TextUtils.equals(type, TextResolver.a(""))) {
            result = false;
        }
        if (extra != null && TextUtils.equals(type, TextResolver.a(""))) {
            result = false;
        }
        return result;
    }

    /**
     * Reuses one fragment across onNewIntent and points it at a conversation URI for the current
     * peer.
     */
    private void loadConversation() {
        if (conversationFragment == null) {
            conversationFragment = new ConversationFragment();
        }
        // The conversation type comes from the last path segment of the intent data, upper-cased
        // for Enum.valueOf, which throws IllegalArgumentException for a name that is not a
        // ConversationType; without data a private chat is assumed.
        Conversation.ConversationType type = getIntent().getData() != null
                ? Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment()
                .toUpperCase(Locale.US)) : Conversation.ConversationType.PRIVATE;
        // Clearing the adapter first keeps messages of the previous peer from staying visible when
        // onNewIntent switches conversations.
        if (conversationFragment.getMessageAdapter() != null) {
            conversationFragment.getMessageAdapter().clear();
            conversationFragment.getMessageAdapter().notifyDataSetChanged();
        }
        // The URI carries the package name, the lower-cased type name as a path segment and the
        // peer id and current title as query parameters for the fragment to read.
        Uri uri = Uri.parse(TextResolver.a("") + getApplicationInfo().packageName).buildUpon()
                .appendPath(TextResolver.a("")).appendPath(type.getName().toLowerCase())
                .appendQueryParameter(TextResolver.a(""), chatUserId)
                .appendQueryParameter(TextResolver.a(""), chatNameTx.getText().toString())
                .build();
        conversationFragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(cn.pelderix.meetoftuhao.R.id.conversation_layout, conversationFragment);
        // commitAllowingStateLoss lets this run from onNewIntent after state has been saved
        // without throwing; the transaction may be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * The expire check needs server time, so the decision is finished in response 204.
     */
    protected void checkExpireTime() {
        showLoadingDialog(null);
        RequestFactory.buildNoParamRequest().request(getSelf(), 204);
    }

    /**
     * Each resume re-registers this activity with ChatHelper, refreshes the gift balance after a
     * possible recharge, and re-decides the panel unless onCreate/onNewIntent already started
     * request 100.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ChatHelper.getInstance().setListener(this);
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, TextResolver.a(""));
        Logger.debug(TextResolver.a(""), TextResolver.a("") + chatUserId);
        if (giftStubInflated) {
            Logger.debug(TextResolver.a(""), TextResolver.a(""));
            refreshGiftState();
        }
        if (refreshOnResume) {
            onMessageExtraUpdated(PrefUtils.loadAppString(TextResolver.a("") + MyApplication.getCurrentUserId().longValue() + chatUserId));
        }
        // Coming back from the VIP purchase screen: if the VIP prompt is still showing but the
        // user is now VIP, the state is pushed to the server and the chat opens.
        if (buyVipPromptLl.getVisibility() == View.VISIBLE && MyApplication.isVip()) {
            requestCheckedChat(1, 200, null, true);
            RongMessageHelper.saveConversationAll(chatUserId, TextResolver.a(""), null, null, null, null, null, null, null);
            switchState(stateChat, null);
        }
        // Retries run on every resume so a send that failed while the screen was active is
        // replayed the next time it is shown.
        retryPendingMessages();
        MessageRecall.refresh(chatUserId);
    }

    // Re-sends a message or a state update that failed earlier
    @Override
    public void retryPendingMessages() {
        // The stored string has the format written by the send error callbacks: text, extra, type
        // and local message id joined by a resolved separator, so split yields exactly four parts
        // in that order.
        String pendingMessage = PrefUtils.loadAppString(TextResolver.a("") + MyApplication.currentUser.getId().longValue() + chatUserId);
        if (!TextUtils.isEmpty(pendingMessage)) {
            String[] parts = pendingMessage.split(TextResolver.a(""));
            resendTextMessage(parts[0], parts[1], parts[2], parts[3]);
        }
        // The pending state update uses the format written by requestCheckedChat (type then
        // content); it is replayed with request id 300 so failures are kept silent by onError.
        String pendingState = PrefUtils.loadAppString(TextResolver.a("") + MyApplication.currentUser.getId().longValue() + chatUserId);
        if (!TextUtils.isEmpty(pendingState)) {
            String[] parts = pendingState.split(TextResolver.a(""));
            resendChatState(parts[0], parts[1], 300);
        }
    }

    /**
     * The failed local message is deleted first so the conversation does not show both the failed
     * and the re-sent copy; a non-numeric id skips the delete. Success clears the pending entry,
     * failure rewrites it with the new message id.
     */
    private void resendTextMessage(final String text, final String extra, final String typeText, String messageId) {
        try {
            int id = Integer.parseInt(messageId);
            RongIM.getInstance().deleteMessages(new int[]{id}, null);
        } catch (NumberFormatException e) {}
        TextMessage message = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(extra)) {
            message.setExtra(extra);
        }
        RongIM.getInstance()
                .sendMessage(Conversation.ConversationType.PRIVATE, "" + chatUserId, message, null, null,
                new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                PrefUtils.saveAppString(TextResolver.a("") + MyApplication.currentUser.getId().longValue()
                        + chatUserId, null);
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode code) {
                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                PrefUtils.saveAppString(TextResolver.a("") + MyApplication.currentUser.getId().longValue()
                        + chatUserId,
                        text + TextResolver.a("") + extra + TextResolver.a("") + typeText + TextResolver.a("") + integer);
            }
        }, null);
    }

    /**
     * A non-numeric type drops the retry silently; the pending entry is only cleared by response
     * 200/300.
     */
    private void resendChatState(String type, String content, int requestId) {
        try {
            int stateType = Integer.parseInt(type);
            RequestFactory.buildNameTypeDataRequest(chatUserId, stateType, content).request(this, requestId);
        } catch (NumberFormatException e) {}
    }

    /**
     * Background retries (300) fail quietly; all other request errors use the base class handling.
     */
    @Override
    public void onError(int requestId) {
        if (requestId != 300) {
            super.onError(requestId);
        }
    }

    /**
     * Re-runs the gift affordability check with the current goods so balances updated elsewhere
     * are reflected.
     */
    private void refreshGiftState() {
        handler.obtainMessage(12, currentGoods).sendToTarget();
    }

    /**
     * Title and peer id come from the intent data query; the title is also stored so a later start
     * without data can reuse it, in which case chatUserId keeps its earlier value.
     */
    private void readIntent() {
        chatTitle = "";
        if (getIntent().getData() != null) {
            chatTitle = getIntent().getData().getQueryParameter(TextResolver.a(""));
            chatUserId = getIntent().getData().getQueryParameter(TextResolver.a(""));
            MyApplication.currentChatUserId = chatUserId;
            chatNameTx.setText(chatTitle);
            PrefUtils.saveAppString(TextResolver.a(""), chatTitle);
        } else {
            chatTitle = PrefUtils.loadAppString(TextResolver.a(""));
            if (chatTitle == null) {
                chatTitle = "";
            }
        }
        // For reportable peers the report link shows, and the tips bar appears only the first
        // time, because the stored flag defaults to true and is flipped to false when shown.
        if (MessageQuota.isReportable(chatUserId)) {
            topReportTv.setVisibility(View.VISIBLE);
            if (PrefUtils.readAppBoolean(TextResolver.a(""), true)) {
                PrefUtils.saveAppBoolean(TextResolver.a(""), false);
                tipsLayout.setVisibility(View.VISIBLE);
            }
        }
        // The voice button needs a privileged user, a ready call engine and a non-official peer;
        // the gift button needs a privileged user, gifts enabled and a non-official peer; the
        // reply button shows only for one resolved peer id.
        voiceBtnRl.setVisibility(MyApplication.isPrivilegedUser() && CallUtils.isAgoraCallReady()
                && !MessageQuota.isOfficialAccount(chatUserId) ? View.VISIBLE : View.GONE);
        giftBtnRl.setVisibility(MyApplication.isPrivilegedUser() && !MyApplication.isGiftDisabled()
                && !MessageQuota.isOfficialAccount(chatUserId) ? View.VISIBLE : View.GONE);
        replyBtnRl.setVisibility(!TextUtils.equals(chatUserId, TextResolver.a("")) ? View.GONE : View.VISIBLE);
    }

    /**
     * A provisional state shown before any server reply: non-official chats for non-VIPs start at
     * gift-pay, which switchState turns into chat while free quota remains.
     */
    private void chooseInitialState() {
        if (!MessageQuota.isOfficialAccount(chatUserId) && !MyApplication.isVip()) {
            switchState(stateGiftPay, MyApplication.userConfig.getGreetVipPromptText());
        } else {
            switchState(stateChat, null);
        }
    }

    /**
     * setIntent comes first so readIntent and loadConversation read the new data; unlike onCreate,
     * views are not rebound and no initial state is chosen, so the panel keeps its layout until a
     * response or message 11 changes it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent();
        if (needsStateRefresh()) {
            refreshOnResume = false;
            showLoadingDialog(null);
            requestCheckedChat(-1, 100, null, false);
        }
        loadConversation();
    }

    // Stores today's server time and tells whether the chat state should be requested again
    private boolean needsStateRefresh() {
        // The last check time is kept per user and peer; the server time is the latest value
        // stored under a shared key. Long.parseLong throws NumberFormatException if either stored
        // value is not a number.
        String lastTime = PrefUtils.loadAppString(TextResolver.a("") + MyApplication.getCurrentUserId().longValue() + chatUserId);
        String serverTime = PrefUtils.loadAppString(TextResolver.a(""));
        boolean newDay;
        // The first check for this peer stores the server time and counts as a new day.
        if (TextUtils.isEmpty(lastTime)) {
            PrefUtils.saveAppString(TextResolver.a("") + MyApplication.getCurrentUserId().longValue() + chatUserId, serverTime);
            newDay = true;
        } else {
            int dayDiff = GeneralUtils.compareDays(new Date(Long.parseLong(lastTime)), new Date(Long.parseLong(serverTime)));
            if (dayDiff == 0) {
                newDay = false;
            } else if (dayDiff < 0) {
                PrefUtils.saveAppString(TextResolver.a("") + MyApplication.getCurrentUserId().longValue() + chatUserId, serverTime);
                newDay = true;
            } else {
                newDay = false;
            }
        }
        ConcurrentHashMap<String, Object> map = RongMessageHelper.getConversationState(chatUserId);
        // The day test only counts when a state map exists and its status equals the resolved
        // constant; otherwise the method returns true, so for example a peer with no stored state
        // is always refreshed.
        return map != null && TextUtils.equals(TextResolver.a(""), (String) map.get(TextResolver.a(""))) ? newDay : true;
    }

    /**
     * Single entry point for the bottom panel. Idle and gift-pay become chat while the peer has
     * free quota, and each such call spends one unit. The state then picks one container: 2, 4, 5,
     * 6 use the say-hello container, 8 and 9 the date container, and all others (0, 1, 3, 7, 10)
     * the common one. Example: stateAgree (9) shows the date container with the agree prompt.
     */
    private void switchState(int state, String text) {
        if ((state == stateIdle || state == stateGiftPay) && MessageQuota.hasFreeQuota(chatUserId)) {
            MessageQuota.useFreeQuota(this);
            state = stateChat;
        }
        setPromptText(state, text);
        if (state != 2 && state != 4 && state != 5 && state != 6) {
            if (state != 8 && state != 9) {
                dateOperationBottomRl.setVisibility(View.GONE);
                sayHelloBottomRl.setVisibility(View.GONE);
                commonBottomRl.setVisibility(View.VISIBLE);
                showCommonBottom(state);
            } else {
                commonBottomRl.setVisibility(View.GONE);
                sayHelloBottomRl.setVisibility(View.GONE);
                dateOperationBottomRl.setVisibility(View.VISIBLE);
                showDateBottom(state);
            }
        } else {
            commonBottomRl.setVisibility(View.GONE);
            dateOperationBottomRl.setVisibility(View.GONE);
            sayHelloBottomRl.setVisibility(View.VISIBLE);
            showSayHelloBottom(state);
        }
    }

    /**
     * Each prompt state has its own text view; empty text leaves the previous text in place, and
     * states without a prompt ignore the text.
     */
    private void setPromptText(int state, String text) {
        if (!TextUtils.isEmpty(text)) {
            if (state == stateBuy) {
                giftPromptTx.setText(text);
            } else if (state == stateGiftPay) {
                buyVipPromptTx.setText(text);
            } else if (state == stateReply) {
                replyDatePromptTx.setText(text);
            } else if (state == stateAgree) {
                agreeDatePromptTx.setText(text);
            } else if (state == stateOffer) {
                tempPromptTx.setText(text);
            }
        }
    }

    /**
     * Configures the common container. Idle shows the cover over the input, chat hides every
     * prompt and both inflated stubs, gift-pay defers to checkFreeChat, free chat shows the
     * remaining count, and offer shows the temp prompt.
     */
    private void showCommonBottom(int state) {
        switch (state) {
            case 0:
                quickReplyLayout.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.GONE);
                tempPromptLl.setVisibility(View.GONE);
                bottomCoverRl.setVisibility(View.VISIBLE);
                break;
            case 1:
                bottomCoverRl.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.GONE);
                tempPromptLl.setVisibility(View.GONE);
                if (acceptGiftStubInflated) {
                    acceptGiftStub.setVisibility(View.GONE);
                }
                if (giftStubInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                break;
            case 3:
                bottomCoverRl.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                tempPromptLl.setVisibility(View.GONE);
                // checkFreeChat may call switchState again, so gift-pay can end as chat, free chat
                // or the visible VIP prompt depending on the free-chat counters.
                checkFreeChat();
                if (giftStubInflated) {
                    Logger.debug(TextResolver.a(""), TextResolver.a(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;
            case 7:
                bottomCoverRl.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.VISIBLE);
                tempPromptLl.setVisibility(View.GONE);
                // Shows limit minus used. Example: limit 5 with 2 used displays 3 between the two
                // resolved text parts.
                freeChatPromptTx.setText(TextResolver.a("")
                        + (MyApplication.userConfig.getFreeChatLimit() - MyApplication.userConfig.getFreeChatUsed())
                        + TextResolver.a(""));
                break;
            case 10:
                quickReplyLayout.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.GONE);
                bottomCoverRl.setVisibility(View.GONE);
                tempPromptLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows either the reply prompt (8) or the agree prompt (9) inside the date container.
     */
    private void showDateBottom(int state) {
        switch (state) {
            case 8:
                agreeDatePromptLl.setVisibility(View.GONE);
                replyDatePromptLl.setVisibility(View.VISIBLE);
                break;
            case 9:
                replyDatePromptLl.setVisibility(View.GONE);
                agreeDatePromptLl.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Configures the say-hello container. Buy shows the gift prompt when the prompt mode is 1 and
     * otherwise re-checks VIP state; quick reply shows the greet text; accept shows the option
     * stub and accept-gift shows the accept stub, each inflated on first use.
     */
    private void showSayHelloBottom(int state) {
        switch (state) {
            case 2:
                bottomCoverRl.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.GONE);
                if (giftStubInflated) {
                    giftStub.setVisibility(View.GONE);
                }
                if (MyApplication.userConfig.getGiftPromptMode() == 1) {
                    giftPromptLl.setVisibility(View.VISIBLE);
                    break;
                }
                // checkVipState switches again, to chat or gift-pay, so the buy state stays
                // visible only in prompt mode 1 or when no state map is stored.
                checkVipState();
                break;
            case 4:
                bottomCoverRl.setVisibility(View.GONE);
                optionStub.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.VISIBLE);
                if (giftStubInflated) {
                    Logger.debug(TextResolver.a(""), TextResolver.a(""));
                    giftStub.setVisibility(View.GONE);
                }
                break;
            case 5:
                bottomCoverRl.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                if (optionStubInflated) {
                    optionStub.setVisibility(View.VISIBLE);
                    break;
                }
                // The first display inflates the option stub from the current extra; onInflate
                // then sets the flag so later displays only toggle visibility.
                inflateOptions(messageExtra);
                break;
            case 6:
                bottomCoverRl.setVisibility(View.GONE);
                giftPromptLl.setVisibility(View.GONE);
                buyVipPromptLl.setVisibility(View.GONE);
                freeChatLl.setVisibility(View.GONE);
                quickReplyLayout.setVisibility(View.GONE);
                if (optionStubInflated) {
                    optionStub.setVisibility(View.GONE);
                }
                if (acceptGiftStubInflated) {
                    // An inflated accept view is refilled only when both the current goods and the
                    // extra's goods exist; otherwise it keeps the previous gift's details.
                    if (currentGoods != null && messageExtra.getGoods() != null) {
                        showAcceptGift(messageExtra.getGiftDesc());
                    }
                    acceptGiftStub.setVisibility(View.VISIBLE);
                    break;
                }
                inflateAcceptGift(messageExtra);
                break;
            default:
                break;
        }
    }

    /**
     * Chat is allowed for VIPs with one status, for anyone with the other status, and for
     * privileged users; otherwise gift-pay. With no stored state nothing switches.
     */
    private void checkVipState() {
        chatStateMap = RongMessageHelper.getConversationState(chatUserId);
        if (chatStateMap != null) {
            String status = (String) chatStateMap.get(TextResolver.a(""));
            if (MyApplication.isVip() && TextUtils.equals(status, TextResolver.a("")) || TextUtils.equals(status, TextResolver.a(""))
                    || MyApplication.isPrivilegedUser()) {
                switchState(stateChat, null);
            } else {
                switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
            }
        }
    }

    /**
     * A limit of -1 means unlimited free chat. Otherwise, example: limit 3 with 3 used shows the
     * VIP prompt and hides the free-chat bar, while 1 used switches to the free-chat state showing
     * 2 left.
     */
    private void checkFreeChat() {
        if (MyApplication.userConfig.getFreeChatLimit() == -1) {
            switchState(stateChat, null);
        } else if (MyApplication.userConfig.getFreeChatUsed() >= MyApplication.userConfig.getFreeChatLimit()) {
            TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
            buyVipPromptLl.setVisibility(View.VISIBLE);
            freeChatLl.setVisibility(View.GONE);
        } else {
            switchState(stateFreeChat, null);
        }
    }

    /**
     * The stored status goes with the greet type to request 101; an empty status becomes a
     * resolved default, while a missing state map sends null. Response 101 picks the next state.
     */
    private void requestPayment(int greetType) {
        String status = null;
        showLoadingDialog(null);
        chatStateMap = RongMessageHelper.getConversationState(chatUserId);
        if (chatStateMap != null) {
            status = (String) chatStateMap.get(TextResolver.a(""));
            if (TextUtils.isEmpty(status)) {
                status = TextResolver.a("");
            }
        }
        RequestFactory.buildAuthRequest(chatUserId, status, greetType).requestTagged(getSelf(), 101, TextResolver.a(""));
    }

    /**
     * Accepting and declining use the same request (202) with the goods id and the choice; the
     * response clears the cached extra and re-runs message 11.
     */
    private void acceptGift(Goods goods, boolean accept) {
        showLoadingDialog(TextResolver.a(""));
        RequestFactory.buildToggleRequest(goods.getId(), accept).requestTagged(getSelf(), 202, TextResolver.a(""));
    }

    /**
     * chatUserId must be numeric for Long.parseLong; the list comes back as response 201.
     */
    private void requestGiftList() {
        showLoadingDialog(TextResolver.a(""));
        RequestFactory.buildTimestampRequest(Long.parseLong(chatUserId)).requestTagged(getSelf(), 201, TextResolver.a(""));
    }

    /**
     * Response 203 sends the gift chat message when the server returns a non-zero record id.
     */
    private void giveGift(int scene, long goodsId, int currencyType, String userId, int count) {
        showLoadingDialog(TextResolver.a(""));
        RequestFactory.buildWithdrawRequest(goodsId, currencyType, count, Long.parseLong(userId), scene, 0L)
                .requestTagged(getSelf(), 203, TextResolver.a(""));
    }

    /**
     * Request 100 is the initial state load and 200 a state update. Only a 200 with savePending
     * stores type and content under a per-user-per-peer key, so a failed update can be replayed by
     * retryPendingMessages; the entry is cleared when 200 or 300 answers.
     */
    private void requestCheckedChat(int type, int requestId, String content, boolean savePending) {
        Logger.debug(TextResolver.a(""), TextResolver.a("") + chatUserId);
        showLoadingDialog(null);
        RequestFactory.buildNameTypeDataRequest(chatUserId, type, content).request(this, requestId);
        if (savePending && requestId == 200) {
            PrefUtils.saveAppString(TextResolver.a("") + MyApplication.currentUser.getId().longValue() + chatUserId,
                    type + TextResolver.a("") + content);
        }
    }

    /**
     * Every reply is JSON with a result code read from a resolved field; zero means success, other
     * codes show the server message as a toast, and the request id picks the handling.
     */
    @Override
    public void onResponse(ApiResponse response, int requestId) {
        JSONObject object = response.getJson();
        int code = object.optInt(TextResolver.a(""));
        switch (requestId) {
            // The initial load stores the returned status and count, updates flagSet and re-posts
            // message 11 so the panel is decided from fresh data.
            case 100:
                dismissLoadingDialog();
                if (code == 0) {
                    int count = object.optInt(TextResolver.a(""));
                    String status = object.optString(TextResolver.a(""));
                    RongMessageHelper.saveConversationAll(chatUserId, status, null, null, "" + count, null, null, null, null);
                    flagSet = isSuccessCode(status);
                    onMessageExtraUpdated(PrefUtils.loadAppString(TextResolver.a("") + MyApplication.getCurrentUserId().longValue() + chatUserId));
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // After the greet payment, content present means a quick reply is offered; otherwise
            // VIPs chat and others get gift-pay. The state is then pushed (saved for retry) and
            // the greet type stored as text.
            case 101:
                dismissLoadingDialog();
                if (code == 0) {
                    greet = JsonBeanParser.parseGreet(response.getJson());
                    if (!TextUtils.isEmpty(greet.getContent())) {
                        quickReplyContentTx.setText(greet.getContent());
                        switchState(stateQuickReply, null);
                    } else if (MyApplication.isVip()) {
                        switchState(stateChat, null);
                    } else {
                        switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                        TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                    }
                    requestCheckedChat(1, 200, null, true);
                    RongMessageHelper.saveConversationAll(chatUserId, TextResolver.a(""),
                            greet != null && greet.getType() != null ? "" + greet.getType().intValue() : TextResolver.a(""),
                            true, null, null, null, null, null);
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            case 102:
                if (code == 0) {
                    Logger.debug(TextResolver.a(""), TextResolver.a(""));
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // Call-log count reply, issued after a failed call request; the count is only logged.
            case 110:
                if (object.optInt(TextResolver.a("")) == 0) {
                    int count = JsonBeanParser.parseCallLog(response.getJson()).getCount();
                    Logger.debug(TextResolver.a(""), TextResolver.a("") + count);
                }
                break;
            // Both the live update (200) and the silent retry (300) clear the pending state entry
            // before checking the code, so a failed reply is not replayed again.
            case 200:
            case 300:
                dismissLoadingDialog();
                PrefUtils.saveAppString(TextResolver.a("") + MyApplication.currentUser.getId().longValue() + chatUserId, null);
                if (code == 0) {
                    int count = object.optInt(TextResolver.a(""));
                    String status = object.optString(TextResolver.a(""));
                    flagSet = isSuccessCode(status);
                    // A matching status opens chat; otherwise gift-pay is shown only if message 3
                    // was waiting on this reply, and other callers keep their state.
                    if (MyApplication.isVip() && TextUtils.equals(status, TextResolver.a(""))
                            || TextUtils.equals(status, TextResolver.a(""))) {
                        switchState(stateChat, null);
                    } else if (awaitingFlag) {
                        awaitingFlag = false;
                        switchState(stateGiftPay, MyApplication.userConfig.getGreetVipPromptText());
                    }
                    RongMessageHelper.saveConversationAll(chatUserId, status, null, null, "" + count, null, null, null, null);
                    // The free-chat counter grows by one only for the request started by the
                    // free-chat click.
                    if (freeChatRequested) {
                        freeChatRequested = false;
                        MyApplication.userConfig.setFreeChatUsed(MyApplication.userConfig.getFreeChatUsed() + 1);
                    }
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // The first gift becomes current and the gift prompt hides; an existing list view gets
            // the new items, otherwise the stub is inflated with them.
            case 201:
                dismissLoadingDialog();
                if (code == 0) {
                    ArrayList<Goods> list = JsonBeanParser.parseGoodsList(object);
                    if (list != null && list.size() > 0) {
                        currentGoods = list.get(0);
                        giftPromptLl.setVisibility(View.GONE);
                        if (giftStubInflated) {
                            giftAdapter.setGifts(list);
                            giftStub.setVisibility(View.VISIBLE);
                            break;
                        }
                        inflateGifts(list);
                    }
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // Accept/decline result: updates the level and, by user type 0 or 1, the matching
            // score, saves the user, removes the cached extra so message 11 no longer sees the
            // offer, clears the flag and re-decides the panel.
            case 202:
                dismissLoadingDialog();
                if (code == 0) {
                    if (!object.isNull(TextResolver.a(""))) {
                        MyApplication.currentUser.setLevel(Integer.valueOf(object.optInt(TextResolver.a(""))));
                    }
                    if (!object.isNull(TextResolver.a(""))) {
                        if (MyApplication.currentUser.getUserType().intValue() == 0) {
                            MyApplication.currentUser.setTypeZeroScore(Long.valueOf(object.optLong(TextResolver.a(""))));
                        } else if (MyApplication.currentUser.getUserType().intValue() == 1) {
                            MyApplication.currentUser.setTypeOneScore(Long.valueOf(object.optLong(TextResolver.a(""))));
                        }
                    }
                    MyApplication.saveUserData();
                    CacheStore.remove(currentMessageKey);
                    RongMessageHelper.saveConversationAll(chatUserId, null, null, false, null, null, null, null, null);
                    onMessageExtraUpdated(PrefUtils.loadAppString(TextResolver.a("") + MyApplication.getCurrentUserId().longValue() + chatUserId));
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // Gift given: the chat message is only sent when the reply carries a non-zero record
            // id; the goods also take the returned record id, and two returned doubles go to
            // MyApplication.updateUserLocation.
            case 203: {
                dismissLoadingDialog();
                long recordId = 0L;
                if (code == 0) {
                    TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                    if (!object.isNull(TextResolver.a(""))) {
                        int level = object.optInt(TextResolver.a(""));
                        MyApplication.currentUser.setLevel(Integer.valueOf(level));
                    }
                    if (!object.isNull(TextResolver.a(""))) {
                        recordId = object.optLong(TextResolver.a(""));
                    }
                    if (!object.isNull(TextResolver.a(""))) {
                        currentGoods.setRecordId(object.optLong(TextResolver.a("")));
                    }
                    if (recordId != 0L) {
                        sendGiftMessage(currentGoods, recordId);
                    }
                    MyApplication.updateUserLocation(Double.valueOf(object.optDouble(TextResolver.a(""))),
                            Double.valueOf(object.optDouble(TextResolver.a(""))));
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            }
            // Compares server time with the extra's expire time. Example: expiry later than the
            // server time shows the accept-gift panel (6); otherwise the stored flag is cleared
            // and only a VIP with the matching status chats, everyone else gets gift-pay.
            case 204:
                dismissLoadingDialog();
                if (code == 0) {
                    String serverTime = object.optString(TextResolver.a(""));
                    long expireTime = messageExtra.getExpireTime();
                    Date serverDate = GeneralUtils.parseDate(serverTime, TextResolver.a(""));
                    Date expireDate = new Date(expireTime);
                    if (messageExtra.getGoods() != null) {
                        currentGoods = messageExtra.getGoods();
                    }
                    if (serverDate.before(expireDate)) {
                        Logger.debug(TextResolver.a(""), TextResolver.a(""));
                        switchState(stateAcceptGift, null);
                        break;
                    }
                    String status = (String) RongMessageHelper.getConversationState(chatUserId).get(TextResolver.a(""));
                    RongMessageHelper.saveConversationAll(chatUserId, null, null, false, null, null, null, null, null);
                    if (TextUtils.equals(status, TextResolver.a(""))) {
                        if (MyApplication.isVip()) {
                            switchState(stateChat, null);
                            break;
                        }
                        switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                        break;
                    }
                    switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // Call request: the outer code must be 0 and an inner field 1 to start
            // ChatSingleCallActivity, which also needs targetUser (loaded by loadTargetUser or
            // response 601) and a callee different from the caller. A non-zero outer code shows a
            // toast and asks for the call log (110).
            case 331: {
                dismissLoadingDialog();
                JSONObject callJson = response.getJson();
                if (callJson.optInt(TextResolver.a("")) == 0) {
                    if (callJson.optInt(TextResolver.a("")) == 1) {
                        Analytics.logCallStarted();
                        Agora agora = JsonBeanParser.parseAgora(response.getJson());
                        if (TextUtils.equals(agora.getCalleeId(), agora.getCallerId())) {
                            showToast2(TextResolver.a(""));
                            break;
                        }
                        if (targetUser != null) {
                            startActivityWithFourExtras(ChatSingleCallActivity.class, TextResolver.a(""), targetUser,
                                    TextResolver.a(""), agora, TextResolver.a(""),
                                    Boolean.valueOf(false), TextResolver.a(""), Integer.valueOf(1002));
                        } else {
                            showToast2(TextResolver.a(""));
                        }
                    } else {
                        Analytics.logCallFailed();
                        String message = object.optString(TextResolver.a(""));
                        showToast2(TextUtils.isEmpty(message) ? TextResolver.a("") : message);
                    }
                    if (!callJson.isNull(TextResolver.a(""))) {
                        MyApplication.updateUserLocation(null, Double.valueOf(callJson.optDouble(TextResolver.a(""))));
                    }
                    break;
                }
                showToast2(TextResolver.a(""));
                RequestFactory.buildPeriodRequest(2, 4, System.currentTimeMillis(), 0, 0)
                        .requestTagged(getSelf(), 110, TextResolver.a(""));
                break;
            }
            // Date reply sent: the stored flags mark this date id as replied, non-VIPs spend one
            // reply, the panel is re-decided from the status, and a tip message is sent through
            // the helper with this handler and 1.
            case 401:
                dismissLoadingDialog();
                if (code == 0) {
                    showToast2(TextResolver.a(""));
                    RongMessageHelper.saveConversationFlags(chatUserId, null, true, false, "" + messageExtra.getDateId());
                    if (!MyApplication.isVip()) {
                        MyApplication.userConfig.setReplyDateUsed(MyApplication.userConfig.getReplyDateUsed() + 1);
                        Logger.debug(TextResolver.a(""),
                                TextResolver.a("") + MyApplication.userConfig.getReplyDateUsed());
                    }
                    chatStateMap = RongMessageHelper.getConversationState(chatUserId);
                    if (chatStateMap != null) {
                        String status = (String) chatStateMap.get(TextResolver.a(""));
                        flagSet = isSuccessCode(status);
                        if (!TextUtils.equals(status, TextResolver.a(""))
                                && (!MyApplication.isVip() || !TextUtils.equals(status, TextResolver.a("")))
                                && !MyApplication.isPrivilegedUser()) {
                            switchState(stateGiftPay, MyApplication.userConfig.getDateVipPromptText());
                        } else {
                            switchState(stateChat, null);
                        }
                    }
                    String tipMessage = JsonBuilder.buildOrderJson(TextResolver.a(""), messageExtra.getDateId(),
                            object.optLong(TextResolver.a("")), MyApplication.currentUser.getId().longValue(), TextResolver.a(""));
                    RongMessageHelper.sendTextMessage(TextResolver.a(""), chatUserId, tipMessage, handler, 1);
                    RongMessageHelper.markNotified(chatUserId);
                    if (messageExtra.getSource() == 1) {
                        Analytics.logDateReplied();
                    }
                    // The preference entry for this date id is cleared only when it holds the
                    // resolved value.
                    if (TextUtils.equals(PrefUtils.loadAppString(TextResolver.a("") + messageExtra.getDateId()), TextResolver.a(""))) {
                        PrefUtils.saveAppString(TextResolver.a("") + messageExtra.getDateId(), null);
                    }
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // Date agreed: the agree counter grows only when the limit is not -1 (unlimited); the
            // status is stored as matching before the panel is chosen from the value read earlier,
            // then a pair tip is sent with this handler and 2.
            case 402:
                dismissLoadingDialog();
                if (code == 0) {
                    showToast2(TextResolver.a(""));
                    if (MyApplication.userConfig.getAgreeDateLimit() != -1) {
                        MyApplication.userConfig.setAgreeDateUsed(MyApplication.userConfig.getAgreeDateUsed() + 1);
                    }
                    chatStateMap = RongMessageHelper.getConversationState(chatUserId);
                    String status = (String) chatStateMap.get(TextResolver.a(""));
                    if (!TextUtils.equals(status, TextResolver.a(""))) {
                        RongMessageHelper.saveConversationFlags(chatUserId, TextResolver.a(""), null, true, null);
                    } else {
                        RongMessageHelper.saveConversationFlags(chatUserId, null, null, true, null);
                    }
                    if (!TextUtils.equals(status, TextResolver.a("")) && !MyApplication.isVip()) {
                        switchState(stateGiftPay, MyApplication.userConfig.getDateVipPromptText());
                    } else {
                        switchState(stateChat, null);
                    }
                    String tipMessage = JsonBuilder.buildPairJson(TextResolver.a(""), messageExtra.getDateId(),
                            object.optLong(TextResolver.a("")));
                    RongMessageHelper.sendTextMessage(TextResolver.a(""),
                            chatUserId, tipMessage, handler, 2);
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // A true flag in the reply opens the present popup with the returned list (first item
            // preselected); a false flag hides the gift button for this screen.
            case 501:
                dismissLoadingDialog();
                if (code == 0) {
                    if (object.optBoolean(TextResolver.a(""))) {
                        presentMode = 1;
                        List<Present> list = JsonBeanParser.parsePresents(object);
                        if (list != null && list.size() > 0) {
                            createPresentPopup(list);
                            showPresentPopup();
                        }
                        break;
                    }
                    presentMode = 0;
                    giftBtnRl.setVisibility(View.GONE);
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                break;
            // A present is sent as a chat message only when the server accepts it; a failure drops
            // the selection.
            case 502:
                dismissLoadingDialog();
                if (code == 0) {
                    if (selectedPresent != null) {
                        sendPresentMessage(selectedPresent.getId(), selectedPresent.getName(), selectedPresent.getImage(),
                                selectedPresent.getPrice(), selectedPresent.getCount());
                    }
                    MyApplication.updateUserLocation(null, Double.valueOf(object.optDouble(TextResolver.a(""))));
                    break;
                }
                showToast2(response.getJson().optString(TextResolver.a("")));
                selectedPresent = null;
                break;
            // Caches the peer's user info and builds targetUser the same way loadTargetUser does,
            // so a later call can start.
            case 601:
                dismissLoadingDialog();
                if (code == 0) {
                    UserInfo info = JsonBeanParser.parseUserInfo(object);
                    UserInfoCache.save(info);
                    targetUser = new User();
                    targetUser.setType(1);
                    targetUser.setId(Long.valueOf(chatUserId));
                    targetUser.setNickname(info.getName());
                    targetUser.setSex(Integer.valueOf(0));
                    targetUser.setAge(Integer.valueOf(22));
                    targetUser.setAvatar(info.getPortraitUri().toString());
                    targetUser.setCity(MyApplication.getCity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks for user info in the in-memory map, then in the local cache; only when both miss is it
     * fetched (601), so targetUser stays null until that reply arrives.
     */
    private void loadTargetUser() {
        UserInfo info = MyApplication.userInfoMap.get(chatUserId);
        if (info == null) {
            info = UserInfoCache.findByUserId(chatUserId);
        }
        if (info == null) {
            RequestFactory.buildRemoveKeyRequest(chatUserId).request(getSelf(), 601);
        } else if (info != null) {
            targetUser = new User();
            targetUser.setType(1);
            targetUser.setId(Long.valueOf(chatUserId));
            targetUser.setNickname(info.getName());
            targetUser.setSex(Integer.valueOf(0));
            targetUser.setAge(Integer.valueOf(22));
            targetUser.setAvatar(info.getPortraitUri().toString());
            targetUser.setCity(MyApplication.getCity());
        }
    }

    /**
     * Every status test in this class that uses flagSet goes through this comparison with one
     * resolved constant.
     */
    private boolean isSuccessCode(String status) {
        return TextUtils.equals(status, TextResolver.a(""));
    }

    /**
     * Binds all static bottom views and registers this activity as their click listener and as
     * inflate listener of the three stubs; this must run before any state switch touches these
     * fields.
     */
    private void initViews() {
        tempPromptLl = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_temp_prompt_ll);
        tempPromptTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_temp_prompt_tx);
        commonBottomRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_common_buttom_rl);
        replyDatePromptLl = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_replydate_prompt_ll);
        replyDatePromptTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_replydate_prompt_tx);
        sayHelloBottomRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_sayhello_buttom_rl);
        dateOperationBottomRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_dateOperation_buttom_rl);
        freeChatPromptTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_free_chat_promt_tx);
        agreeDatePromptLl = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_agreedate_prompt_ll);
        agreeDatePromptTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_agreedate_prompt_tx);
        freeChatLl = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_free_chat_ll);
        acceptGiftStub = (ViewStub) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_accept_gift_viewstub);
        giftPromptLl = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_gift_prompt_ll);
        giftPromptTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_gift_prompt_tx);
        buyVipPromptLl = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_buyvip_prompt_ll);
        buyVipPromptTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_buyvip_prompt_tx);
        optionStub = (ViewStub) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_option_group_viewstub);
        giftStub = (ViewStub) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_gift_viewstub);
        quickReplyLayout = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_quick_reply_rl);
        quickReplyContentTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_quick_reply_content_tx);
        chatNameTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.chat_name);
        backLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_back_ly);
        bottomCoverRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_buttom_cover_rl);
        backLayout.setOnClickListener(this);
        bottomCoverRl.setOnClickListener(this);
        quickReplyLayout.setOnClickListener(this);
        optionStub.setOnInflateListener(this);
        buyVipPromptLl.setOnClickListener(this);
        giftPromptLl.setOnClickListener(this);
        giftStub.setOnInflateListener(this);
        acceptGiftStub.setOnInflateListener(this);
        freeChatLl.setOnClickListener(this);
        replyDatePromptLl.setOnClickListener(this);
        agreeDatePromptLl.setOnClickListener(this);
        tempPromptLl.setOnClickListener(this);
        topReportTv = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_top_report_tv);
        tipsLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_tips_ll);
        tipsCloseIv = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_tips_close_iv);
        topReportTv.setOnClickListener(this);
        tipsCloseIv.setOnClickListener(this);
        bottomMenuLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_conversation_bottom_menu_layout);
        voiceBtnRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_bottom_voice_btn);
        giftBtnRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_bottom_gift_btn);
        voiceBtnRl.setOnClickListener(this);
        giftBtnRl.setOnClickListener(this);
        replyBtnRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.yh_chat_bottom_reply_btn);
        replyBtnRl.setOnClickListener(this);
    }

    /**
     * Inflation fires onInflate, which sets acceptGiftStubInflated, so later accept-gift states
     * only refill and show the view.
     */
    private void inflateAcceptGift(MessageExtra extra) {
        currentGoods = extra.getGoods();
        acceptGiftStub.inflate();
        acceptGiftMainRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_accept_gift_main_rl);
        acceptGiftCancelBtn = (Button) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_accept_gift_cacle_btn);
        acceptGiftAcceptBtn = (Button) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_accept_gift_accept_btn);
        acceptGiftImage = (SimpleDraweeView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_accept_gift_img);
        acceptGiftCoinTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_accept_gift_coin_num_tx);
        acceptGiftNameTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_accept_gift_name_tx);
        acceptGiftDescTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.conversation_accept_gift_desc_tx);
        acceptGiftCancelBtn.setOnClickListener(this);
        acceptGiftAcceptBtn.setOnClickListener(this);
        acceptGiftMainRl.setOnClickListener(this);
        showAcceptGift(extra != null ? extra.getGiftDesc() : "");
    }

    /**
     * Point-priced goods show their point price; otherwise the money price is scaled by 100.
     * Example: money price 1.5 with point price 0 shows 150 with the second unit text.
     */
    private void showAcceptGift(String desc) {
        acceptGiftImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(currentGoods.getImage())));
        String unit;
        double price;
        if (currentGoods.getPointPrice() != 0.0) {
            unit = TextResolver.a("");
            price = currentGoods.getPointPrice();
        } else {
            unit = TextResolver.a("");
            price = currentGoods.getMoneyPrice() * 100.0;
        }
        acceptGiftNameTx.setText(currentGoods.getName());
        acceptGiftCoinTx.setText(GeneralUtils.formatNumber(price) + unit);
        acceptGiftDescTx.setText(TextResolver.a("") + desc
                + TextResolver.a(""));
    }

    /**
     * One option becomes a full-size tappable title whose throttled click posts message 10;
     * several options (or none) use the list adapter, which gets this handler to post message 10
     * itself, and an empty hello text hides the header.
     */
    private void inflateOptions(MessageExtra extra) {
        final List options = extra.getOptions();
        optionStub.inflate();
        optionGroupRl = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_option_group_rl);
        optionGroupRl.setOnClickListener(this);
        optionListLayout = (LinearLayoutForListView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_option_llforlv);
        optionHelloTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_option_hello_content_tx);
        if (options.size() == 1) {
            optionHelloTx.setText(((QuestionOption) options.get(0)).getTitle());
            optionHelloTx.setTextColor(Color.parseColor(TextResolver.a("")));
            optionHelloTx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
            optionHelloTx.setGravity(Gravity.CENTER);
            optionHelloTx.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            optionHelloTx.setBackgroundColor(Color.parseColor(TextResolver.a("")));
            optionHelloTx.setOnClickListener(new ThrottledClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.obtainMessage(10, options.get(0)).sendToTarget();
                }
            }));
            optionListLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(messageExtra.getHelloText())) {
                optionHelloTx.setVisibility(View.GONE);
            } else {
                optionHelloTx.setText(messageExtra.getHelloText());
            }
            QuestionOptionAdapter adapter = new QuestionOptionAdapter(this, handler, options);
            optionListLayout.setAdapter(adapter);
        }
    }

    /**
     * The list height is a third of the screen width (for example 360 px on a 1080 px screen);
     * posting message 12 for the first item fills the balance and the give button before any tap.
     */
    private void inflateGifts(ArrayList<Goods> list) {
        giftStub.inflate();
        giftCancelBtn = (Button) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_gifts_cancle_btn);
        giftGiveBtn = (Button) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_gifts_give_btn);
        rechargeTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_gifts_recharge_tx);
        balanceTx = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_gifts_balance_tx);
        giftGiveBtn.setOnClickListener(this);
        giftCancelBtn.setOnClickListener(this);
        giftListView = (HorizontalListView) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_gifts_hlv);
        giftListView.getLayoutParams().height = MyApplication.deviceInfo.width / 3;
        LinearLayout giftLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_gift_ll);
        giftAdapter = new GiftAdapter(this, handler, list);
        giftListView.setAdapter(giftAdapter);
        handler.obtainMessage(12, list.get(0)).sendToTarget();
        giftLayout.setOnClickListener(this);
    }

    // The money price decides which currency the gift is paid with
    private boolean acceptGoodsCheck(double moneyPrice, double pointPrice) {
        return moneyPrice != 0.0;
    }

    /**
     * Dispatches every registered click by view id, including views inside the inflated stubs and
     * the present popup.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case cn.pelderix.meetoftuhao.R.id.yh_chat_back_ly:
                finish();
                break;
            // The report link makes no request: it shows the loading dialog for 500 ms and then a
            // toast.
            case cn.pelderix.meetoftuhao.R.id.conversation_top_report_tv: {
                showLoadingDialog(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showToast2(TextResolver.a(""));
                    }
                }, 500L);
                break;
            }
            case cn.pelderix.meetoftuhao.R.id.conversation_tips_close_iv:
                tipsLayout.setVisibility(View.GONE);
                break;
            // Same decision as onVoiceCallRequested, preceded by loading targetUser when it is
            // missing.
            case cn.pelderix.meetoftuhao.R.id.yh_chat_bottom_voice_btn:
                if (targetUser == null) {
                    loadTargetUser();
                }
                if (CallUtils.isAgoraCallReady()) {
                    if (MyApplication.currentUser.getPointBalance() >= MyApplication.userConfig.getVoiceCallPrice()) {
                        showPayDialog(1, 1);
                        break;
                    }
                    Analytics.logCallBalanceLow();
                    if (!MyApplication.isPrivilegedUser() && MyApplication.userConfig != null) {
                        if (MyApplication.userConfig.getVoicePayMode() == 1 && PrefUtils.loadAppBoolean(TextResolver.a(""))
                                || MyApplication.userConfig.getVoicePayMode() == 2) {
                            showToast2(TextResolver.a(""));
                            startActivity2(VipActivity.class);
                            break;
                        }
                        if (MyApplication.userConfig.getQuickPayMode() == 1) {
                            startActivityWithExtra(QuickPayFcoinActivity.class,
                                    TextResolver.a(""), Integer.valueOf(1));
                            break;
                        }
                        showPayDialog(2, 1);
                        break;
                    }
                    showPayDialog(2, 1);
                    break;
                }
                showToast2(TextResolver.a(""));
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_bottom_gift_btn:
                showPresentPopup();
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_bottom_reply_btn:
                startActivityWithExtras(EmbedHtmlActivity.class, TextResolver.a(""),
                        TextResolver.a(""),
                        TextResolver.a(""), TextResolver.a(""));
                break;
            case cn.pelderix.meetoftuhao.R.id.jm_conversation_accept_gift_cacle_btn:
                acceptGift(currentGoods, false);
                break;
            case cn.pelderix.meetoftuhao.R.id.jm_conversation_accept_gift_accept_btn:
                acceptGift(currentGoods, true);
                break;
            // The VIP screen gets this activity class and the peer id as extras; two resolved
            // message types also get a boolean extra and a tracking event.
            case cn.pelderix.meetoftuhao.R.id.yh_chat_buyvip_prompt_ll: {
                Analytics.logVipPromptClicked();
                Intent intent = new Intent(this, VipActivity.class);
                if (messageExtra != null) {
                    String type = messageExtra.getType();
                    if (TextUtils.equals(type, TextResolver.a(""))) {
                        if (messageExtra.getSource() == 1) {
                            Analytics.logQuestionVipClicked();
                        } else if (messageExtra.getSource() == 2) {
                            Analytics.logSecondSourceVipClicked();
                        }
                    } else if (TextUtils.equals(type, TextResolver.a(""))) {
                        if (messageExtra.getSource() == 1) {
                            Analytics.logDateVipClicked();
                        } else if (messageExtra.getSource() == 2) {
                            Analytics.logSecondSourceVipClicked();
                        }
                    }
                    if (TextUtils.equals(type, TextResolver.a("")) || TextUtils.equals(type, TextResolver.a(""))) {
                        TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                        intent.putExtra(TextResolver.a(""), true);
                    }
                }
                intent.putExtra(TextResolver.a(""), ChatFragmentActivity.class);
                intent.putExtra(TextResolver.a(""), chatUserId);
                startActivity(intent);
                break;
            }
            // Free chat pushes type 2 without saving it for retry; the reply marks a free chat as
            // used.
            case cn.pelderix.meetoftuhao.R.id.yh_chat_free_chat_ll:
                freeChatRequested = true;
                requestCheckedChat(2, 200, TextResolver.a(""), false);
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_temp_prompt_ll:
                // Code 3 is the handler message that finishes this flow once the helper reports
                // the send.
                RongMessageHelper.sendTextMessage(TextResolver.a(""), chatUserId, JsonBuilder.buildSingleJson(TextResolver.a("")), handler, 3);
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_replydate_prompt_ll:
                TrackingHelper.trackTypeChoice(2);
                // A limit of -1 means unlimited replies; otherwise reaching the limit sends the
                // user to the VIP screen instead of request 401.
                if (MyApplication.userConfig.getReplyDateLimit() == -1) {
                    showLoadingDialog(TextResolver.a(""));
                    RequestFactory.buildSearchRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0)
                            .requestTagged(getSelf(), 401, TextResolver.a(""));
                    break;
                }
                if (MyApplication.userConfig.getReplyDateUsed() >= MyApplication.userConfig.getReplyDateLimit()) {
                    showToast2(TextResolver.a(""));
                    startActivityWithExtras(VipActivity.class, TextResolver.a(""),
                            ChatFragmentActivity.class, TextResolver.a(""), chatUserId);
                    break;
                }
                showLoadingDialog(TextResolver.a(""));
                RequestFactory.buildSearchRequest(Long.valueOf(messageExtra.getDateId()), null, null, null, 0L, 0)
                        .requestTagged(getSelf(), 401, TextResolver.a(""));
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_agreedate_prompt_ll:
                TrackingHelper.trackTypeChoice(2);
                // Agreeing is blocked only for a limited quota (not -1) that is used up.
                if (MyApplication.userConfig.getAgreeDateLimit() != -1
                        && MyApplication.userConfig.getAgreeDateUsed() >= MyApplication.userConfig.getAgreeDateLimit()) {
                    showToast2(TextResolver.a(""));
                    startActivityWithExtras(VipActivity.class, TextResolver.a(""),
                            ChatFragmentActivity.class, TextResolver.a(""), chatUserId);
                    break;
                }
                showLoadingDialog(TextResolver.a(""));
                RequestFactory.buildLocationRequest("" + messageExtra.getPublisherId(), messageExtra.getDateId(), null, null)
                        .requestTagged(getSelf(), 402, TextResolver.a(""));
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_gift_prompt_ll:
                TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                requestGiftList();
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_quick_reply_rl:
                TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                // Sends the greet as type 2, so the send callback removes the cached extra and
                // leaves the quick-reply state.
                sendTextMessage(greet.getContent(), greet.getExtra(), 2);
                break;
            case cn.pelderix.meetoftuhao.R.id.jm_conversation_gifts_give_btn:
                TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                // An unaffordable gift opens the recharge screen; only one currency also logs an
                // extra tracking event. An affordable gift is given with currency type 1 when
                // giftCurrency equals the resolved marker and 0 otherwise.
                if (!giftAffordable) {
                    if (TextUtils.equals(giftCurrency, TextResolver.a(""))) {
                        TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                        startActivityWithExtra(RechargeVoiceActivity.class, TextResolver.a(""),
                                ChatFragmentActivity.class);
                        break;
                    }
                    startActivityWithExtra(RechargeVoiceActivity.class, TextResolver.a(""),
                            ChatFragmentActivity.class);
                    break;
                }
                giveGift(2, currentGoods.getId(), !TextUtils.equals(giftCurrency, TextResolver.a("")) ? 0 : 1, chatUserId, 0);
                break;
            // Cancelling the gift list returns to the gift-buy prompt.
            case cn.pelderix.meetoftuhao.R.id.jm_conversation_gifts_cancle_btn:
                giftStub.setVisibility(View.GONE);
                switchState(stateBuy, MyApplication.userConfig.getGiftPromptText());
                break;
            case cn.pelderix.meetoftuhao.R.id.jm_conversation_presents_recharge_ll:
                startActivityWithExtra(RechargeVoiceActivity.class, TextResolver.a(""),
                        ChatFragmentActivity.class);
                break;
            // Without a selected present a toast is shown; with one, the popup closes and request
            // 502 is sent when a peer id is known.
            case cn.pelderix.meetoftuhao.R.id.jm_conversation_presents_give_btn:
                if (selectedPresent != null) {
                    presentPopup.dismiss();
                    if (!TextUtils.isEmpty(chatUserId)) {
                        givePresent(Long.parseLong(chatUserId), null, selectedPresent.getId());
                    }
                    break;
                }
                showToast2(TextResolver.a(""));
                break;
            default:
                break;
        }
    }

    /**
     * Sends the given gift as a rich message with its name and image plus a JSON extra. Success
     * hides the gift list, stores a true flag and re-decides the panel; failure only hides the
     * list.
     */
    private void sendGiftMessage(Goods goods, long recordId) {
        String extra = buildGiftExtra(goods, recordId);
        String content = TextResolver.a("");
        RichContentMessage message = RichContentMessage.obtain(goods.getName(), content, goods.getImage());
        message.setExtra(extra);
        RongIM.getInstance()
                .sendMessage(Conversation.ConversationType.PRIVATE, chatUserId, message, "", "",
                new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                showToast2(TextResolver.a(""));
                giftStub.setVisibility(View.GONE);
                RongMessageHelper.saveConversationAll(chatUserId, null, null, true, null, null, null, null, null);
                onMessageExtraUpdated(PrefUtils.loadAppString(TextResolver.a("")
                        + MyApplication.getCurrentUserId().longValue() + chatUserId));
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode code) {
                showToast2(TextResolver.a(""));
                giftStub.setVisibility(View.GONE);
            }
        }, null);
    }

    /**
     * A JSONException is logged and the object built so far is returned, so the extra may lack
     * later fields.
     */
    private String buildGiftExtra(Goods goods, long recordId) {
        JSONObject object = new JSONObject();
        try {
            object.put(TextResolver.a(""), TextResolver.a(""));
            object.put(TextResolver.a(""), MyApplication.currentUser.getName());
            object.put(TextResolver.a(""), recordId);
            object.put(TextResolver.a(""), goods.getId());
            object.put(TextResolver.a(""), goods.getName());
            object.put(TextResolver.a(""), goods.getId());
            object.put(TextResolver.a(""), goods.getImage());
            object.put(TextResolver.a(""), goods.getMoneyPrice());
            object.put(TextResolver.a(""), goods.getPointPrice());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The listener is removed so ChatHelper callbacks stop reaching a paused screen, and
     * refreshOnResume is set so the next resume re-decides the panel.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!refreshOnResume) {
            refreshOnResume = true;
        }
        ChatHelper.getInstance().setListener((ChatListener) null);
        MobclickAgent.onPause(this);
    }

    /**
     * Type 1 is an option answer and type 2 a quick reply. Both success and failure run
     * updateStateAfterSend, so the panel advances either way; failure also stores text, extra,
     * type and message id for retryPendingMessages.
     */
    protected void sendTextMessage(final String text, final String extra, final int type) {
        TextMessage message = TextMessage.obtain(text);
        if (!TextUtils.isEmpty(extra)) {
            message.setExtra(extra);
        }
        RongIM.getInstance()
                .sendMessage(Conversation.ConversationType.PRIVATE, "" + chatUserId, message, null, null,
                new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                updateStateAfterSend();
                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                if (type == 1) {
                    TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                }
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode code) {
                updateStateAfterSend();
                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                PrefUtils.saveAppString(TextResolver.a("") + MyApplication.currentUser.getId().longValue()
                        + chatUserId,
                        text + TextResolver.a("") + extra + TextResolver.a("") + type + TextResolver.a("") + integer);
            }

            private void updateStateAfterSend() {
                switch (type) {
                    // After an option answer: the state is stored and pushed (saved for retry);
                    // VIPs chat, non-VIPs get the cover when it is enabled or gift-pay; the
                    // options are cleared and the extra is written back under the same key.
                    case 1:
                        RongMessageHelper.saveConversationAll(chatUserId, TextResolver.a(""), null, false, null, null,
                                null, null, null);
                        requestCheckedChat(1, 200, null, true);
                        if (MyApplication.isVip()) {
                            switchState(stateChat, null);
                        } else {
                            if (MyApplication.userConfig.isCoverEnabled()) {
                                RongMessageHelper.setConversationFlag(chatUserId, true);
                                switchState(stateIdle, null);
                            } else {
                                switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                            }
                            TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                        }
                        messageExtra.setOptions((List) null);
                        CacheStore.put(currentMessageKey, messageExtra);
                        break;
                    // After a quick reply: VIPs chat, others get gift-pay, and the cached extra is
                    // removed so message 11 does not offer the reply again.
                    case 2:
                        if (MyApplication.isVip()) {
                            switchState(stateChat, null);
                        } else {
                            switchState(stateGiftPay, MyApplication.userConfig.getVipPromptText());
                            TrackingHelper.trackEventWithValue(TextResolver.resolve(""));
                        }
                        CacheStore.remove(currentMessageKey);
                        break;
                    default:
                        break;
                }
            }
        }, null);
    }

    /**
     * Accepts keys ending with this peer's id, or an empty key, and hands them to message 11 so
     * the decision runs on the handler's thread. Example: with peer id 123 a key ending in 123 is
     * handled and one ending in 124 is ignored.
     */
    @Override
    public void onMessageExtraUpdated(String key) {
        Logger.debug(TextResolver.a(""), TextResolver.a(""));
        if (TextUtils.isEmpty(key) || key.endsWith(chatUserId)) {
            handler.obtainMessage(11, key).sendToTarget();
            Logger.debug(TextResolver.a(""), TextResolver.a(""));
        }
    }

    /**
     * Posted to the UI thread because the title may change off the main thread; an empty title
     * restores the one from the intent.
     */
    @Override
    public void onTitleChanged(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatNameTx.setText(TextUtils.isEmpty(title) ? chatTitle : title);
            }
        });
    }

    /**
     * Records which stub has been inflated; the show* methods and onResume rely on these flags
     * before touching the views found after inflation.
     */
    @Override
    public void onInflate(ViewStub stub, View view) {
        switch (stub.getId()) {
            case cn.pelderix.meetoftuhao.R.id.yh_chat_gift_viewstub:
                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                giftStubInflated = true;
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_option_group_viewstub:
                Logger.debug(TextResolver.a(""), TextResolver.a(""));
                optionStubInflated = true;
                break;
            case cn.pelderix.meetoftuhao.R.id.yh_chat_accept_gift_viewstub:
                acceptGiftStubInflated = true;
                break;
            default:
                break;
        }
    }

    /**
     * The conversation fragment gets the first chance to handle back; if it does not consume it,
     * the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (conversationFragment == null) {
            super.onBackPressed();
        } else if (!conversationFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With enough points (for example balance 50 against price 30) a confirm dialog (type 1) is
     * shown. Otherwise non-privileged users with a config go to the VIP screen (pay mode 2, or
     * mode 1 with the stored flag), to quick pay (quick pay mode 1) or to a recharge dialog (type
     * 2); privileged users, or a missing config, get the recharge dialog.
     */
    @Override
    public void onVoiceCallRequested(User user) {
        this.targetUser = user;
        if (CallUtils.isAgoraCallReady()) {
            if (MyApplication.currentUser.getPointBalance() >= MyApplication.userConfig.getVoiceCallPrice()) {
                showPayDialog(1, 1);
            } else {
                Analytics.logCallBalanceLow();
                if (!MyApplication.isPrivilegedUser() && MyApplication.userConfig != null) {
                    if (MyApplication.userConfig.getVoicePayMode() == 1 && PrefUtils.loadAppBoolean(TextResolver.a(""))
                            || MyApplication.userConfig.getVoicePayMode() == 2) {
                        showToast2(TextResolver.a(""));
                        startActivity2(VipActivity.class);
                    } else if (MyApplication.userConfig.getQuickPayMode() == 1) {
                        startActivityWithExtra(QuickPayFcoinActivity.class, TextResolver.a(""),
                                Integer.valueOf(1));
                    } else {
                        showPayDialog(2, 1);
                    }
                } else {
                    showPayDialog(2, 1);
                }
            }
        } else {
            showToast2(TextResolver.a(""));
        }
    }

    /**
     * Dialog type 1 confirms a call and type 2 opens recharge; cancel and confirm both dismiss the
     * dialog.
     */
    private void showPayDialog(final int dialogType, final int callType) {
        final PayDialog dialog = new PayDialog(getSelf(), dialogType);
        dialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (dialogType) {
                    case 1:
                        requestVoiceCall(callType, 0);
                        dialog.dismiss();
                        break;
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class,
                                TextResolver.a(""), Integer.valueOf(1));
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Response 331 starts the call; nothing is sent unless the call engine is ready.
     */
    private void requestVoiceCall(int callType, int mode) {
        if (CallUtils.isAgoraCallReady()) {
            showLoadingDialog(TextResolver.a(""));
            RequestFactory.buildDayRequest(Long.valueOf(chatUserId).longValue(), callType, mode)
                    .requestTagged(getSelf(), 331, TextResolver.a(""));
        }
    }

    /**
     * The first tap only requests the present list (501), whose reply builds and shows the popup;
     * later taps reset balance and selection and show it above the gift button.
     */
    private void showPresentPopup() {
        if (presentPopup == null) {
            requestPresents(2, 501);
        } else {
            refreshPresentPopup();
            if (popupHeight == 0) {
                presentPopup.getContentView().measure(0, 0);
                // Measured once with unspecified size. Example: content 300 px, button 120 px and
                // 12 dp at density 2 (24 px) give 444, and the negative offset lifts the popup
                // that far above the button's bottom edge.
                popupHeight = presentPopup.getContentView().getMeasuredHeight() + giftBtnRl.getMeasuredHeight()
                        + GeneralUtils.dpToPx(this, 12.0F);
            }
            if (!isFinishing()) {
                presentPopup.showAsDropDown(giftBtnRl, 0, -popupHeight);
            }
        }
    }

    private void requestPresents(int type, int requestId) {
        showLoadingDialog(TextResolver.a(""));
        RequestFactory.buildStateRequest(type).requestTagged(getSelf(), requestId, TextResolver.a(""));
    }

    private void givePresent(long userId, String message, int presentId) {
        showLoadingDialog(TextResolver.a(""));
        RequestFactory.buildNoteRequest(userId, message, presentId).requestTagged(getSelf(), 502, TextResolver.a(""));
    }

    /**
     * The first present is preselected, and the coin text view is stored as the content view's tag
     * so refreshPresentPopup can update the balance without another lookup.
     */
    private void createPresentPopup(List<Present> list) {
        presentPopup = new PopupWindow(-1, -2);
        View contentView = LayoutInflater.from(this).inflate(cn.pelderix.meetoftuhao.R.layout.jm_conversation_presents, null);
        HorizontalListView presentListView = (HorizontalListView) contentView.findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_presents_hlv);
        TextView coinTv = (TextView) contentView.findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLl = (LinearLayout) contentView.findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_presents_recharge_ll);
        Button giveBtn = (Button) contentView.findViewById(cn.pelderix.meetoftuhao.R.id.jm_conversation_presents_give_btn);
        selectedPresent = list.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new PresentAdapter(this, handler, list);
        presentListView.setAdapter(presentAdapter);
        presentListView.setDividerWidth(GeneralUtils.dpToPx(this, 10.0F));
        presentListView.setOnItemClickListener(this);
        rechargeLl.setOnClickListener(this);
        giveBtn.setOnClickListener(this);
        contentView.setTag(coinTv);
        presentPopup.setContentView(contentView);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        // A background drawable with outside touch enabled lets a tap outside the popup close it.
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Each opening shows the current point balance and resets the selection to the first present.
     */
    private void refreshPresentPopup() {
        String balance = GeneralUtils.formatNumber(MyApplication.currentUser.getPointBalance().doubleValue());
        ((TextView) presentPopup.getContentView().getTag()).setText(balance);
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.selectItem(0);
        presentAdapter.notifyDataSetChanged();
    }

    /**
     * The present travels as an empty text message whose JSON extra carries id, name, image, price
     * and count; the send callbacks do nothing, and a JSONException skips the send.
     */
    private void sendPresentMessage(int presentId, String name, String image, int price, int count) {
        TextMessage message = TextMessage.obtain("");
        io.rong.imlib.model.Message rongMessage = io.rong.imlib.model.Message.obtain(chatUserId,
                Conversation.ConversationType.PRIVATE, message);
        try {
            message.setExtra(new JSONObject().put(TextResolver.a(""), TextResolver.a(""))
                    .put(TextResolver.a(""), presentId).put(TextResolver.a(""), name).put(TextResolver.a(""), image)
                    .put(TextResolver.a(""), price).put(TextResolver.a(""), count).toString());
            rongMessage.setContent(message);
            RongIM.getInstance().sendMessage(rongMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {}

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {}

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode code) {}
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps selectedPresent and the adapter's highlighted item in step with the tapped position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.selectItem(position);
        presentAdapter.notifyDataSetChanged();
    }
}
