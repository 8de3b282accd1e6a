package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;

/** J1, the start: the manifest's launcher, started as Android starts it; the README's start command prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsItsScreenAsksPermissionsAndLeadsOn() throws Exception {
        Activity activity = AppHost.startLauncher();
        assertTrue(activity instanceof LoadingActivity);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        AppHost.printScreen(activity.getWindow().getDecorView(), "  ");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(4, request.requestCode);

        activity.findViewById(R.id.yh_user_regist_btn_girl).performClick();
        assertEquals(RegistActivity.class, AppHost.nextStarted(activity));
        activity.findViewById(R.id.yh_user_regist_login).performClick();
        assertEquals(LoginActivity.class, AppHost.nextStarted(activity));
        activity.findViewById(R.id.yh_user_regist_agreement).performClick();
        assertEquals(TermsServiceActivity.class, AppHost.nextStarted(activity));
    }
}
