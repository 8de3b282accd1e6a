/*
 * Checks how a failed request reaches its screen when built by RequestFactory and sent with
 * execute(screen, id): onError comes on the main thread with the same id, and onFailure does not.
 * A screen destroyed before the answer gets no onError at all. ProbeScreen records each callback's
 * thread and id in fields the test reads once AppHost.await sees an error. The order matters: both
 * requests go out, and then the second screen is destroyed.
 */
package cn.pelderix.meetoftuhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import frame.http2.ApiResponse;

/** The request chain under every job: RequestFactory -> RequestParams -> RequestTask -> the screen's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {

    /** A screen as the app's are (BaseActivity, its own Callback), noting where its callbacks arrive. */
    public static class ProbeScreen extends BaseActivity {
        /**
         * These fields are written from callback threads and read on the test thread, so they are
         * volatile to make the writes visible.
         */
        volatile Thread failureThread;
        volatile Thread errorThread;
        volatile int errorId;
        volatile boolean responded;

        @Override
        public void onFailure(int id) {
            failureThread = Thread.currentThread();
        }

        @Override
        public void onError(int id) {
            errorThread = Thread.currentThread();
            errorId = id;
            // Calling super keeps BaseActivity's own error handling; the probe only records the
            // thread and id first.
            super.onError(id);
        }

        @Override
        public void onResponse(ApiResponse response, int id) {
            responded = true;
        }
    }

    @Test
    public void failedRequestReachesScreenOnMainThreadButNotAClosedScreen() throws Exception {
        ProbeScreen screen = Robolectric.buildActivity(ProbeScreen.class).setup().get();
        // Kept as a controller, not a bare activity, so its lifecycle can be driven to destroy
        // after its request is sent.
        ActivityController<ProbeScreen> closing = Robolectric.buildActivity(ProbeScreen.class).setup();

        // as LoadingActivity and RegistActivity send their server-date request
        RequestFactory.buildNoParamRequest().execute(screen, 121);
        RequestFactory.buildNoParamRequest().execute(closing.get(), 121);
        // The destroy comes after execute but before any answer can arrive, so the later null
        // check shows that a closed screen's callback is dropped.
        closing.pause().stop().destroy();

        // The assertions below only mean something once onError has run, so the test blocks here
        // until errorThread is set.
        AppHost.await(() -> screen.errorThread != null);
        assertEquals(121, screen.errorId);
        assertSame(Looper.getMainLooper().getThread(), screen.errorThread);
        // This passes whenever onFailure ran off the main thread, or never ran and left the field
        // null.
        assertNotSame(Looper.getMainLooper().getThread(), screen.failureThread);
        assertFalse(screen.responded);
        // The destroyed screen's errorThread is never set.
        assertEquals(null, closing.get().errorThread);
    }
}
