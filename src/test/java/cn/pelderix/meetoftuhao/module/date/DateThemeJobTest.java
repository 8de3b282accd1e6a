package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** J15 date themes / places / interest: WantGoActivity and DateThemeDetailActivity. */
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
}
