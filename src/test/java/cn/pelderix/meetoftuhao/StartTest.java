package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;

/** The start job: the manifest's launcher, started as Android starts it; prints the screen a person sees. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the manifest's launcher activity, as the home screen does, and shows its screen. */
    static Activity startLauncher() throws Exception {
        // the device has its storage mounted, reported in the app's own (hidden) terms: GeneralUtils.isSdCardMounted
        ShadowEnvironment.setExternalStorageState(TextResolver.resolve(""));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, main).setup();
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        return controller.get();
    }

    static void printScreen(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + (view.isEnabled() ? "" : " (disabled)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printScreen(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static Class<?> nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return shadowOf(next).getIntentClass();
    }

    @Test
    public void launcherShowsItsScreenAsksPermissionsAndLeadsOn() throws Exception {
        Activity activity = startLauncher();
        assertTrue(activity instanceof LoadingActivity);
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
        printScreen(activity.getWindow().getDecorView(), "  ");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(4, request.requestCode);

        activity.findViewById(R.id.yh_user_regist_btn_girl).performClick();
        assertEquals(RegistActivity.class, nextStarted(activity));
        activity.findViewById(R.id.yh_user_regist_login).performClick();
        assertEquals(LoginActivity.class, nextStarted(activity));
        activity.findViewById(R.id.yh_user_regist_agreement).performClick();
        assertEquals(TermsServiceActivity.class, nextStarted(activity));
    }
}
