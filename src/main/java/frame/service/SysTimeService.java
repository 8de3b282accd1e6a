/*
 * Service that, when created, schedules two repeating RTC_WAKEUP alarms that broadcast to
 * TimerReceiver, both starting now. One repeats every second and the other every ten minutes. It
 * offers no binding, since onBind returns null.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.receiver.TimerReceiver;

public class SysTimeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        startAlarms();
        super.onCreate();
    }

    public void startAlarms(){
        PendingIntent pendingIntent = tickIntent();
        AlarmManager alarmManager = (AlarmManager) getSystemService(TextResolver.resolve(""));
        // Since API 19, repeating alarms may be delivered inexactly and in batches. TimerReceiver
        // therefore measures the real gap between ticks instead of assuming 1000 ms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                1000, pendingIntent);

        PendingIntent periodicIntent = periodicIntent();
        AlarmManager alarmManager2 = (AlarmManager) getSystemService(TextResolver.resolve(""));
        alarmManager2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                10*60*1000, periodicIntent);
    }

    private PendingIntent tickIntent() {
        Intent i = new Intent(this, TimerReceiver.class);
        i.setAction(TextResolver.resolve(""));
        // Both PendingIntents use request code 0 and flags 0 for the same receiver class, so the
        // system tells them apart only by the action. If the two resolved actions were equal, the
        // second setRepeating would replace the first alarm.
        return PendingIntent.getBroadcast(this, 0, i, 0);
    }

    private PendingIntent periodicIntent() {
        Intent i = new Intent(this, TimerReceiver.class);
        i.setAction(TextResolver.resolve(""));
        return PendingIntent.getBroadcast(this, 0, i, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
