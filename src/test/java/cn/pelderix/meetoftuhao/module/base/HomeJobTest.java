package cn.pelderix.meetoftuhao.module.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Home feed: HomeActivity hosting HomeFragment (header, feed list, notice gate) and its way to topics, publish and search. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    @Before
    public void noSession() {
        // MyApplication.currentUser is static, so the session is cleared before each test.
        MyApplication.currentUser = null;
    }

    @Test
    public void visitorOnHomeIsSentToLoginEntryWithHomeAsTarget() {
        // Android runs only onCreate for an activity that finishes there
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).create().get();
        // The login entry receives HomeActivity as its target, so the user returns home after
        // logging in.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginEnterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HomeActivity.class, next.getSerializableExtra(""));
        // Home closes itself in onCreate for a visitor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeShowsFeedAndLeadsToTopicsPublishAndSearch() throws Exception {
        AppHost.logIn();
        HomeActivity activity = AppHost.start(HomeActivity.class, new Intent());
        AppHost.idle(400); // the fragment asks for the home page 300 ms after it is shown
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment);
        // The fragment must be attached before it can take the answer.
        assertTrue(home != null && home.isAdded());

        // the home answer: with every key "", only a page with no notice/topics/ads/dynamics parses (JsonBeanParser.parseHome)
        AppHost.answer(home, 114, "{}");
        // A parsed page hides the empty-feed text.
        assertEquals(View.GONE, activity.findViewById(R.id.yh_newhome_null_tx).getVisibility());

        activity.findViewById(R.id.yh_home_header_dynamic_sift_more_ll).performClick();
        // Each click's start is read once by nextStarted, so each check sees only that view's
        // screen.
        assertEquals(DynamicTopicListActivity.class, AppHost.nextStarted(activity));
        activity.findViewById(R.id.yh_dynamic_main_top_right_public_btn).performClick();
        assertEquals(PublishDynamicActivity.class, AppHost.nextStarted(activity));
        activity.findViewById(R.id.yh_dynamic_main_top_left_search_ly).performClick();
        assertEquals(SearchActivity.class, AppHost.nextStarted(activity));
    }

    @Test
    public void homeNoticeSendsNonVipToVipPage() throws Exception {
        AppHost.logIn();
        HomeActivity activity = AppHost.start(HomeActivity.class, new Intent());
        // no notice loaded, and a user with no VIP
        activity.findViewById(R.id.yh_home_header_notice_ll).performClick();
        // With no notice loaded, a non-VIP is sent to the VIP page.
        assertEquals(VipActivity.class, AppHost.nextStarted(activity));
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.yh_base_home_fragment);
        // a notice of type 0 (the parsed home page) still leads a non-VIP to the VIP page
        AppHost.answer(home, 114, "{}");
        activity.findViewById(R.id.yh_home_header_notice_ll).performClick();
        assertEquals(VipActivity.class, AppHost.nextStarted(activity));
    }
}
