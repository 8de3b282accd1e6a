/*
 * Starts the manifest's launcher, checks that it is LoadingActivity and prints its view tree. It
 * then answers the screen's permission request with every permission granted and checks that a
 * start time was stored. Last, it clicks the register, login and agreement views, each of which
 * must start its own screen. Each nextStarted check follows its own click, so it matches that
 * click's start.
 */
package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import frame.prefs.PrefUtils;

/** The start: the manifest's launcher, started as Android starts it; the README's start command prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsItsScreenAsksPermissionsAndLeadsOn() throws Exception {
        // The activity is started through the launcher intent, not built by class.
        Activity activity = AppHost.startLauncher();
        assertTrue(activity instanceof LoadingActivity);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        AppHost.printScreen(activity.getWindow().getDecorView(), "  ");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // The result below is passed back with this same code, so the screen matches it to its own
        // request.
        assertEquals(4, request.requestCode);
        // the user allows them all: Android hands the result back to the screen
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The test calls the callback itself, with the requested code and names.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Runs the work the grant posted, so the stored start time can be checked.
        AppHost.idle(0);
        // With every permission granted, the screen stays open.
        assertFalse(activity.isFinishing());
        assertTrue(PrefUtils.loadAppLong(TextResolver.resolve("")) > 0); // scheduleStart kept the start time

        activity.findViewById(R.id.yh_user_regist_btn_girl).performClick();
        assertEquals(RegistActivity.class, AppHost.nextStarted(activity));
        activity.findViewById(R.id.yh_user_regist_login).performClick();
        assertEquals(LoginActivity.class, AppHost.nextStarted(activity));
        activity.findViewById(R.id.yh_user_regist_agreement).performClick();
        assertEquals(TermsServiceActivity.class, AppHost.nextStarted(activity));
    }
}
