package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SameThemeDatesActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.fragment.SingleThemeFragment;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Date themes / places / interest: WantGoActivity, SingleThemeActivity and DateThemeDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class DateThemeJobTest {

    @Before
    public void user() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void wantGoListShowsThePlacesAndOpensTheChosenThemesDetail() {
        WantGoActivity activity = AppHost.start(WantGoActivity.class, null);
        // the want-go places of the server's answer (their ids 7 and 8 under the hidden key)
        AppHost.answer(activity, 444, "{\"\":[{\"\":7},{\"\":8}]}");
        ListView list = (ListView) activity.findViewById(R.id.wantgo_listview);
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(2, wrapper.getWrappedAdapter().getCount());

        wrapper.getWrappedAdapter().getView(1, null, list).performClick();
        AppHost.idle(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DateThemeDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wantGoListShowsTheNextPageWhenTheFirstPageWasRefused() {
        WantGoActivity activity = AppHost.start(WantGoActivity.class, null);   // my own list, nothing cached
        AppHost.answer(activity, 444, "{\"\":1}");
        AppHost.answer(activity, 445, "{\"\":[{\"\":7}]}");
        ListView list = (ListView) activity.findViewById(R.id.wantgo_listview);
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    public void themeDetailShowsTheInterestedUsersAndAddsMeWhenIAmInterested() {
        DateThemeDetailActivity activity = AppHost.start(DateThemeDetailActivity.class, new Intent().putExtra("", "7"));
        // the theme, with one interested user (id 3 under the hidden key)
        AppHost.answer(activity, 211, "{\"\":[{\"\":3}]}");
        ViewGroup users = (ViewGroup) activity.findViewById(R.id.date_theme_header_users_ll);
        TextView count = (TextView) activity.findViewById(R.id.date_theme_header_count_tx);
        assertEquals(1, users.getChildCount());
        assertEquals(Long.valueOf(3), ((User) users.getChildAt(0).getTag()).getUserId());
        assertEquals("0", count.getText().toString());

        activity.findViewById(R.id.date_theme_header_interest_btn).performClick();
        AppHost.idle(0);
        AppHost.answer(activity, 201, AppHost.OK);
        assertEquals(2, users.getChildCount());
        assertSame(MyApplication.currentUser, users.getChildAt(0).getTag());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void singleThemePlaceOpensItsDetailAndItsSameThemeDatesAndJoiningChangesItsJoinedUsers() throws Exception {
        SingleThemeActivity activity = AppHost.startToTheListsNetworkCheck(SingleThemeActivity.class, new Intent().putExtra("", "31"));
        SingleThemeFragment places = (SingleThemeFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // one place; its hidden keys (id, joined count, users) read the list: id 0, joined by the session's user (id 0)
        AppHost.answer(places, 1, "{\"\":[{\"\":[{\"\":0}]}]}");
        ListView list = (ListView) activity.findViewById(R.id.date_lv);
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
        // the theme's title, read under the same hidden key, heads the list
        View header = wrapper.getView(list.getHeaderViewsCount() - 1, null, list);
        assertEquals("[{\"\":[{\"\":0}]}]", ((TextView) header.findViewById(R.id.yh_date_single_theme_header_titledesc_tx)).getText().toString());
        View row = wrapper.getWrappedAdapter().getView(0, null, list);
        row.findViewById(R.id.simple_item_img).performClick();
        AppHost.idle(0);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DateThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra(""));

        row.findViewById(R.id.simple_item_btn2).performClick();
        AppHost.idle(0);
        Intent dates = shadowOf(activity).getNextStartedActivity();
        assertEquals(SameThemeDatesActivity.class.getName(), dates.getComponent().getClassName());
        assertEquals("0", dates.getStringExtra(""));

        // join: the parsed users are the place's joined users; the join and quit actions' (hidden) names are equal,
        // so the quit branch runs: the session's user leaves the list and the count drops
        HotPlace place = (HotPlace) wrapper.getWrappedAdapter().getItem(0);
        assertEquals(1, place.getJoinedUsers().size());
        row.findViewById(R.id.simple_item_btn1).performClick();
        AppHost.idle(0);
        assertTrue(place.isJoined());
        assertEquals(0, place.getJoinedUsers().size());
        TextView count = (TextView) wrapper.getWrappedAdapter().getView(0, null, list).findViewById(R.id.simple_item_sub);
        assertEquals("-1", count.getText().toString());
    }

    @Test
    public void singleThemeStartedWithoutAThemeIdBuildsItsList() {
        // a start without the extra and without saved state: the list is built and its request goes out
        SingleThemeActivity activity = AppHost.startToTheListsNetworkCheck(SingleThemeActivity.class, new Intent());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }
}
