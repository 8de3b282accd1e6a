/*
 * Shows an incoming push message in the notification bar through NotificationHelper, using the
 * sender name and the push content.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.Context;

import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.notification.PushNotificationMessage;

/**
 * 融云推送消息的通知栏显示
 */
public class RongIMNotificationReceiver {

    public static class CustomRongNotificationInterface {

        public static void showNotification(Context context, PushNotificationMessage message) {
            // Every push reuses primaryNotifyId, the same id that ReadStateHelper.clear cancels.
            NotificationHelper.showNotification(context, message.getSenderName(), message.getPushContent(),
                    NotificationHelper.primaryNotifyId, 1);
        }
    }
}
