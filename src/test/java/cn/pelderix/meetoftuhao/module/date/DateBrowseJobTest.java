package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.EngageActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.prefs.PrefUtils;

/** Browse dates (EngageActivity, DateListActivity) and the date list parser (JsonBeanParser.parseCityDate). */
@RunWith(RobolectricTestRunner.class)
public class DateBrowseJobTest {

    /** A date list answer: the (hidden) list key holds two dates, each with its publisher (ids 7 and 8). */
    static final String TWO_DATES = "{\"\":[{\"\":{\"\":7}},{\"\":{\"\":8}}]}";

    @Before
    public void visitor() {
        MyApplication.currentUser = null;
    }

    @Test
    public void visitorOpeningTheDateTabIsSentToLoginWithTheDateListAsTarget() {
        for (Class<? extends Activity> tab : new Class[] {EngageActivity.class, DateListActivity.class}) {
            Activity activity = Robolectric.buildActivity(tab).create().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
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
        assertEquals(0, pager.getAdapter().getCount());

        AppHost.answer(activity, 21, TWO_DATES);
        // the two dates, then one theme push per entry that parseDateThemePushes reads under the same hidden key
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the cards' list, as parsed; each date carries its publisher (the cards read it as getUser())
        Field shown = EngageActivity.class.getDeclaredField("messages");
        shown.setAccessible(true);
        List<AppointmentMessage> kept = (List<AppointmentMessage>) shown.get(activity);
        assertEquals(4, kept.size());
        assertEquals(Long.valueOf(7), kept.get(0).getUser().getUserId());
        assertEquals(Long.valueOf(8), kept.get(1).getUser().getUserId());
        assertNull(kept.get(2).getUser());

        // a drag on the last card but one that settles there asks for the next page once, as the pager settles
        Method scrollState = ViewPager.class.getDeclaredMethod("setScrollState", int.class);
        scrollState.setAccessible(true);
        pager.setCurrentItem(2, false);
        scrollState.invoke(pager, ViewPager.SCROLL_STATE_DRAGGING);
        Throwable request = assertThrows(InvocationTargetException.class,
                () -> scrollState.invoke(pager, ViewPager.SCROLL_STATE_SETTLING)).getCause();
        AppHost.frameOf(request, NetworkUtils.class.getName());   // the request stops at the network check
    }

    @Test
    public void engageBuildsTheCardOfAThemePushThatHasNoPublisher() throws Exception {
        AppHost.logIn();
        // stops before onResume, as above
        ActivityController<EngageActivity> screen = Robolectric.buildActivity(EngageActivity.class).create().start().postCreate(null);
        ViewPager pager = (ViewPager) screen.get().findViewById(R.id.viewpager);
        // one date, then its theme push (no user); the answer comes before the window's first layout and moves to the push
        AppHost.answer(screen.get(), 21, "{\"\":[{\"\":{\"\":7}}]}");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // the window is shown: the pager builds the current page (the push), then the date beside it
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class, screen::visible);
        // the push's card is in; the date's card stops at its address colour, whose (hidden) name is ""
        assertEquals("parseColor", AppHost.frameOf(stop, "android.graphics.Color").getMethodName());
        assertEquals(1, pager.getChildAt(0).getTag());
        assertEquals(0, pager.getChildAt(1).getTag());
    }

    @Test
    public void aDateTypePickedInTheListsFloatBecomesTheListsTypeFilter() throws Exception {
        AppHost.logIn();
        // onResume reads a String pref under the key onCreate stored an Int, as EngageActivity's does: the test stops before it
        DateListActivity activity = Robolectric.buildActivity(DateListActivity.class, new Intent())
                .create().start().postCreate(null).get();
        // no location yet: the user takes the area picker's first province and city, and the screen sets up its tabs
        ShadowDialog.getLatestDialog().findViewById(R.id.area_picker_sure_btn).performClick();
        AppHost.idle(0);

        // the top bar's filter opens the float; its type row opens the list of types
        activity.findViewById(R.id.top_segment_left_img_text_ll).performClick();
        activity.findViewById(R.id.dateList_float_type_ll).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        ListView list = (ListView) types.findViewById(R.id.date_choice_items_lv);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(types.isShowing());

        // the float's finish keeps the second type's id (1) where the date list reads its type filter
        activity.findViewById(R.id.top_segment_finish_tx).performClick();
        AppHost.idle(300);
        assertEquals(1, PrefUtils.readAppInt("", -1));
    }
}
