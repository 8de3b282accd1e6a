package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.http.Callback;
import frame.prefs.CacheStore;
import frame.http2.ApiResponse;

/** The host's part in the tests: starts screens as Android does, and plays the server's and the user's part. */
public final class AppHost {

    /** A server answer whose every (hidden, so "") key reads 0: the code's success state. */
    public static final String OK = "{\"\":0}";

    private AppHost() {
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity startLauncher() throws Exception {
        // the device has its storage mounted, reported in the app's own (hidden) terms: GeneralUtils.isSdCardMounted
        ShadowEnvironment.setExternalStorageState(TextResolver.resolve(""));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // The manifest must declare exactly one launcher activity in this package.
        assertEquals(1, found.size());
        Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // Lets messages the launcher posts with delays of up to 600 ms run before returning.
        idle(600);
        return activity;
    }

    /** Starts a screen with the intent its caller gives, through the whole lifecycle up to resumed. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass points the intent at the requested type whatever it named before; a null intent
        // stays null.
        T activity = Robolectric.buildActivity(type, intent == null ? null : intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
        // Runs only the main-thread messages already due.
        idle(0);
        return activity;
    }

    /** Starts a screen whose list page stops, as its request is about to go, at the network check: getSystemService("") is null. */
    public static <T extends Activity> T startToTheListsNetworkCheck(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        // setup must throw a NullPointerException with a NetworkUtils frame in its trace. If it
        // returns normally, the await never holds and times out with an AssertionError, so
        // assertThrows fails.
        frameOf(assertThrows(NullPointerException.class, () -> {
            screen.setup();
            await(() -> false);
        }), NetworkUtils.class.getName());
        return screen.get();
    }

    /** Starts the screen that the given activity started last, with the intent it used. */
    public static Activity follow(Activity from) throws Exception {
        // Reading the next started intent consumes it, so each started screen can be followed
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * Consumes the started intent too, as follow does.
     */
    public static Class<?> nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return shadowOf(next).getIntentClass();
    }

    /** The server's answer to a log-in: code 0 (an object reads 0) and, under the same "" key, the session's config. */
    public static final String SESSION = "{\"\":{\"\":{}}}";

    /** A user logs in through LoginActivity, as a person does, and the server's answer to #111 reaches it. */
    public static void logIn() throws Exception {
        // a new process: the memory cache, static across tests here, starts empty (every session's user id is 0)
        CacheStore.memoryCache.clear();
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_account_et)).setText("alice");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        // the request fails (URL ""): the code's failure path gives the button back
        await(() -> login.findViewById(R.id.login_btn).isEnabled());
        // 111 must be the tag of LoginActivity's login request. The answer is handed over directly
        // because the real request fails.
        answer(login, 111, SESSION);
        // A started screen shows that the login answer was accepted.
        assertNotNull(shadowOf(login).getNextStartedActivity());
    }

    /** The server's answer to a request, handed to its callback as RequestTask does, on the main thread. */
    public static void answer(Callback callback, int tag, String body) {
        // Calls onResponse directly, skipping onSuccess and any thread switch, so the caller must
        // be on the main thread.
        callback.onResponse(new ApiResponse(body), tag);
        idle(0);
    }

    /** Runs the main looper for the given time. */
    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Lets background requests finish and their results reach the main thread, until the condition holds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Limit of 5 s of wall-clock time; the sleep gives pool threads time to post their
        // results.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
            // Runs the due main-looper messages so that posted results arrive before the next
            // check.
            ShadowLooper.idleMainLooper();
        }
    }

    /** The first frame of the given class in a throwable's stack: where a job stopped. */
    public static StackTraceElement frameOf(Throwable t, String className) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().equals(className)) {
                return e;
            }
        }
        // The original throwable is kept as the cause when the class is absent.
        throw new AssertionError(className + " not in the trace", t);
    }

    /** Prints the visible views of a screen: type, id, text and state. */
    public static void printScreen(View view, String indent) {
        // Invisible and gone views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up as resource names; View.NO_ID is -1.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + (view.isEnabled() ? "" : " (disabled)") + (view.isSelected() ? " (selected)" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printScreen(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
