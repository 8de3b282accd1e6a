/*
 * Registers a repeating wake-up alarm that broadcasts a fixed action to Receiver once a day.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.recevier.Receiver;

/**
 * 每日定时广播
 */
public class AlarmScheduler {

    public static void scheduleDailyAlarm(Context context, long startTime) {
        Intent intent = new Intent(context, Receiver.class);
        intent.setAction(TextResolver.resolve(""));
        // Request code 0 and the same explicit intent give the same PendingIntent on every call,
        // so scheduling again replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first alarm fires one day after startTime, not at it: startTime T gives T +
        // 86,400,000 ms, then a repeat every 86,400,000 ms of wall-clock time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startTime + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
