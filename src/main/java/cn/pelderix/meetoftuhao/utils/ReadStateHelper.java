/*
 * Cancels the message notification shown under NotificationHelper.primaryNotifyId.
 */
package cn.pelderix.meetoftuhao.utils;

/**
 * 离开消息页时清除消息通知
 */
public class ReadStateHelper {

    public static void clear() {
        NotificationHelper.cancelNotification(MyApplication.getInstance2(), NotificationHelper.primaryNotifyId);
    }
}
