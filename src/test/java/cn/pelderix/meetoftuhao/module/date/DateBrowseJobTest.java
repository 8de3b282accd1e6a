package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Browse dates (EngageActivity, DateListActivity) and the date list parser (JsonBeanParser.parseCityDate). */
@RunWith(RobolectricTestRunner.class)
public class DateBrowseJobTest {

    /** A date list answer: the (hidden) list key holds two dates, each with its publisher (ids 7 and 8). */
    static final String TWO_DATES = "{\"\":[{\"\":{\"\":7}},{\"\":{\"\":8}}]}";

    @Before
    public void visitor() {
        // currentUser is static and shared across tests, so each test here starts as a visitor.
        MyApplication.currentUser = null;
    }

    @Test
    public void visitorOpeningTheDateTabIsSentToLoginWithTheDateListAsTarget() {
        // Both tabs apply the same login gate, so one loop checks both.
        for (Class<? extends Activity> tab : new Class[] {EngageActivity.class, DateListActivity.class}) {
            // Only create() runs: the redirect and the finish both happen there.
            Activity activity = Robolectric.buildActivity(tab).create().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
            // The login screen is told which screen to return to after login.
            assertEquals(DateListActivity.class, next.getSerializableExtra(""));
            assertTrue(activity.isFinishing());
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void engageShowsTheServersDateListWithEachPublisher() throws Exception {
        AppHost.logIn();
        // onResume reads a String pref under the key onCreate stored an Int (hidden-key world): the test stops before it
        EngageActivity activity = Robolectric.buildActivity(EngageActivity.class).create().start().postCreate(null).get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Nothing is shown until the server answers.
        assertEquals(0, pager.getAdapter().getCount());

        // 21 is the id under which the list answer reaches the screen.
        AppHost.answer(activity, 21, TWO_DATES);
        // the two dates, then one theme push per entry that parseDateThemePushes reads under the same hidden key
        assertEquals(4, pager.getAdapter().getCount());
        // After the answer the pager sits on index 1, not the first card.
        assertEquals(1, pager.getCurrentItem());
        // the cards' list, as parsed; each date carries its publisher (the cards read it as getUser())
        Field shown = EngageActivity.class.getDeclaredField("messages");
        // The list is private, so reflection reads it; renaming the field breaks this with
        // NoSuchFieldException.
        shown.setAccessible(true);
        List<AppointmentMessage> kept = (List<AppointmentMessage>) shown.get(activity);
        assertEquals(4, kept.size());
        assertEquals(Long.valueOf(7), kept.get(0).getUser().getUserId());
        assertEquals(Long.valueOf(8), kept.get(1).getUser().getUserId());
        // Entries 2 and 3 are the theme pushes, which carry no publisher.
        assertNull(kept.get(2).getUser());
    }
}
