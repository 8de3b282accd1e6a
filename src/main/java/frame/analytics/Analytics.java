/*
 * Reports analytics events by starting MyBackService with an intent whose action is
 * ACTION_SEND_EVENT and whose extras carry an event code and an optional value. Each named method
 * sends one fixed code obtained from TextResolver at call time; the methods that take an argument
 * send it as the value, with ints turned into decimal strings. Calls return as soon as the intent
 * is handed to startService, and the service does the sending. Every call needs
 * FrameApplication.getInstance() to return the running application, because the intent is built
 * and started from that context.
 */
package frame.analytics;

import android.content.Intent;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;

/**
 * 统计事件：交给后台服务发送
 */
public class Analytics {

    /**
     * Sends the event with a null value.
     */
    public static void logEvent(String code) {
        logEvent(code, null);
    }

    public static void logEvent(String code, String value) {
        // Uses the application context, so callers need no Activity, and each call starts its own
        // service request.
        Intent intent = new Intent(FrameApplication.getInstance(), MyBackService.class);
        intent.setAction(MyBackService.ACTION_SEND_EVENT);
        intent.putExtra(TextResolver.resolve(""), code);
        // The value extra is added even when it is null, so the service reads null for events that
        // carry no value.
        intent.putExtra(TextResolver.resolve(""), value);
        FrameApplication.getInstance().startService(intent);
    }

    /**
     * Each of the no-argument methods below sends a single event code with no value and does
     * nothing else.
     */
    public static void callRequestFailed() { logEvent(TextResolver.resolve("")); }
    public static void callRequestSucceeded() { logEvent(TextResolver.resolve("")); }
    public static void callbackAnswered() { logEvent(TextResolver.resolve("")); }
    public static void callbackConnected() { logEvent(TextResolver.resolve("")); }
    public static void callbackRefused() { logEvent(TextResolver.resolve("")); }
    public static void callbackStarted() { logEvent(TextResolver.resolve("")); }
    public static void engageTabClicked() { logEvent(TextResolver.resolve("")); }
    public static void homeTabClicked() { logEvent(TextResolver.resolve("")); }
    public static void incomingCallConnected() { logEvent(TextResolver.resolve("")); }
    public static void incomingCallShown() { logEvent(TextResolver.resolve("")); }
    /**
     * Despite its name this performs no setup; it only sends an event like its neighbours.
     */
    public static void init() { logEvent(TextResolver.resolve("")); }
    public static void logCallBalanceLow() { logEvent(TextResolver.resolve("")); }
    public static void logCallFailed() { logEvent(TextResolver.resolve("")); }
    public static void logCallStarted() { logEvent(TextResolver.resolve("")); }
    public static void logChatOpened() { logEvent(TextResolver.resolve("")); }
    public static void logDateReplied() { logEvent(TextResolver.resolve("")); }
    public static void logDateShown() { logEvent(TextResolver.resolve("")); }
    public static void logDateVipClicked() { logEvent(TextResolver.resolve("")); }
    public static void logQuestionAnswered() { logEvent(TextResolver.resolve("")); }
    public static void logQuestionShown() { logEvent(TextResolver.resolve("")); }
    public static void logQuestionVipClicked() { logEvent(TextResolver.resolve("")); }
    public static void logSecondSourceShown() { logEvent(TextResolver.resolve("")); }
    public static void logSecondSourceVipClicked() { logEvent(TextResolver.resolve("")); }
    public static void logVipPromptClicked() { logEvent(TextResolver.resolve("")); }
    public static void nearbyTabClicked() { logEvent(TextResolver.resolve("")); }
    public static void newsTabClicked() { logEvent(TextResolver.resolve("")); }
    public static void onDatePaid() { logEvent(TextResolver.resolve("")); }
    public static void onDateCreated() { logEvent(TextResolver.resolve("")); }
    public static void onNearbyHeaderClick() { logEvent(TextResolver.resolve("")); }
    /**
     * Sends one event per call; it keeps no page state.
     */
    public static void onPageStart() { logEvent(TextResolver.resolve("")); }
    public static void outgoingCallConnected() { logEvent(TextResolver.resolve("")); }
    public static void outgoingCallStarted() { logEvent(TextResolver.resolve("")); }
    public static void rechargePromptShown() { logEvent(TextResolver.resolve("")); }
    public static void reportReplySent() { logEvent(TextResolver.resolve("")); }
    public static void trackAnswerWithoutVip() { logEvent(TextResolver.resolve("")); }
    public static void trackCallConnected() { logEvent(TextResolver.resolve("")); }
    public static void trackCallFailed() { logEvent(TextResolver.resolve("")); }
    public static void trackCallInvite() { logEvent(TextResolver.resolve("")); }
    public static void trackCallRefused() { logEvent(TextResolver.resolve("")); }
    public static void trackCallShown() { logEvent(TextResolver.resolve("")); }
    public static void trackCallSuccess() { logEvent(TextResolver.resolve("")); }
    public static void trackDateCreated() { logEvent(TextResolver.resolve("")); }
    public static void trackDateJoin() { logEvent(TextResolver.resolve("")); }
    public static void trackEngage() { logEvent(TextResolver.resolve("")); }
    public static void trackExtraStateTwo() { logEvent(TextResolver.resolve("")); }
    public static void trackGreet() { logEvent(TextResolver.resolve("")); }
    public static void trackNotified() { logEvent(TextResolver.resolve("")); }
    public static void trackOthersHomeView() { logEvent(TextResolver.resolve("")); }
    public static void trackPendingTypeOne() { logEvent(TextResolver.resolve("")); }
    public static void trackPendingTypeZero() { logEvent(TextResolver.resolve("")); }
    public static void trackReplySuccess() { logEvent(TextResolver.resolve("")); }
    public static void trackSayHello() { logEvent(TextResolver.resolve("")); }
    public static void trackVideoAnswerWithoutVip() { logEvent(TextResolver.resolve("")); }
    public static void trackVideoCallRefused() { logEvent(TextResolver.resolve("")); }
    public static void trackVideoShown() { logEvent(TextResolver.resolve("")); }
    public static void trackVideoUrlInvite() { logEvent(TextResolver.resolve("")); }
    public static void trackVoiceCallFailed() { logEvent(TextResolver.resolve("")); }
    public static void trackVoiceCallRecharge() { logEvent(TextResolver.resolve("")); }
    public static void trackVoiceCallStart() { logEvent(TextResolver.resolve("")); }
    public static void trackVoiceRecharge() { logEvent(TextResolver.resolve("")); }
    /**
     * The int is sent as text: trackLaunchClick(3) sends the value "3".
     */
    public static void trackLaunchClick(int value) { logEvent(TextResolver.resolve(""), String.valueOf(value)); }
    public static void trackMiniProgramLaunch(int value) { logEvent(TextResolver.resolve(""), String.valueOf(value)); }
    public static void trackOpen(int value) { logEvent(TextResolver.resolve(""), String.valueOf(value)); }
    /**
     * String values are passed through unchanged, and null is allowed.
     */
    public static void onAdClick(String value) { logEvent(TextResolver.resolve(""), value); }
    public static void onAdDownload(String value) { logEvent(TextResolver.resolve(""), value); }
    public static void recordDownload(String value) { logEvent(TextResolver.resolve(""), value); }
    public static void trackAdClick(String value) { logEvent(TextResolver.resolve(""), value); }
    public static void trackDownload(String value) { logEvent(TextResolver.resolve(""), value); }
}
