/*
 * Posts, cancels and checks permission for the app's status-bar notifications. showNotification
 * picks a tap action from holdMode (1 reopens the class of the calling context, 2 opens the
 * package's launch intent, any other value gives none). It has buildNotification create either a
 * legacy Notification filled by reflection before Honeycomb, or a NotificationCompat one with a
 * custom RemoteViews layout, then posts it under notifyId. The static recentlyNotified flag is set
 * when a post happens and cleared one second later by the shared throttleTimer.
 * isNotificationEnabled reads this app's app-ops mode by reflection.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {

    /**
     * Name of the AppOpsManager method that isNotificationEnabled looks up with the signature
     * (int, int, String).
     */
    private static final String MODE_CHECK_METHOD = TextResolver.resolve("");

    /**
     * Name of the static AppOpsManager field whose int value is the op code passed to that method.
     */
    private static final String OP_CODE_FIELD = TextResolver.resolve("");

    /**
     * True for about one second after showNotification runs. It is written both by callers'
     * threads and by the timer thread.
     */
    private static boolean recentlyNotified = false;

    /**
     * Public ids for callers to pass as notifyId. Posting again with the same id replaces the
     * earlier notification, and cancelNotification takes the same id.
     */
    public static int primaryNotifyId = 5555;

    public static int secondaryNotifyId = 6666;

    /**
     * One Timer for the whole class. Its single background thread runs every reset task.
     */
    private static Timer throttleTimer = new Timer();

    public static void showNotification(Context ctx, String title, String alert,
                                        int notifyId, int holdMode) {
        // For a null or empty title, the label the package manager reports for the application is
        // used.
        if (TextUtils.isEmpty(title)) {
            title = (String) ctx.getPackageManager().getApplicationLabel(
                    ctx.getApplicationInfo());
        }
        // Any holdMode other than 1 or 2 leaves this null, so tapping the notification opens
        // nothing.
        PendingIntent contentIntent = null;
        if (holdMode == 1) {
            contentIntent = createContentIntent(ctx);
        } else if (holdMode == 2) {
            contentIntent = createLaunchIntent(ctx);
        }
        Notification notification = buildNotification(ctx, title, contentIntent, alert, holdMode);

        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(TextResolver.resolve(""));
        // buildNotification returns null only when the pre-Honeycomb reflection path throws. Then
        // nothing is posted, but the flag below is still set.
        if (notification != null) {
            notificationManager.notify(notifyId, notification);
        }

        // Clears the flag again one second after it was set
        if (!recentlyNotified) {
            // A reset task is scheduled only while the flag is false, so rapid calls do not stack
            // tasks. For example, calls at 0 ms and 400 ms schedule one task, and the flag clears
            // at about 1000 ms.
            throttleTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recentlyNotified = false;
                }
            }, 1000);
            recentlyNotified = true;
        }
    }

    public static void cancelNotification(Context ctx, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(TextResolver.resolve(""));
        // Removes the notification posted under this id. It does nothing if none is showing.
        notificationManager.cancel(notifyId);
    }

    private static PendingIntent createContentIntent(Context ctx) {
        // The target is the runtime class of ctx, so a tap reopens that same component class.
        Intent contentIntent = new Intent(ctx, ctx.getClass());
        contentIntent
                .setAction(TextResolver.resolve(""));
        contentIntent.addCategory(TextResolver.resolve(""));

        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent reuses
        // the existing PendingIntent and updates its extras instead of making a new one.
        return PendingIntent.getActivity(ctx, 0,
                contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createLaunchIntent(Context ctx) {
        Intent launchIntent = ctx.getPackageManager()
                .getLaunchIntentForPackage(ctx.getPackageName());
        // NEW_TASK together with RESET_TASK_IF_NEEDED brings the app's task forward in the way the
        // launcher does.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(ctx, 0, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressWarnings("deprecation")
    private static Notification buildNotification(Context ctx, String title,
                                                  PendingIntent contentIntent, String alert, int holdMode) {
        Resources appResource = ctx.getResources();
        // The ticker text comes from a string resource found by name at runtime through
        // getIdentifier.
        String appLabel = appResource
                .getString(appResource
                        .getIdentifier(
                                TextResolver.resolve(""),
                                TextResolver.resolve(""),
                                ctx.getPackageName()));
        // A null or empty alert falls back to the default content string resource.
        if (TextUtils.isEmpty(alert))
            alert = ctx
                    .getString(R.string.custom_notification_default_content);

        Notification notification = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                notification = new Notification(ctx.getApplicationInfo().icon,
                        appLabel, System.currentTimeMillis());

                // The legacy notification gets its title, text and tap intent through a method
                // looked up by name with the signature (Context, CharSequence, CharSequence,
                // PendingIntent).
                Method method = Notification.class.getMethod(
                        TextResolver.resolve(""), Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class);
                method.invoke(notification, ctx, title, alert, contentIntent);

                if (holdMode == 1) {
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    notification.flags = Notification.FLAG_NO_CLEAR;
                } else if (holdMode == 2) {
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                }

                notification.defaults = Notification.DEFAULT_LIGHTS;


            } catch (Exception e) {
                notification = null;
                e.printStackTrace();
            }
        } else {
            // The application icon serves both as the image inside the custom layout and as the
            // status-bar small icon.
            int icon = ctx.getApplicationInfo().icon;

            RemoteViews remoteViews = new RemoteViews(ctx.getPackageName(),
                    R.layout.custom_notification_layout);
            remoteViews.setImageViewResource(R.id.custom_notification_icon_iv, icon);
            remoteViews.setTextViewText(R.id.custom_notification_title_tv, title);
            remoteViews.setTextViewText(R.id.custom_notification_content_tv, alert);
            // The time is drawn into the layout because the custom content view replaces the
            // standard one, which would otherwise show it. It is formatted once, at build time.
            remoteViews.setTextViewText(R.id.custom_notification_when_tv, currentTimeText());

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    ctx);
            builder.setContent(remoteViews);
            builder.setSmallIcon(icon);
            builder.setTicker(appLabel);
            builder.setContentIntent(contentIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setFullScreenIntent(null, true);
            }

            // holdMode 1 makes the notification ongoing, so the user cannot swipe it away.
            // holdMode 2 removes it once it is tapped.
            if (holdMode == 1) {
                builder.setOngoing(true);
            } else if (holdMode == 2) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
            }

            // Only the default lights are requested, with no default sound or vibration.
            builder.setDefaults(Notification.DEFAULT_LIGHTS);

            notification = builder.build();

        }
        return notification;
    }

    private static String currentTimeText() {
        // A new formatter is made on each call, with a resolved pattern and the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat(TextResolver.resolve(""), Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * Returns true only when the reflected mode check for this app's uid and package returns
     * MODE_ALLOWED. Any of the caught reflection exceptions leads to false.
     */
    public static boolean isNotificationEnabled(Context ctx) {
        AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(TextResolver.resolve(""));
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        String pkg = ctx.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        // Looks up the op code and its mode for this app by reflection
        try {
            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method modeCheckMethod = appOpsClass.getMethod(MODE_CHECK_METHOD, new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            Field opCodeField = appOpsClass.getDeclaredField(OP_CODE_FIELD);
            // The field is static, so the object passed to get is ignored and the class-level
            // value is read.
            int opCode = (Integer) opCodeField.get(Integer.class);
            return ((Integer) modeCheckMethod.invoke(appOps, new Object[]{opCode, uid, pkg}) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }
}
