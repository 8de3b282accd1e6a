/*
 * Holds static state for sending session data: track hands a User and a login flag to
 * MyBackService unless isSending is set. The success and failure hooks reset the locally collected
 * LocalMicrospot and clear the flag.
 */
package frame.analytics;

import android.content.Intent;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;

import frame.analytics.service.MyBackService;
import frame.base.FrameApplication;

/**
 * 会话数据的发送状态
 */
public class AnalyticsTracker {
    /**
     * While true, track returns without sending; afterSendSucceeded and onSendFailed set it back
     * to false.
     */
    public static boolean isSending = false;
    private static LocalMicrospot microspot = new LocalMicrospot();

    public static LocalMicrospot getMicrospot() {
        return microspot;
    }

    /**
     * 发送用户的会话数据
     */
    public static void track(User user, boolean isLogin) {
        if (isSending) {
            return;
        }
        Intent intent = new Intent(FrameApplication.getInstance(), MyBackService.class);
        intent.setAction(MyBackService.ACTION_SEND_SPOT);
        // Passing User as an intent extra compiles only because it is Serializable or Parcelable.
        intent.putExtra(TextResolver.resolve(""), user);
        intent.putExtra(TextResolver.resolve(""), isLogin);
        FrameApplication.getInstance().startService(intent);
    }

    public static void onSendSucceeded() {
        // Swaps in a new empty record; anyone still holding the old object from getMicrospot keeps
        // the old data.
        microspot = new LocalMicrospot();
    }

    public static void afterSendSucceeded() {
        isSending = false;
    }

    public static void onSendFailed() {
        isSending = false;
    }
}
