/*
 * Starts an activity from a given Context, and most helpers start it only when
 * MyApplication.currentUser is non-null. When no user is set, the gated helpers open
 * LoginEnterActivity instead and put the requested activity class into the intent as an extra, so
 * the login screen receives the destination. Some of them also show a short toast or add boolean
 * extras. Nothing is kept between calls.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;

import java.io.Serializable;

public class ActivityLauncher {
    /**
     * Plain explicit intent with no flags or extras, and no login check.
     */
    public static void startActivity(Context ctx, Class targetActivity) {
        ctx.startActivity(new Intent(ctx, targetActivity));
    }

    public static void startActivityIfLoggedIn(Context ctx, Class targetActivity) {
        if (MyApplication.currentUser != null) {
            ctx.startActivity(new Intent(ctx, targetActivity));
        } else {
            // The toast is shown before the redirect, so it appears over the login screen as it
            // opens.
            Toast.makeText(ctx, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ctx, LoginEnterActivity.class);
            // Class implements Serializable, so this stores the destination class itself rather
            // than its name.
            intent.putExtra(TextResolver.resolve(""), targetActivity);
            ctx.startActivity(intent);
        }
    }

    /**
     * flagName and flag reach only the login intent; when a user is set they are dropped and the
     * target starts with no extras.
     */
    public static void startActivityIfLoggedInWithFlag(Context ctx, Class targetActivity, String flagName, boolean flag) {
        if (MyApplication.currentUser != null) {
            ctx.startActivity(new Intent(ctx, targetActivity));
        } else {
            Toast.makeText(ctx, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ctx, LoginEnterActivity.class);
            intent.putExtra(flagName, flag);
            intent.putExtra(TextResolver.resolve(""), targetActivity);
            ctx.startActivity(intent);
        }
    }

    public static void startActivityIfLoggedInWithLoginExtra(Context ctx, Class targetActivity) {
        if (MyApplication.currentUser != null) {
            ctx.startActivity(new Intent(ctx, targetActivity));
        } else {
            Toast.makeText(ctx, TextResolver.resolve(""), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(ctx, LoginEnterActivity.class);
            // Unlike startActivityIfLoggedIn, this adds one extra boolean set to true ahead of the
            // destination class.
            intent.putExtra(TextResolver.resolve(""), true);
            intent.putExtra(TextResolver.resolve(""), targetActivity);
            ctx.startActivity(intent);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is added on both paths because Android needs it to start an activity
     * from a Context that is not an Activity. This path shows no toast and adds two true booleans.
     */
    public static void startActivityAsNewTaskIfLoggedIn(Context ctx, Class targetActivity) {
        if (MyApplication.currentUser != null) {
            Intent intent = new Intent(ctx, targetActivity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } else {
            Intent intent = new Intent(ctx, LoginEnterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TextResolver.resolve(""), true);
            intent.putExtra(TextResolver.resolve(""), true);
            intent.putExtra(TextResolver.resolve(""), targetActivity);
            ctx.startActivity(intent);
        }
    }

    public static void startActivityWithExtra(Context ctx, Class targetActivity, String extraKey, Serializable extraValue) {
        Intent intent = new Intent(ctx, targetActivity);
        // setFlags replaces any earlier flags. REORDER_TO_FRONT moves an existing instance of the
        // target in the task to the front instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(extraKey, extraValue);
        ctx.startActivity(intent);
    }
}
