package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.prefs.PrefUtils;

/** Manage my dates and replies: ReplyListActivity, its replies and its reply quota gate; PublishDateActivity's dates. */
@RunWith(RobolectricTestRunner.class)
public class DateManageJobTest {

    @Before
    public void user() throws Exception {
        // The quota gate and the VIP offer both depend on a logged-in user.
        AppHost.logIn();
    }

    @Test
    public void acceptingAReplyBeyondTheQuotaSendsANonVipToVip() {
        ReplyListActivity activity = AppHost.start(ReplyListActivity.class, null);
        // a logged-in user who is not a VIP is offered VIP
        assertEquals(View.VISIBLE, activity.findViewById(R.id.yh_reply_list_buy_vip_rl).getVisibility());
        // one reply, from the user with id 5 (under the hidden key)
        AppHost.answer(activity, 111, "{\"\":[{\"\":{\"\":5}}]}");
        ListView list = (ListView) activity.findViewById(R.id.yh_reply_list_content_listview);
        // The list has header or footer views, so its adapter is wrapped; counts and items come
        // from the wrapped adapter.
        HeaderViewListAdapter wrapper = (HeaderViewListAdapter) list.getAdapter();
        assertEquals(1, wrapper.getWrappedAdapter().getCount());
        assertEquals(Long.valueOf(5), ((ReplyMessage) wrapper.getWrappedAdapter().getItem(0)).getSender().getUserId());
        // The row is built straight from the adapter so its buttons can be clicked without a
        // layout pass.
        View item = wrapper.getWrappedAdapter().getView(0, null, list);

        item.findViewById(R.id.simple_item_btn1).performClick();
        // The accept path posts to the main looper; idling runs it before the started intent is
        // read.
        AppHost.idle(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        // The VIP screen is told which screen to return to.
        assertEquals(ReplyListActivity.class, next.getSerializableExtra(""));

        activity.findViewById(R.id.yh_reply_list_buy_vip_btn).performClick();
        // The buy button opens VIP on its own, whatever the reply quota.
        assertEquals(VipActivity.class, AppHost.nextStarted(activity));
    }

    @Test
    public void myPublishedDatesDrawEachRowPastItsTargetsSexUpToItsHiddenColour() throws Exception {
        PrefUtils.saveAppLong("", 0L);   // as Me/OthersHome pass the home's user id: the session's own (0)
        PublishDateActivity screen = AppHost.startToTheListsNetworkCheck(PublishDateActivity.class, new Intent());
        AppointmentListFragment dates = (AppointmentListFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // one date whose target is a man (1 under the hidden key): the row reads the target's sex and VIP level, then
        // parses a colour whose (hidden) name is ""
        StringIndexOutOfBoundsException stop = assertThrows(StringIndexOutOfBoundsException.class,
                () -> AppHost.answer(dates, 1, "{\"\":[{\"\":{\"\":1}}]}"));
        assertEquals("parseColor", AppHost.frameOf(stop, "android.graphics.Color").getMethodName());
        // The return value is unused; the call is kept for its lookup of the adapter among the
        // stack frames.
        AppHost.frameOf(stop, PushListDateAdapter.class.getName());
        // The page list is filled before the row is drawn, so the parsed sex is kept even though
        // drawing throws.
        assertEquals(Integer.valueOf(1), dates.getAdapter().getPageList().get(0).getTarget().getGender());
    }
}
