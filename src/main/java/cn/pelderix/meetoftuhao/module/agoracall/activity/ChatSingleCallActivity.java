/*
 * Drives a one-to-one voice call screen for incoming calls (type 1001) and for outgoing calls and
 * callbacks (type 1002). SignalingService and AgoraCallManager carry the invitations, and an Agora
 * RtcEngine carries the audio. handleIntent picks the flow, and signaling callbacks, permission
 * results and server replies (sorted by request code in onResponse) move it forward. An outgoing
 * call queries the callee, sends an invitation and joins the media channel once accepted; an
 * incoming call joins and accepts when answered. Clicks and the two one-second timers post
 * numbered messages to callHandler, while engine and signaling callbacks switch to the UI thread
 * before they touch the shared flags. Progress is reported through reportCallStatus, leaving the
 * channel writes a call record into the RongIM private conversation, and a gift popup sends
 * presents checked against remainingBalance.
 */
package cn.pelderix.meetoftuhao.module.agoracall.activity;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.module.agoracall.token.AgoraTokenGenerator;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallManager;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.message.adapter.PresentAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.Analytics;
import frame.listener.ThrottledClickListener;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSingleCallActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AgoraCallManager.CallEventListener {
    /**
     * Asset path that onCreate plays in a loop through playAsset while the screen rings.
     */
    private final static String ringtoneAsset = TextResolver.resolve("");
    private final static String dialingAsset = TextResolver.resolve("");
    /**
     * Intent extra read in handleIntent: 1001 selects the incoming flow and 1002 the outgoing or
     * callback flow. Any other value, including the default -1, runs neither branch.
     */
    public final static String EXTRA_CALL_TYPE = TextResolver.resolve("");

    private static final String TAG = ChatSingleCallActivity.class.getSimpleName();

    /**
     * Both entries are requested together by requestPermissionIfNeeded, and every media join path
     * checks index 0 and then index 1 before it joins.
     */
    private final static String[] callPermissions = {
        TextResolver.resolve(""),
        TextResolver.resolve("")
    };

    /**
     * The other party. It is parsed from JSON for incoming calls and read as a Serializable extra
     * for outgoing ones, then used for display, charging, gifts and the call record.
     */
    private User remoteUser;
    /**
     * Channel data for outgoing calls. It comes from the intent or the 331 charge reply, and every
     * successful 110 status reply replaces it, so endCall uses whichever copy arrived last.
     */
    private Agora agoraInfo;
    private MediaPlayer mediaPlayer;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set by every startTimer call. The 444 tick measures the ring timeout from it, so restarting
     * the timer also restarts that timeout.
     */
    private long ringStartMillis;
    private long tickMillis;
    private android.app.KeyguardManager.KeyguardLock keyguardLock;
    private Vibrator vibrator;
    private android.os.PowerManager.WakeLock wakeLock;
    /**
     * Longest allowed talk time in seconds, computed as (int)(getLongitude() / getMinuteRate()) *
     * 60. For example, a quotient of 3.7 truncates to 3, which gives 180.
     */
    private int maxCallSeconds;
    private Drawable dropNormalDrawable;
    private Drawable dropDrawable;
    /**
     * Channel name that identifies this call. Signaling callbacks whose roomId differs from it are
     * ignored.
     */
    private String inviteId;
    private String inviteUserId;
    /**
     * 1001 for incoming and 1002 for outgoing or callback. It is set once from the intent and
     * chooses the branch in endCall, the ticks and the permission result.
     */
    private int callType;

    //礼物
    private PopupWindow presentPopup;
    private Present selectedPresent;
    private PresentAdapter presentAdapter;

    //声网媒体
    private RtcEngine rtcEngine;

    private SimpleDraweeView headerImage;
    private TextView nickNameText;
    private TextView remindInfoText;
    private TextView timeText;
    private TextView incomingTipsText;
    private ImageView muteImage;
    private RelativeLayout muteLayout;
    private TextView hangUpText;
    private ImageView handFreeImage;
    private TextView connectedTipsText;
    private RelativeLayout handFreeLayout;

    private RelativeLayout incomingLayout;
    private TextView answerText;
    private TextView refuseText;
    private RelativeLayout connectedLayout;
    private ImageView presentImage;
    private ListView present_listView;
    /**
     * Cached vertical offset that places the gift popup above its icon; 0 means it has not been
     * measured yet.
     */
    private int popupHeight;

    /**
     * Rows shown in present_listView. sendCallMessage appends one row per gift, but only after
     * RongIM confirms the send.
     */
    private List<Map<String, String>> presentData = new LinkedList<Map<String, String>>();
    /**
     * Built at field initialisation with the application context; the constructor then installs a
     * custom view binder.
     */
    private SimpleAdapter present_lst_adapter = new SimpleAdapter(MyApplication.getInstance2(),
            presentData, R.layout.jm_conversation_present_list_item, new String[] {
            TextResolver.resolve(""),//文字
            TextResolver.resolve(""),//图片地址
    }, new int[] {
            R.id.jm_conversation_present_list_item_text, R.id.jm_conversation_present_list_item_img
    });

    private boolean muted = false;  // 是否静音
    private boolean speakerOn = false;  // 扬声器是否开启
    /**
     * Becomes true in onJoinChannelSuccess. Hang-up and cancelCall use it to choose between ending
     * the invitation and leaving the media channel.
     */
    private boolean channelJoined = false;
    /**
     * Read and set only through markFinishedOnce, so the end-of-call toast and report run once
     * however many end paths fire.
     */
    private boolean finishedOnce = false;
    /**
     * Set by cancelCall. An answer, acceptance or channel join that arrives later sees it and
     * backs out instead of connecting.
     */
    private boolean cancelled = false;//取消
    /**
     * When true, onLeaveChannel writes no call record and reports a duration of zero.
     */
    private boolean skipRecord = false;//跳过记录
    /**
     * Set in onLeaveChannel. It keeps onError from reporting a second time and lets cancelCall
     * schedule the close directly.
     */
    private boolean channelLeft = false;
    /**
     * Set by the 555 tick at second 1 of an outgoing call or at second 3 of an incoming one.
     */
    private boolean connectedLongEnough = false;
    /**
     * Set once the callee accepts an outgoing call. A later permission grant then joins the media
     * channel instead of sending the invitation again.
     */
    private boolean waitingForMedia = false;
    /**
     * Seconds after ringStartMillis before the 444 tick gives up on a call that was not answered.
     */
    private int ringTimeoutSeconds = 30;
    private boolean isCallBack = false;
    /**
     * Final countdown shown when talk time nearly runs out. Each 555 tick decrements it, and
     * endCall runs once it reaches 0.
     */
    private int countdownSeconds = 60;
    /**
     * Count of in-call seconds driven by 555 ticks. stopTimer resets it to 0, while usedSeconds
     * keeps the last value.
     */
    private int elapsedTicks = 0;
    private int usedSeconds = 0;
    private int callRole = 0;   // 回拨时为 1
    private boolean countingDown = false;
    /**
     * Number of ticks during which the hang-up button stays locked at the start of an outgoing
     * call. The 444 tick shows 10 down to 1 and then unlocks it.
     */
    private int answerCountdown = 10;
    /**
     * Starts at 1 when MyApplication.isUserConfigDefault() is true. The 501 reply overwrites it,
     * and joinCallChannel sends it inside the invitation ticket.
     */
    private int vipStatus = MyApplication.isUserConfigDefault() ? 1 : 0;

    // 声网媒体事件
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channelName, int uid, int elapsed) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            // Engine callbacks arrive off the UI thread, so state and views are only touched
            // inside runOnUiThread, and the work is skipped once the activity is finishing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        channelJoined = true;
                        // Notifies signaling of the join and reapplies the muted flag, because 101
                        // can flip muted before any engine exists.
                        SignalingService.instance.channelJoin(channelName);
                        rtcEngine.muteLocalAudioStream(muted);
                        // If a cancel landed before the join completed, the cancel wins and the
                        // call is torn down with no record.
                        if (cancelled) {
                            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                            skipRecord = true;
                            cancelCall(null);
                        }
                        else {
                            if (callType == 1001) {
                                // 来电
                                Analytics.incomingCallConnected();
                            } else if (callType == 1002) {
                                // 去电
                                if (isCallBack) {
                                    Analytics.callbackConnected();
                                } else {
                                    Analytics.outgoingCallConnected();
                                }
                            }

                            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                            // Switches to the in-call controls and starts the 555 timer. Removing
                            // queued 444 messages keeps a ringing tick already in the queue from
                            // firing the ring timeout after the call connects.
                            showInCallLayout();
                            startTimer(true);
                            callHandler.removeMessages(444);
                            reportCallStatus(2, 2, System.currentTimeMillis(), 0, callRole);
                        }
                    }
                }
            });
        }
        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {

        }
        @Override
        public void onError(int err) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + err);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // When channelLeft is true, onLeaveChannel has already reported the end.
                        // Otherwise the end is reported here with usedSeconds, or with 0 if the
                        // record is skipped.
                        if (!channelLeft) {
                            reportCallStatus(2, 4, System.currentTimeMillis(), skipRecord ? 0 : usedSeconds, callRole);
                        }
                        hangUpText.setEnabled(true);
                        finishCall();
                    }
                }
            });
        }
        @Override
        public void onLeaveChannel(final RtcStats stats) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Teardown order: notify signaling, mark the channel left and stop the
                        // in-call timer before the record is written.
                        SignalingService.instance.channelLeave(inviteId);

                        channelLeft = true;

                        stopTimer();

                        // Writes the engine's totalDuration as a text message in the remote user's
                        // private conversation. For example, 125 seconds goes through
                        // formatDuration's minutes-and-seconds branch.
                        if (!skipRecord) {
                            PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);

                            insertCallRecord(
                                    TextResolver.resolve(""),
                                    TextMessage.obtain(TextResolver.resolve("") + formatDuration((long)stats.totalDuration)),
                                    remoteUser.getUserId() + "",
                                    remoteUser.getUserId() + ""
                            );
                            reportCallStatus(2, 4, System.currentTimeMillis(), stats.totalDuration, callRole);
                        }
                        else {
                            reportCallStatus(2, 4, System.currentTimeMillis(), 0, callRole);
                        }
                    }
                }
            });
        }
        @Override
        public void onUserJoined(final int uid, int elapsed) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        }
        @Override
        public void onUserOffline(final int uid, final int reason) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only reason 1 ends the call; every other offline reason is ignored here.
                    if (!isFinishing() && reason == 1) {
                        endCall();
                    }
                }
            });
        }
        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                    }
                }
            });
        }
        @Override
        public void onRtcStats(final RtcStats stats) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + stats.users);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Every stats callback also sends a status report, so the 110 reply
                        // handler can end the call when the server returns status 3, 4 or 5.
                        reportCallStatus(1, 2, System.currentTimeMillis(), 0, callRole);

                        // 通话超过 10 秒后对方不在频道内则结束通话
                        if (usedSeconds > 10 && stats.users != 2 && !finishedOnce) {
                            endCall();
                        }
                    }
                }
            });
        }
        @Override
        public void onAudioRouteChanged(final int routing) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + routing);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                    }
                }
            });
        }
        @Override
        public void onConnectionInterrupted() {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showToast2(TextResolver.resolve(""));
                        endCall();
                    }
                }
            });
        }
        @Override
        public void onConnectionLost() {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Leaving makes the engine call onLeaveChannel, which reports the end and
                        // writes the record.
                        leaveAgoraChannel();
                    }
                }
            });
        }
    };

    /**
     * Serialises all user actions and timer ticks as message codes: 101-108 from onClick, 444 for
     * the ringing tick, 555 for the in-call tick and 666 to close. The handler is created with the
     * activity on the main thread, so handleMessage runs there even when a Timer thread posts.
     */
    private Handler callHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 101: // 静音切换
                    if (rtcEngine != null) {
                        // The assignment inside the call flips muted first and passes the new
                        // value. The icon follows muted even when no engine exists yet.
                        rtcEngine.muteLocalAudioStream(muted = !muted);
                    }
                    if (muted) {
                        muteImage.setImageResource(R.drawable.btn_mute_pressed);
                        break;
                    }
                    muteImage.setImageResource(R.drawable.btn_mute_normal);
                    break;
                case 102: // 挂机
                    // Before the media join, hang-up ends the invitation if channel data exists
                    // and otherwise just closes the screen. After the join, endCall does the work.
                    if (!channelJoined) {
                        if (agoraInfo != null) {
                            SignalingService.instance.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getInviterId(), 0);
                        } else {
                            showToast2(TextResolver.resolve(""));
                            callHandler.sendEmptyMessageDelayed(666, 1000L);
                            hangUpText.setEnabled(false);
                        }
                    } else {
                        endCall();
                    }
                    // Without network the screen is also closed after one second, whichever branch
                    // ran above.
                    if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                        showToast2(TextResolver.resolve(""));
                        callHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    break;
                case 103: // 免提切换
                    if (rtcEngine != null) {
                        rtcEngine.setEnableSpeakerphone(speakerOn = !speakerOn);
                    }
                    if (speakerOn) {
                        handFreeImage.setImageResource(R.drawable.btn_hf_pressed);
                        break;
                    }
                    handFreeImage.setImageResource(R.drawable.btn_hf_normal);
                    break;
                case 104: // 拒绝
                    if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                        showToast2(TextResolver.resolve(""));
                        callHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    // A refused callback ends its own invitation through agoraInfo. A normal
                    // incoming call refuses the received invite, reports status 3 and shows the
                    // toast only once.
                    if (isCallBack) {
                        Analytics.callbackRefused();
                        if (agoraInfo != null) {
                            SignalingService.instance.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getInviterId(), 0);
                        } else {
                            showToast2(TextResolver.resolve(""));
                            callHandler.sendEmptyMessageDelayed(666, 1000L);
                        }
                    } else {
                        SignalingService.instance.channelInviteRefuse(inviteId, inviteUserId, 0, "");
                        reportCallStatus(2, 3, System.currentTimeMillis(), 0, callRole);
                        if (!markFinishedOnce()) {
                            showToast2(TextResolver.resolve(""));
                        }
                        callHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    refuseText.setEnabled(false);
                    break;
                case 105: // 接听
                    if (!NetworkUtils.isNetworkAvailable(getSelf())) {
                        showToast2(TextResolver.resolve(""));
                        callHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    // The value from currentUser.getLongitude() must be at least one
                    // getMinuteRate() before any answer path goes on.
                    if (CallUtils.isAgoraCallReady()) {
                        if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getMinuteRate()) {
                            // Answering a callback restarts the ringing timer, which resets the
                            // 30-second timeout, and asks the server to start the charge. The 331
                            // reply continues the flow.
                            if (isCallBack) {
                                Analytics.callbackAnswered();
                                stopTimer();
                                releaseVibrator();
                                startTimer(false);
                                requestCallCharge(remoteUser.getUserType(), callRole);
                            } else if (cancelled) {
                                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                                skipRecord = true;
                                SignalingService.instance.channelInviteRefuse(inviteId, inviteUserId, 0, "");
                                reportCallStatus(2, 3, System.currentTimeMillis(), 0, callRole);
                                if (!markFinishedOnce()) {
                                    showToast2(TextResolver.resolve(""));
                                }
                                callHandler.sendEmptyMessageDelayed(666, 1000L);
                            } else {
                                Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                                // Stops the ringtone, ringing ticks and vibration before creating
                                // the engine. If a permission is missing, the join and accept are
                                // finished in onRequestPermissionsResult.
                                resetCallResources();
                                createRtcEngine();
                                if (requestPermissionIfNeeded(callPermissions[0], 7)
                                        && requestPermissionIfNeeded(callPermissions[1], 7)) {
                                    joinAgoraChannel(inviteId);
                                    SignalingService.instance.channelInviteAccept(inviteId, inviteUserId, 0, "");
                                }
                            }
                            answerText.setEnabled(false);
                            break;
                        }
                        // 余额不足
                        answerText.setEnabled(true);
                        Analytics.rechargePromptShown();
                        if (!MyApplication.hasUserProfile() && MyApplication.userConfig != null) {
                            // Java precedence groups this as (guide type 1 and flag set) or guide
                            // type 2; either case opens VipActivity.
                            if (MyApplication.userConfig.getVipGuideType() == 1 && PrefUtils.loadAppBoolean(TextResolver.resolve(""))
                                    || MyApplication.userConfig.getVipGuideType() == 2) {
                                showToast2(TextResolver.resolve(""));
                                startActivity2(VipActivity.class);
                                break;
                            }
                            if (MyApplication.userConfig.getQuickPayType() == 1) {
                                startActivityWithExtra(QuickPayFcoinActivity.class, TextResolver.resolve(""), 1);
                                break;
                            }
                            showRechargeDialog(2);
                            break;
                        }
                        showRechargeDialog(2);
                        break;
                    }
                    // CallUtils.isAgoraCallReady() returned false: the code refuses the invite,
                    // reports status 3 and closes after one second.
                    showToast2(TextResolver.resolve(""));
                    if (SignalingService.instance != null) {
                        SignalingService.instance.channelInviteRefuse(inviteId, inviteUserId, 0, "");
                    }
                    reportCallStatus(2, 3, System.currentTimeMillis(), 0, callRole);
                    callHandler.sendEmptyMessageDelayed(666, 1000L);
                    answerText.setEnabled(false);
                    break;
                case 106: // 充值
                    Analytics.rechargePromptShown();
                    // Routes the same way as the low-rate branch of 105: VIP guide first, then
                    // quick pay, then PayDialog. Users with a profile, or when the config is null,
                    // go straight to PayDialog.
                    if (!MyApplication.hasUserProfile() && MyApplication.userConfig != null) {
                        if (MyApplication.userConfig.getVipGuideType() == 1 && PrefUtils.loadAppBoolean(TextResolver.resolve(""))
                                || MyApplication.userConfig.getVipGuideType() == 2) {
                            showToast2(TextResolver.resolve(""));
                            startActivity2(VipActivity.class);
                            break;
                        }
                        if (MyApplication.userConfig.getQuickPayType() == 1) {
                            startActivityWithExtra(QuickPayFcoinActivity.class, TextResolver.resolve(""), 1);
                            break;
                        }
                        showRechargeDialog(2);
                        break;
                    }
                    showRechargeDialog(2);
                    break;
                case 107: // 礼物
                    showPresentPopup();
                    break;
                case 108: // 赠送礼物
                    // The popup closes before validation, so a rejected gift also closes it.
                    presentPopup.dismiss();
                    try {
                        if (remoteUser != null) {
                            // After talk time has started, the gift cost must fit within
                            // remainingBalance(). Before the first in-call tick usedSeconds is 0,
                            // and the check is skipped.
                            if (usedSeconds != 0 && remainingBalance() < selectedPresent.getGiftCost()) {
                                showToast2(TextResolver.resolve(""));
                                break;
                            }
                            requestGiftSend(remoteUser.getUserId(), inviteUserId, selectedPresent.getGiftType());
                        }
                        break;
                    } catch (Exception e) {
                        selectedPresent = null;
                        Logger.log(TAG, e.toString());
                        break;
                    }
                case 444: // 等待接通时每秒触发
                    // Records tickMillis, then drives the hang-up lock countdown and checks the
                    // ring timeout.
                    tickMillis = System.currentTimeMillis();
                    // Only outgoing calls set countingDown, so only they lock hang-up for the
                    // first answerCountdown ticks. The post-decrement shows 10 first and 1 last.
                    if (countingDown && answerCountdown > 0) {
                        hangUpText.setEnabled(false);
                        remindInfoText.setText(TextResolver.resolve("") + answerCountdown-- + TextResolver.resolve(""));
                        hangUpText.setCompoundDrawables(null, dropNormalDrawable, null, null);
                    } else {
                        hangUpText.setEnabled(true);
                        remindInfoText.setText(TextResolver.resolve(""));
                        hangUpText.setCompoundDrawables(null, dropDrawable, null, null);
                    }
                    // Example: with ringStartMillis 1000 and tickMillis 31000 the gap is 30
                    // seconds, which meets the timeout. Outgoing calls then end the invitation,
                    // incoming ones refuse it and report status 3, and any other case just closes.
                    if ((tickMillis - ringStartMillis) / 1000L >= ringTimeoutSeconds) {
                        if (callType == 1002 && agoraInfo != null) {
                            SignalingService.instance.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getInviterId(), 0);
                            break;
                        }
                        if (callType == 1001 && remoteUser != null) {
                            SignalingService.instance.channelInviteRefuse(inviteId, inviteUserId, 0, "");
                            reportCallStatus(2, 3, System.currentTimeMillis(), 0, callRole);
                            showToast2(TextResolver.resolve(""));
                            callHandler.sendEmptyMessageDelayed(666, 1000L);
                            break;
                        }
                        showToast2(TextResolver.resolve(""));
                        callHandler.sendEmptyMessageDelayed(666, 1000L);
                    }
                    break;
                case 555: // 通话中每秒触发
                    // The count is shown before it is incremented, so the first tick displays 0
                    // and sets usedSeconds to 1.
                    timeText.setText("" + formatDuration((long) elapsedTicks++));
                    usedSeconds = elapsedTicks;
                    // Precedence makes this (outgoing at second 1) or (incoming at second 3).
                    if (callType == 1002 && usedSeconds == 1 || callType == 1001 && usedSeconds == 3) {
                        connectedLongEnough = true;
                    }
                    // When getRateUnit() is an int, this rounds the remaining seconds down to a
                    // multiple of the unit. With a unit of 60, 125 seconds left gives 120 and the
                    // tip stays hidden; 59 left gives 0 and the countdown starts.
                    if ((maxCallSeconds - elapsedTicks) / MyApplication.userConfig.getRateUnit()
                            * MyApplication.userConfig.getRateUnit() > 1) {
                        incomingTipsText.setVisibility(View.GONE);
                        if (presentPopup != null && presentPopup.isShowing()) {
                            // While the gift popup is open, its coin text is refreshed every
                            // second as the charge grows.
                            updateBalanceText();
                        }
                        break;
                    }
                    // 可通话时长将尽，显示倒计时
                    incomingTipsText.setVisibility(View.VISIBLE);
                    // Each tick shows the value and then decrements it. After the 60 values are
                    // shown, the next tick ends the call.
                    if (countdownSeconds > 0) {
                        incomingTipsText.setText(Html.fromHtml(TextResolver.resolve("") + countdownSeconds-- + TextResolver.resolve("")));
                        break;
                    }
                    endCall();
                    break;
                case 666: // 结束界面
                    finishCall();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The binder handles every row added to presentData: text cells get the string as text, and
     * the image cell loads the same string as a URI.
     */
    public ChatSingleCallActivity() {
        // 礼物列表项：文字直接显示，图片按地址加载
        present_lst_adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof TextView) {
                    ((TextView) view).setText(textRepresentation);
                }
                if (view instanceof SimpleDraweeView) {
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(textRepresentation));
                }
                // Returning true tells SimpleAdapter the view is already handled, so its default
                // binding is skipped.
                return true;
            }
        });
    }

    /**
     * Sends every status report as a period request with code 110. The reply can end the call,
     * replace agoraInfo or trigger a refresh with code 120. Reports of (2, 4) are also logged with
     * their duration.
     */
    private void reportCallStatus(int callType, int status, long timestamp, int date, int userType) {
        if (callType == 2 && status == 4) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + date);
        }

        RequestFactory.buildPeriodRequest(callType, status, timestamp, date, userType).send(getSelf(), 110, TextResolver.resolve(""));
    }

    /**
     * Ends the invitation through signaling for whichever side this is. With callType 1002 and no
     * agoraInfo, nothing is sent. endCall itself never finishes the activity.
     */
    private void endCall() {
        if (callType == 1002 && agoraInfo != null) {
            SignalingService.instance.channelInviteEnd(agoraInfo.getChannelName(), agoraInfo.getInviterId(), 0);
        } else if (callType == 1001) {
            SignalingService.instance.channelInviteEnd(inviteId, inviteUserId, 0);
        }
    }

    /**
     * Splits seconds into days, hours, minutes and seconds, each part subtracting the larger ones.
     * 90000 gives 1 day, 1 hour, 0 minutes and 0 seconds. 3725 gives 1 hour, 2 minutes and 5
     * seconds and uses the three-value format. 125 has 0 hours, so only 2 minutes and 5 seconds
     * are formatted. One day prefix format covers exactly one day and another covers more.
     */
    public String formatDuration(long seconds) {
        long days = Math.round(seconds) / (24 * 3600);
        long hours = Math.round(seconds) / 3600 - 24 * days;
        long minutes = Math.round(seconds) / 60 - 24 * 60 * days - 60 * hours;
        long seconds2 = Math.round(seconds) % 60;

        return ((days == 1 ?
            String.format(TextResolver.resolve(""), days) : "") +
            (days > 1 ? String.format(TextResolver.resolve(""), days) : "")) +
            (hours < 1 ? String.format(TextResolver.resolve(""), minutes, seconds2) :
                String.format(TextResolver.resolve(""), hours, minutes, seconds2));
    }

    /**
     * Called once from onCreate after initViews, because both branches bind views and choose a
     * layout.
     */
    private void handleIntent(Intent intent) {
        callType = intent.getIntExtra(EXTRA_CALL_TYPE, -1);
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        switch (callType) {
            case 1001:
                // 来电
                this.inviteId = intent.getStringExtra(TextResolver.resolve(""));
                this.inviteUserId = intent.getStringExtra(TextResolver.resolve(""));

                // A JSONException is only printed, and remoteUser then stays null.
                try {
                    JSONObject userJsonObject = new JSONObject(intent.getStringExtra(TextResolver.resolve("")));
                    remoteUser = JsonBeanParser.parseUser(userJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Incoming calls vibrate and report (1, 2). Only user type 1 gets the
                // answer/refuse layout and profile binding.
                vibrate();

                reportCallStatus(1, 2, System.currentTimeMillis(), 0, callRole);

                switch (remoteUser.getUserType()) {
                    case 1:
                        Analytics.incomingCallShown();
                        showConnectedLayout();
                        bindUserInfo(remoteUser);
                        break;
                }
                break;
            case 1002:
                // 去电
                remoteUser = (User) intent.getSerializableExtra(TextResolver.resolve(""));
                // The callback flag sets callRole, which is sent with every status report.
                isCallBack = intent.getBooleanExtra(TextResolver.resolve(""), false);
                callRole = isCallBack ? 1 : 0;
                if (remoteUser != null) {
                    switch (remoteUser.getUserType()) {
                        case 1:
                            bindUserInfo(remoteUser);
                            // A callback first shows answer/refuse and charges when answered. A
                            // direct outgoing call goes straight to ringing and queries the callee
                            // through SignalingService.
                            if (isCallBack) {
                                Analytics.callbackStarted();
                                vibrate();
                                showConnectedLayout();
                            }
                            else {
                                Analytics.outgoingCallStarted();
                                showRingingLayout();
                                countingDown = true;

                                agoraInfo = (Agora) intent.getSerializableExtra(TextResolver.resolve(""));
                                // The channel name and inviter id become inviteId and
                                // inviteUserId, the keys that later signaling events are matched
                                // against.
                                inviteId = agoraInfo.getChannelName();
                                inviteUserId = agoraInfo.getInviterId();

                                reportCallStatus(2, 1, System.currentTimeMillis(), 0, callRole);

                                SignalingService.instance.queryUserStatus(agoraInfo.getInviterId());
                            }
                            break;
                    }
                }

                break;
        }
    }

    /**
     * Builds a token for a uid taken from the current epoch seconds (cast to int) with a new
     * random salt, then joins roomId. An exception during generation leaves the token empty, which
     * ends the call instead. An empty roomId does nothing. Success continues in
     * onJoinChannelSuccess.
     */
    private void joinAgoraChannel(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            String token = "";
            int uid = (int) (System.currentTimeMillis() / 1000);
            Random random = new Random();
            int salt = random.nextInt();
            try {
                token = AgoraTokenGenerator.generateToken(TextResolver.resolve(""), TextResolver.resolve(""), roomId, uid, salt, 0L, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(token)) {
                rtcEngine.joinChannel(token, roomId, "", 0);
            }
            else {
                endCall();
            }
        }
    }

    /**
     * Leaving is asynchronous; the report and record happen in onLeaveChannel. Without an engine
     * this does nothing.
     */
    private void leaveAgoraChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * 检查权限，未授权时请求全部通话权限。返回 true 表示已授权，false 表示未授权。
     * params permission：权限名称
     * params requestCode：请求码，可判断是哪里获取的权限
     */
    public boolean requestPermissionIfNeeded(String permission, int requestCode) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + permission + " " + requestCode);
        boolean hasPermission = false;
        // The request names both callPermissions, so one dialog covers both and the result arrives
        // in onRequestPermissionsResult. Callers chain the two checks with &&, so a missing first
        // permission skips the check of the second.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, callPermissions, requestCode);
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode is not checked; the next step is chosen from callType and waitingForMedia.
        // An empty grantResults array leaves isAllGranted true.
        boolean isAllGranted = true;   //判断是否全部授权
        for(int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                isAllGranted = true;
            } else {
                isAllGranted = false;
                break;
            }
        }

        if (isAllGranted) {   //如果授权了
            // Resumes the step that waited on permission: the incoming answer (join and accept),
            // the outgoing invitation (joinCallChannel), or the outgoing media join after
            // acceptance.
            if(callType == 1001) {
                joinAgoraChannel(inviteId);
                SignalingService.instance.channelInviteAccept(inviteId, inviteUserId, 0, "");
            }
            else if (callType == 1002) {
                if (!waitingForMedia) {
                    if (remoteUser != null && agoraInfo != null) {
                        joinCallChannel(remoteUser, agoraInfo);
                    }
                }
                else {
                    joinAgoraChannel(inviteId);
                }
            }
        }
        else {  //没有授权
            // A denial ends the call for incoming calls and for accepted outgoing calls. A denial
            // before the outgoing invitation is sent leaves the screen to the ring timeout.
            if (callType == 1001 ||
                (callType == 1002 && waitingForMedia)) {
                endCall();
                showToast2(TextResolver.resolve(""));
            }
        }
    }

    private void playAsset(String assetPath, boolean isLooping, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnErrorListener errorListener) {
        // Any previous player is released first, so only one sound plays at a time. The asset is
        // read through its file descriptor's offset and length. On IOException the trace is
        // printed and the new player stays unstarted.
        stopRingtone();
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd(assetPath);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setLooping(isLooping);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopRingtone() {
        if (mediaPlayer != null) {
            // Setting the field to null after release makes repeated calls from resetCallResources
            // and onDestroy do nothing.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void finishCall() {
        // finish() only asks for the activity to close, so the timer and vibration are stopped in
        // the same call right after it.
        finish();
        stopTimer();
        releaseVibrator();
    }

    private void vibrate() {
        // The pattern {1000, 1000} with repeat index 0 waits one second, vibrates for one second
        // and loops until releaseVibrator cancels it. hasVibrator only exists from API 11, which
        // is why the version is checked.
        if (Build.VERSION.SDK_INT >= 11) {
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(new long[]{1000, 1000}, 0);
            }
        } else {
            vibrator.vibrate(new long[]{1000, 1000}, 0);
        }
    }

    private void releaseVibrator() {
        // cancel stops the looping pattern, and setting the field to null makes later releases do
        // nothing.
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    private void startTimer(final boolean inCallTime) {
        // Posts 444 (ringing) or 555 (in call) every second from a java.util.Timer thread, with
        // the first tick at once; the handler then does the UI work on the main thread. A new
        // Timer replaces the field, so the previous one must be stopped first, as
        // resetCallResources does before each media join.
        ringStartMillis = System.currentTimeMillis();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!inCallTime) {
                    callHandler.sendEmptyMessage(444);
                }
                else {
                    callHandler.sendEmptyMessage(555);
                }
            }
        };
        timer.schedule(timerTask, 0L, 1000L);
    }

    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Resetting here means a restarted in-call timer counts from 0.
        elapsedTicks = 0;
    }

    private void resetCallResources() {
        // Silences all ringing-phase feedback: the tone, the ticks and the vibration.
        stopRingtone();
        stopTimer();
        releaseVibrator();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a logged-in user, the launcher helper handles the start and this instance closes
        // at once.
        if (MyApplication.currentUser == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), ChatSingleCallActivity.class);
            finish();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast2(TextResolver.resolve(""));
            finish();
        }
        else {
            // Order matters: the vibrator and views must exist before handleIntent vibrates and
            // binds, and the listener is registered before handleIntent sends any signaling.
            setContentView(R.layout.yh_voip_call_video_voice);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            vibrator = (Vibrator) getSystemService(TextResolver.resolve(""));
            playAsset(ringtoneAsset, true, null, null);
            startTimer(false);

            initViews();

            AgoraCallManager.getInstance().setListener(ChatSingleCallActivity.this);

            handleIntent(getIntent());
            if (CallUtils.isUserLoggedIn()) {
                // Uses the same talk-time formula as onResume and the 120 and 502 replies.
                maxCallSeconds = (int)(MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getMinuteRate()) * 60;
            }
        }
    }

    private void notifyOfflineCallee() {
        // Sends a remove request for the inviter id with code 332. The 332 reply then sends the
        // invitation once permissions and data are in place.
        if (agoraInfo != null) {
            RequestFactory.buildRemoveRequest(agoraInfo.getInviterId()).send(getSelf(), 332, TextResolver.resolve(""));
        }
    }

    private void requestCallCharge(int chargeType, int callerId) {
        // With signaling connected, asks the server to start the call and the reply comes back as
        // code 331. Otherwise it sends the configured signaling command, and no charge request
        // goes out.
        if (CallUtils.isSignalingConnected()) {
            RequestFactory.buildDayRequest(remoteUser.getUserId(), chargeType, callerId).send(getSelf(), 331, TextResolver.resolve(""));
        }
        else {
            CallUtils.sendSignalingCommand(getSelf(), MyApplication.userConfig.getSignalingCommand());
        }
    }

    /**
     * 创建声网通话引擎。
     */
    private void createRtcEngine() {
        // Created at most once per activity and bound to rtcEventHandler, using the communication
        // profile for one-to-one talk. onDestroy destroys it.
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getBaseContext(), TextResolver.resolve(""), rtcEventHandler);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        }
    }

    /**
     * 请求 IM 服务，邀请对方进入通话频道。
     */
    private void inviteUserToChannel(String roomId, String inviterId, String token) {
        // The ticket from joinCallChannel is passed as the invite token.
        SignalingService.instance.channelInviteUser2(roomId, inviterId, token);
    }

    private void showConnectedLayout() {
        // Answer/refuse stage: hides incomingLayout, shows connectedLayout and enables both
        // buttons. Incoming calls and callbacks use it.
        incomingLayout.setVisibility(View.INVISIBLE);
        connectedLayout.setVisibility(View.VISIBLE);

        remindInfoText.setText(TextResolver.resolve(""));
        remindInfoText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);

        presentImage.setVisibility(View.INVISIBLE);
        answerText.setEnabled(true);
        refuseText.setEnabled(true);
    }

    private void showRingingLayout() {
        // Outgoing ringing stage: reuses incomingLayout with mute and speaker hidden and disabled.
        // Hang-up is disabled with the normal drop drawable until the 444 countdown enables it.
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);

        muteLayout.setEnabled(false);
        handFreeLayout.setEnabled(false);
        hangUpText.setEnabled(false);

        muteLayout.setVisibility(View.INVISIBLE);
        handFreeLayout.setVisibility(View.INVISIBLE);
        remindInfoText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.INVISIBLE);

        presentImage.setVisibility(View.INVISIBLE);
        hangUpText.setCompoundDrawables(null, dropNormalDrawable, null, null);
    }

    private void showInCallLayout() {
        // Connected stage: the same container with every control enabled and the talk timer shown.
        // The gift icon appears only when the user has a profile and the config is the default.
        incomingLayout.setVisibility(View.VISIBLE);
        connectedLayout.setVisibility(View.INVISIBLE);

        muteLayout.setEnabled(true);
        handFreeLayout.setEnabled(true);
        hangUpText.setEnabled(true);

        muteLayout.setVisibility(View.VISIBLE);
        handFreeLayout.setVisibility(View.VISIBLE);

        remindInfoText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.VISIBLE);

        presentImage.setVisibility(MyApplication.hasUserProfile() && MyApplication.isUserConfigDefault() ? View.VISIBLE : View.INVISIBLE);
        hangUpText.setCompoundDrawables(null, dropDrawable, null, null);
    }

    // 加载个人信息
    private void bindUserInfo(User user) {
        // The header image comes from getIntroduction() after GeneralUtils.normalizeScheme, and
        // the nickname from getAddress().
        headerImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user.getIntroduction())));
        nickNameText.setText(user.getAddress());
    }

    // 初始化
    private void initViews(){
        headerImage = (SimpleDraweeView)this.findViewById(R.id.yh_chat_video_voice_call_header_img);//头像
        nickNameText = (TextView)this.findViewById(R.id.yh_chat_video_voice_call_header_nick_name);//昵称
        remindInfoText = (TextView)this.findViewById(R.id.yh_chat_video_voice_call_remind_info);
        timeText = (TextView)this.findViewById(R.id.yh_chat_video_voice_call_time);
        incomingTipsText = (TextView)this.findViewById(R.id.yh_chat_voip_bottom_call_incoming_tips);
        muteImage = (ImageView)this.findViewById(R.id.yh_chat_voip_call_mute_iv);
        muteLayout = (RelativeLayout)this.findViewById(R.id.yh_chat_voip_call_mute);
        hangUpText = (TextView)this.findViewById(R.id.yh_chat_voip_call_hang_up);
        handFreeImage = (ImageView)this.findViewById(R.id.yh_chat_voip_call_hand_free_iv);
        connectedTipsText = (TextView)this.findViewById(R.id.yh_chat_voip_bottom_call_connected_tips);
        handFreeLayout = (RelativeLayout)this.findViewById(R.id.yh_chat_voip_call_hand_free);

        incomingLayout = (RelativeLayout)this.findViewById(R.id.yh_chat_voip_bottom_call_incoming);
        answerText = (TextView)this.findViewById(R.id.yh_chat_voip_call_answer);
        refuseText = (TextView)this.findViewById(R.id.yh_chat_voip_call_refuse);
        connectedLayout = (RelativeLayout)this.findViewById(R.id.yh_chat_voip_bottom_call_connected);
        presentImage = (ImageView)this.findViewById(R.id.yh_chat_voip_present);//礼物
        present_listView = (ListView) this.findViewById(R.id.yh_chat_voip_present_list);

        muteLayout.setOnClickListener(new ThrottledClickListener(ChatSingleCallActivity.this, 1000));
        hangUpText.setOnClickListener(new ThrottledClickListener(ChatSingleCallActivity.this, 2000));
        handFreeLayout.setOnClickListener(new ThrottledClickListener(ChatSingleCallActivity.this, 1000));

        answerText.setOnClickListener(new ThrottledClickListener(ChatSingleCallActivity.this, 1000));
        refuseText.setOnClickListener(new ThrottledClickListener(ChatSingleCallActivity.this, 1000));
        incomingTipsText.setOnClickListener(new ThrottledClickListener(ChatSingleCallActivity.this, 500));
        presentImage.setOnClickListener(new ThrottledClickListener(ChatSingleCallActivity.this, 1000));

        present_listView.setAdapter(present_lst_adapter);

        // setCompoundDrawables draws with each drawable's bounds, so both are sized to their
        // minimum dimensions here before the layout methods use them.
        dropDrawable = getResources().getDrawable(R.drawable.btn_drop);
        dropNormalDrawable = getResources().getDrawable(R.drawable.btn_drop_normal);
        dropDrawable.setBounds(0, 0, dropDrawable.getMinimumWidth(), dropDrawable.getMinimumHeight());
        dropNormalDrawable.setBounds(0, 0, dropNormalDrawable.getMinimumWidth(), dropNormalDrawable.getMinimumHeight());

        presentImage.setVisibility(MyApplication.hasUserProfile() && MyApplication.isUserConfigDefault() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Every control goes through callHandler, so clicks and the 444/555 ticks run one after
        // another on the same queue. Only the popup's recharge row starts an activity directly.
        switch (view.getId()){
            case R.id.jm_conversation_presents_recharge_ll:
                startActivityWithExtra(RechargeVoiceActivity.class, TextResolver.resolve(""), ChatSingleCallActivity.class);
                break;
            case R.id.jm_conversation_presents_give_btn:
                callHandler.sendEmptyMessage(108);
                break;
            case R.id.yh_chat_voip_bottom_call_incoming_tips://充值(余额不足)
                callHandler.sendEmptyMessage(106);
                break;
            case R.id.yh_chat_voip_call_mute://静音
                callHandler.sendEmptyMessage(101);
                break;
            case R.id.yh_chat_voip_call_hang_up://挂机
                callHandler.sendEmptyMessage(102);
                break;
            case R.id.yh_chat_voip_call_hand_free://免提
                callHandler.sendEmptyMessage(103);
                break;
            case R.id.yh_chat_voip_present://礼物
                callHandler.sendEmptyMessage(107);
                break;
            case R.id.yh_chat_voip_call_refuse://响铃---拒绝
                callHandler.sendEmptyMessage(104);
                break;
            case R.id.yh_chat_voip_call_answer://响铃---接受
                callHandler.sendEmptyMessage(105);
                break;
        }
    }

    private void showRechargeDialog(final int ratePayType) {
        final PayDialog payDialog = new PayDialog(getSelf(), ratePayType);
        // Confirming with type 2 opens RechargeVoiceActivity. Closing or confirming always
        // dismisses the dialog.
        payDialog.setListener(new PayDialog.PayDialogListener() {
            @Override
            public void onClose() {
                payDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                switch (ratePayType) {
                    case 2:
                        startActivityWithExtra(RechargeVoiceActivity.class, TextResolver.resolve(""), 1);
                        payDialog.dismiss();
                        break;
                }

                payDialog.dismiss();
            }
        });
        payDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the wake lock and keyguard lock are only created when they do
        // not exist yet.
        acquireWakeLock();

        // 根据余额重新计算最长通话时长
        if (PrefUtils.readAppBoolean(TextResolver.resolve(""), false) && CallUtils.isUserLoggedIn()) {
            maxCallSeconds = (int)(MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getMinuteRate()) * 60;
            countdownSeconds = 60;
            PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A notification is shown while the screen is in the background; onDestroy cancels it.
        NotificationHelper.showNotification(this, null, TextResolver.resolve(""), NotificationHelper.secondaryNotifyId, 1);
    }

    @Override
    public void finish(){
        // Releasing here covers every exit, because finishCall, onBackPressed and the early exits
        // in onCreate all go through finish.
        releaseWakeLock();
        if (presentPopup != null) {
            presentPopup.dismiss();
        }
        super.finish();
    }

    /**
     * 申请唤醒锁并解除锁屏。
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager)getSystemService(TextResolver.resolve(""));
            // SCREEN_DIM_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on when
            // the call screen appears.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, getClass().getCanonicalName());
            wakeLock.acquire();
        }

        if (keyguardLock == null) {
            KeyguardManager keyguardManager = (KeyguardManager)getSystemService(TextResolver.resolve(""));
            // The keyguard is disabled only if it is showing right now, so releaseWakeLock
            // re-enables only a keyguard this activity disabled.
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                keyguardLock = keyguardManager.newKeyguardLock(getClass().getCanonicalName());
                keyguardLock.disableKeyguard();
            }
        }
    }

    /**
     * 释放唤醒锁并恢复锁屏。
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }

        if (keyguardLock != null) {
            keyguardLock.reenableKeyguard();
            keyguardLock = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        switch (keyCode) {
            // 屏蔽返回键
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key-down event, so the default handling in
                // super.onKeyDown never runs for it.
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Clears the keep-screen-on flag set in onCreate before finishing.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));

        RtcEngine.destroy();// recycle native resources and stop all threads created by the RTC engine
        rtcEngine = null;

        // The listener is unregistered before resources are released, so no further call event
        // reaches this activity.
        AgoraCallManager.getInstance().setListener((AgoraCallManager.CallEventListener) null);
        resetCallResources();
        NotificationHelper.cancelNotification(this, NotificationHelper.secondaryNotifyId);
        super.onDestroy();
    }

    @Override
    public void onError(int type) {
        // Type 110 matches the code reportCallStatus sends with, and that failure ends the call;
        // other types are ignored.
        if (type == 110) {
            endCall();
        }
    }

    @Override
    public void onResponse(ApiResponse apiResponse, int requestCode) {
        JSONObject jsonObject = apiResponse.getJson();

        switch (requestCode) {
            case 110: // 上报通话状态
                // On success, agoraInfo is replaced by the parsed reply; on failure, the call is
                // ended.
                if (jsonObject.optInt(TextResolver.resolve("")) == 0) {
                    agoraInfo = JsonBeanParser.parseAgoraWithId(apiResponse.getJson());
                    int status = agoraInfo.getStatus();
                    // Statuses 3, 4 and 5 end the call, and markFinishedOnce lets only the first
                    // such reply do so.
                    if ((status == 3 || status == 4 || status == 5) && !markFinishedOnce()) {
                        endCall();
                    }
                    // Statuses 1 and 5 fetch fresh values with code 120, so maxCallSeconds follows
                    // the server.
                    boolean remoteCharging = status == 1 || status == 5;
                    if (remoteCharging) {
                        RequestFactory.buildRefreshRequest().send(getSelf(), 120, TextResolver.resolve(""));
                    }
                }
                else {
                    endCall();
                }
                break;
            case 120:
                if (jsonObject.optInt(TextResolver.resolve("")) == 0) {
                    // Stores the two returned numbers and recomputes maxCallSeconds from the new
                    // getLongitude() value.
                    MyApplication.updateUserLocation(jsonObject.optDouble(TextResolver.resolve("")), jsonObject.optDouble(TextResolver.resolve("")));
                    if (CallUtils.isUserLoggedIn()) {
                        maxCallSeconds = (int)(MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getMinuteRate()) * 60;
                    }
                }
                break;
            case 331:    // 发起通话
                // This is the reply to the callback charge. A second field equal to 1 parses
                // agoraInfo and continues like a direct outgoing call; any other value closes the
                // screen.
                if (jsonObject.optInt(TextResolver.resolve("")) == 0) {
                    if (jsonObject.optInt(TextResolver.resolve("")) == 1) {
                        agoraInfo = JsonBeanParser.parseAgora(apiResponse.getJson());
                        if (TextUtils.equals(agoraInfo.getCallerId(), agoraInfo.getInviterId())) { // 被叫和主叫一样时按异常处理
                            showToast2(TextResolver.resolve(""));
                            callHandler.sendEmptyMessageDelayed(666, 1000L);
                            break;
                        }
                        else {
                            Analytics.callRequestSucceeded();

                            showRingingLayout();
                            countingDown = true;

                            inviteId = agoraInfo.getChannelName();
                            inviteUserId = agoraInfo.getInviterId();

                            reportCallStatus(2, 1, System.currentTimeMillis(), 0, callRole);

                            SignalingService.instance.queryUserStatus(agoraInfo.getInviterId());
                        }
                    }
                    else {
                        Analytics.callRequestFailed();

                        countingDown = false;
                        showToast2(TextResolver.resolve(""));
                        callHandler.sendEmptyMessageDelayed(666, 1000L);
                    }

                    // If the reply carries the optional number, it is stored as the second value
                    // of updateUserLocation.
                    if (!jsonObject.isNull(TextResolver.resolve(""))) {
                        MyApplication.updateUserLocation(null, jsonObject.optDouble(TextResolver.resolve("")));
                    }
                }
                else {
                    // A failed request reports status 4 and closes after one second.
                    showToast2(TextResolver.resolve(""));
                    reportCallStatus(2, 4, System.currentTimeMillis(), 0, callRole);
                    callHandler.sendEmptyMessageDelayed(666, 1000L);
                }
                break;
            case 332:
                // All four conditions must hold. A missing permission opens the request, and the
                // invitation is then sent from onRequestPermissionsResult.
                if (jsonObject.optInt(TextResolver.resolve("")) == 0
                        && requestPermissionIfNeeded(callPermissions[0], 7)
                        && requestPermissionIfNeeded(callPermissions[1], 7)
                        && remoteUser != null && agoraInfo != null) {
                    joinCallChannel(remoteUser, agoraInfo);
                }
                break;
            case 501:    // 礼物列表
                dismissLoadingDialog();
                if (jsonObject.optInt(TextResolver.resolve("")) == 0) {
                    // A true flag enables gifts (vipStatus 1) and builds and shows the popup, but
                    // only when the parsed list is not empty. A false flag sets vipStatus 0 and
                    // hides the gift icon.
                    if (jsonObject.optBoolean(TextResolver.resolve("")) == true) {
                        vipStatus = 1;
                        List<Present> presents = JsonBeanParser.parsePresents(jsonObject);

                        if (presents != null && presents.size() > 0) {
                            // 初始化礼物
                            setupPresentPopup(presents);

                            // 弹出窗口
                            showPresentPopup();
                        }
                    }
                    else {
                        vipStatus = 0;
                        presentImage.setVisibility(View.INVISIBLE);
                    }
                }
                else {
                    showToast2(apiResponse.getJson().optString(TextResolver.resolve("")));
                }
                break;
            case 502:    // 赠送礼物
                dismissLoadingDialog();
                if (jsonObject.optInt(TextResolver.resolve("")) == 0) {
                    // Announces the gift to the remote user over RongIM, then stores the returned
                    // number and recomputes maxCallSeconds.
                    if (selectedPresent != null) {
                        sendCallMessage(selectedPresent.getGiftType(), selectedPresent.getGiftName2(), selectedPresent.getGiftIcon(), selectedPresent.getGiftPrice(), selectedPresent.getGiftCost());
                    }

                    MyApplication.updateUserLocation(null, jsonObject.optDouble(TextResolver.resolve("")));
                    if (CallUtils.isUserLoggedIn()) {
                        maxCallSeconds = (int)(MyApplication.currentUser.getLongitude() / MyApplication.userConfig.getMinuteRate()) * 60;
                    }
                }
                else {
                    showToast2(apiResponse.getJson().optString(TextResolver.resolve("")));
                    selectedPresent = null;
                }
                break;
        }
    }

    private void joinCallChannel(User remoteUser, Agora agoraInfo) {
        // Packs fields from both users, the device id and vipStatus into a JSON ticket, then sends
        // the channel invite with it.
        String ticket = JsonBuilder.buildDetailJson(
                remoteUser.getUserType(),
                MyApplication.currentUser.getUserId().longValue(),
                MyApplication.currentUser.getAddress(),
                MyApplication.currentUser.getMemberType().intValue(),
                MyApplication.currentUser.getLoveStatus().intValue(),
                MyApplication.currentUser.getIntroduction(),
                MyApplication.deviceInfo.id,
                remoteUser.getUserId().longValue(),
                remoteUser.getAddress(),
                remoteUser.getMemberType().intValue(),
                remoteUser.getLoveStatus().intValue(),
                remoteUser.getIntroduction(),
                MyApplication.deviceInfo.id,
                vipStatus
        );
        inviteUserToChannel(agoraInfo.getChannelName(), agoraInfo.getInviterId(), ticket);
    }

    private void insertCallRecord(String callResult, TextMessage msgContent, String targetId, String senderId) {
        // Stores callResult in the message's JSON extra and inserts the message locally into the
        // private conversation. A JSONException leaves the extra null.
        String jsonStr = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put(TextResolver.resolve(""), callResult);
            jsonStr = obj.toString();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        msgContent.setExtra(jsonStr);
        RongIM.getInstance().insertMessage
                (
                        Conversation.ConversationType.PRIVATE,
                        targetId,
                        senderId,
                        msgContent,
                        null
                );
    }

    // 首次调用返回 false，之后返回 true
    private boolean markFinishedOnce() {
        // Callers use !markFinishedOnce() to run a block on the first end path only.
        boolean hasFinished = finishedOnce;
        if (!finishedOnce) {
            finishedOnce = true;
        }
        return hasFinished;
    }

    @Override
    public void onUserStateChanged(int state) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // Any user state change leaves the media channel, and onLeaveChannel then reports and
        // records the call.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });
    }

    @Override
    public void onNetworkQuality(int quality) {

    }

    @Override
    public void onPairEvent(int type, int status) {

    }

    @Override
    public void onError2(int error) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // Manager errors also leave the media channel on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });
    }

    @Override
    public void onConnectionLost2(int reason) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // A lost manager connection leaves the media channel in the same way.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveAgoraChannel();
            }
        });
    }

    @Override
    public void onStringEvent(String peerNumber) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    @Override
    public void onUserAudioChanged(String from, int action) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    @Override
    public void onUserVideoChanged(String from, int action) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // Any video change closes the screen directly with hang-up disabled and sends no report.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    hangUpText.setEnabled(false);
                    finishCall();
                }
            }
        });
    }

    @Override
    public void onUserMuteChanged(String sender, int muted) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    @Override
    public void onRemoteTrackChanged(String from, int action) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    @Override
    public void onJoinChannel(String roomId, String inviterId, int callTypeFromServer, String reason) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    @Override
    public void onUserInvited(String caller, String callee, int callType) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
    }

    @Override
    public void onCallAccepted(final String roomId, String inviterId, int callTypeFromServer, String reason) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // The callee accepted this outgoing call: stop ringing, create the engine, mark
        // waitingForMedia and join once permissions allow. If a cancel came first, acceptance
        // becomes a teardown with no record.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(roomId, inviteId)) {
                    if (!cancelled) {
                        resetCallResources();
                        showToast2(TextResolver.resolve(""));
                        createRtcEngine();
                        waitingForMedia = true;

                        if (requestPermissionIfNeeded(callPermissions[0], 7)
                                && requestPermissionIfNeeded(callPermissions[1], 7)) {
                            joinAgoraChannel(roomId);
                        }
                    }
                    else {
                        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                        skipRecord = true;
                        cancelCall(null);
                    }
                }
            }
        });
    }

    @Override
    public void onCallRejected(final String roomId, String refuserId, int callType, String reason) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // A rejection of this channel reports status 3, shows the toast once and closes after one
        // second.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(roomId, inviteId)) {
                    if (!markFinishedOnce()) {
                        showToast2(TextResolver.resolve(""));
                    }
                    reportCallStatus(2, 3, System.currentTimeMillis(), 0, callRole);
                    callHandler.sendEmptyMessageDelayed(666, 1000L);
                }
            }
        });
    }

    @Override
    public void onCallStatusChanged(final String roomId, String userId, int type, int status, String urlVoip) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // A status change for this channel only reports status 4; the screen stays open.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(roomId, inviteId)) {
                    reportCallStatus(2, 4, System.currentTimeMillis(), 0, callRole);
                }
            }
        });
    }

    @Override
    public void onCallEnded(final String roomId, String reason, int type, String userId) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // A remote end for this channel goes through cancelCall with its own toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(roomId, inviteId)) {
                    cancelCall(TextResolver.resolve(""));
                }
            }
        });
    }

    @Override
    public void onCallTimeout(final String roomId, String reason, int type) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        // A timeout for this channel also goes through cancelCall with its own toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(roomId, inviteId)) {
                    cancelCall(TextResolver.resolve(""));
                }
            }
        });
    }

    private void cancelCall(String toast) {
        // Setting cancelled first lets a join or answer that is still in progress back out. Before
        // the media join, this reports status 4 once and closes after one second. After the join,
        // it leaves the channel so onLeaveChannel reports and records, or closes directly if the
        // channel is already left.
        cancelled = true;
        resetCallResources();
        if (!channelJoined) {
            if (!markFinishedOnce()) {
                showToast2(toast);
                reportCallStatus(2, 4, System.currentTimeMillis(), 0, callRole);
            }
            callHandler.sendEmptyMessageDelayed(666, 1000L);
        }
        else {
            if (!markFinishedOnce()) {
                showToast2(toast);
            }

            if (!channelLeft) {
                leaveAgoraChannel();
            }
            else {
                callHandler.sendEmptyMessageDelayed(666, 1000L);
            }
        }
    }

    @Override
    public void onCallDetails(String userId, String details, int type, String sdp, String o2, String o3) {

    }

    @Override
    public void onRemoteTrackStopped(String from, int action) {

    }

    @Override
    public void onJoinedChannel(String roomId) {

    }

    @Override
    public void onMessageReceived(String messageId, int messageType, String details) {

    }

    @Override
    public void onMessageSent(String messageId, String remoteUserId, int messageType, String details) {

    }

    @Override
    public void onLeftChannel(String roomId) {

    }

    @Override
    public void onSignalReceived(String username, final String signalJson) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + signalJson);
        // When signalJson equals the resolved constant, the invitation is sent right away if
        // permissions and data are in place. Any other signal goes through notifyOfflineCallee,
        // whose 332 reply sends the invitation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(TextResolver.resolve(""), signalJson)) {
                    if (requestPermissionIfNeeded(callPermissions[0], 7)
                            && requestPermissionIfNeeded(callPermissions[1], 7)
                            && remoteUser != null && agoraInfo != null) {
                        joinCallChannel(remoteUser, agoraInfo);
                    }
                }
                else {
                    notifyOfflineCallee();
                }
            }
        });
    }

    @Override
    public void onStringIntPair(String event, int what, int eventId) {
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + eventId);
    }

    // 礼物列表未加载时先请求，否则弹出礼物窗口
    private void showPresentPopup() {
        if (presentPopup == null) {
            requestPresentList(2, 501);
        }
        else {
            refreshPresentSelection();

            // Measured once with UNSPECIFIED specs. The height adds the icon height and 12dp, so
            // the negative y offset in showAsDropDown places the popup above the gift icon.
            if (popupHeight == 0) {
                presentPopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                popupHeight = presentPopup.getContentView().getMeasuredHeight() + presentImage.getMeasuredHeight() + GeneralUtils.dpToPx(this, 12.0F);
            }
            if (!isFinishing()) {
                presentPopup.showAsDropDown(presentImage, 0, -popupHeight);
            }
        }
    }

    private void refreshPresentSelection() {
        // Each time the popup opens, the selection resets to the first gift and the coin text is
        // refreshed.
        updateBalanceText();
        selectedPresent = presentAdapter.getPresent(0);
        presentAdapter.selectItem(0);
        presentAdapter.notifyDataSetChanged();
    }

    private void updateBalanceText() {
        String vipPrice = GeneralUtils.formatNumber(remainingBalance());
        // setupPresentPopup stored the coin TextView as the content view's tag.
        TextView coinTextView = (TextView) presentPopup.getContentView().getTag();
        coinTextView.setText(vipPrice);
    }

    private double remainingBalance() {
        // Charges whole rate units, rounding up. With getRateUnit() 60 and usedSeconds 61,
        // ceil(61/60) is 2, so two getMinuteRate() amounts are subtracted from getLongitude(). The
        // 1f makes the division floating point, so ceil sees the fraction.
        return MyApplication.currentUser.getLongitude() - Math.ceil(usedSeconds * 1f / MyApplication.userConfig.getRateUnit()) * MyApplication.userConfig.getMinuteRate();
    }

    private void requestPresentList(int partnerId, int currentPage) {
        // The second argument becomes the request code, so passing 501 sends the reply to the
        // gift-list case, which also dismisses this loading dialog.
        showLoadingDialog(TextResolver.resolve(""));
        RequestFactory.buildStateRequest(partnerId).send(getSelf(), currentPage, TextResolver.resolve(""));
    }

    private void setupPresentPopup(List<Present> presents) {
        // Preselects the first gift, so the list must not be empty, which the 501 handler checks.
        // Focusable and outside-touchable with a background drawable, so a touch outside the popup
        // closes it.
        presentPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(this).inflate(R.layout.jm_conversation_presents, null);
        HorizontalListView horizontalListView = (HorizontalListView) contentView.findViewById(R.id.jm_conversation_presents_hlv);
        TextView coinTextView = (TextView)contentView.findViewById(R.id.jm_conversation_presents_coin_tv);
        LinearLayout rechargeLayout = (LinearLayout)contentView.findViewById(R.id.jm_conversation_presents_recharge_ll);
        Button giveButton = (Button)contentView.findViewById(R.id.jm_conversation_presents_give_btn);

        selectedPresent = presents.get(0);
        selectedPresent.setSelected(true);
        presentAdapter = new PresentAdapter(this, callHandler, presents);
        horizontalListView.setAdapter(presentAdapter);
        horizontalListView.setDividerWidth(GeneralUtils.dpToPx(this, 10.0F));
        horizontalListView.setOnItemClickListener(this);
        rechargeLayout.setOnClickListener(this);
        giveButton.setOnClickListener(this);
        contentView.setTag(coinTextView);

        presentPopup.setContentView(contentView);
        presentPopup.setFocusable(true);
        presentPopup.setOutsideTouchable(true);
        presentPopup.setBackgroundDrawable(new BitmapDrawable());
    }

    private void requestGiftSend(long giftId, String remoteUserId, int count) {
        // The reply comes back as code 502, which dismisses the loading dialog.
        showLoadingDialog(TextResolver.resolve(""));
        RequestFactory.buildNoteRequest(giftId, remoteUserId, count).send(getSelf(), 502, TextResolver.resolve(""));
    }

    private void sendCallMessage(int giftType, String giftName, final String giftIcon, int giftPrice, int giftCost) {
        // Sends an empty text message to the remote user's private conversation, with the gift
        // fields as JSON in its extra. A row is added to presentData for the in-call list only
        // when the send succeeds.
        TextMessage localTextMessage = TextMessage.obtain("");
        io.rong.imlib.model.Message localMessage = io.rong.imlib.model.Message.obtain(String.valueOf(remoteUser.getUserId()), Conversation.ConversationType.PRIVATE, localTextMessage);
        try {
            JSONObject object = new JSONObject();
            object.put(TextResolver.resolve(""), TextResolver.resolve(""));
            object.put(TextResolver.resolve(""), giftType);
            object.put(TextResolver.resolve(""), giftName);
            object.put(TextResolver.resolve(""), giftIcon);
            object.put(TextResolver.resolve(""), giftPrice);
            object.put(TextResolver.resolve(""), giftCost);
            localTextMessage.setExtra(object.toString());
            localMessage.setContent(localTextMessage);

            RongIM.getInstance().sendMessage(localMessage, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    Map<String ,String> pstmap = new HashMap<String ,String>();
                    pstmap.put(TextResolver.resolve(""), TextResolver.resolve(""));
                    pstmap.put(TextResolver.resolve(""), giftIcon);
                    presentData.add(pstmap);
                    present_lst_adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                }
            });
        }
        catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a gift moves both selectedPresent and the adapter's highlight to that position.
        selectedPresent = presentAdapter.getPresent(position);
        presentAdapter.selectItem(position);
        presentAdapter.notifyDataSetChanged();
    }
}
