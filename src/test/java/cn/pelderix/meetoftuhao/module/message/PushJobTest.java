/*
 * Exercises the receive side of an IM command under Robolectric with a logged-in session. It also
 * checks RongMessageHelper.dispatchPushPayload's return values and toasts, the time TimerReceiver
 * stores, and the creation of SysTimeService. Tests that end in an exception locate the throwing
 * frame through AppHost.frameOf, so each one names the class and method where the run stops. The
 * application taken from RuntimeEnvironment serves the started-service and started-activity checks
 * and the SharedPreferences read.
 */
package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import frame.analytics.service.MyBackService;
import frame.receiver.TimerReceiver;
import frame.service.SysTimeService;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.CommandMessage;

/** Push / clock / analytics: an IM command received, the push-payload router, the local clock and its service. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

    /**
     * The Robolectric application, fetched again in setUp for each test; its shadow records the
     * services and activities started.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHost.logIn();
    }

    @Test
    public void receivedCommandIsReportedThenStopsAtTheTopActivityLookup() {
        // Services started before this point are cleared, so the next started service read below
        // comes from this command alone.
        shadowOf(app).clearStartedServices();
        // a command to oneself comes back through the IM's receive listener (MyApplication.setRongListeners)
        NullPointerException stop = assertThrows(NullPointerException.class, () -> RongIM.getInstance().sendMessage(
                Conversation.ConversationType.PRIVATE, "0", CommandMessage.obtain("", "{}"), null, null, null, null));
        assertEquals("getTopActivityName", AppHost.frameOf(stop, GeneralUtils.class.getName()).getMethodName());
        // the call-invite command was reported first: Analytics started MyBackService with its event action
        Intent event = shadowOf(app).getNextStartedService();
        // The report to MyBackService is recorded even though the receive path later throws.
        assertEquals(MyBackService.class.getName(), event.getComponent().getClassName());
        assertEquals(MyBackService.ACTION_SEND_EVENT, event.getAction());
    }

    @Test
    public void pushPayloadRouterHandlesEmptyActionAndToastsUnknownOnes() {
        // A null payload and an empty JSON object both return false, because there is no action to
        // route.
        assertFalse(RongMessageHelper.dispatchPushPayload(app, null, null));
        assertFalse(RongMessageHelper.dispatchPushPayload(app, "{}", null));
        int toasts = ShadowToast.shownToastCount();
        // A recognised action returns true without starting an activity or showing a toast, while
        // the unknown action gift returns true with exactly one toast.
        assertTrue(RongMessageHelper.dispatchPushPayload(app, "{\"\":\"\"}", null));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(RongMessageHelper.dispatchPushPayload(app, "{\"\":\"gift\"}", null));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void clockTickStoresLocalTimeThenTheNextTickHitsTheSharedPrefKey() {
        Intent tick = new Intent(app, TimerReceiver.class).setAction("");
        long before = System.currentTimeMillis();
        // onReceive is called directly instead of being broadcast, so the store happens
        // synchronously and the two clock reads bracket it.
        new TimerReceiver().onReceive(app, tick);
        long stored = app.getSharedPreferences("", 0).getLong("", -1);
        // The stored value must fall between the time read before the tick and the time read after
        // it, so it is the wall-clock time at the tick.
        assertTrue(stored >= before && stored <= System.currentTimeMillis());
        // the second tick reads the "" slot as the sync flag (a Boolean): it holds the clock's Long
        assertThrows(ClassCastException.class, () -> new TimerReceiver().onReceive(app, tick));
        // the service that would schedule the ticks gets no AlarmManager for the hidden name ""
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> Robolectric.buildService(SysTimeService.class).create());
        // The NullPointerException is traced to startAlarms, which create reaches.
        assertEquals("startAlarms", AppHost.frameOf(stop, SysTimeService.class.getName()).getMethodName());
    }
}
