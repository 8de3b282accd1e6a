package cn.pelderix.meetoftuhao.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Buy VIP: the plans screen, the order and the Alipay answer (unpaid: no VIP), the phone-bill rebate, the coupon, the mini-program page. */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void mineVipEntryLeadsToPlansAndAnUnpaidOrderGrantsNoVip() throws Exception {
        MineActivity mine = AppHost.start(MineActivity.class, null);
        mine.findViewById(R.id.user_mine_vip_rl).performClick();
        // The VIP entry starts VipActivity, which AppHost.follow runs and returns.
        VipActivity vip = (VipActivity) AppHost.follow(mine);
        AppHost.await(() -> !vip.loadingDialog.isShowing());   // the plans request (URL "") failed
        int toasts = ShadowToast.shownToastCount();
        vip.findViewById(R.id.yh_pay_list_buy_btn).performClick();   // no plan to choose
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // With no plan chosen there is a toast, and nothing is started.
        assertNull(shadowOf(vip).getNextStartedActivity());

        // the order screen as VipActivity.openPay starts it
        PayTag tag = new PayTag();
        tag.setProductId(7L);
        tag.setPayType(Integer.valueOf(1));
        tag.setPrice(30.0);
        tag.setTitle("7");
        PayActivity1 pay = AppHost.start(PayActivity1.class, new Intent().putExtra("", tag));
        // The order screen shows the tag's title.
        assertEquals("7", ((TextView) pay.findViewById(R.id.yh_pay_confirm_title_tx)).getText().toString());
        pay.findViewById(R.id.yh_pay_confirm_pay_btn).performClick();
        AppHost.await(() -> !pay.loadingDialog.isShowing());   // the order request failed
        AppHost.answer(pay, 100, AppHost.OK);   // an order: Alipay is asked, and answers unpaid (no return URL)
        // An unpaid answer keeps the order screen open and grants no VIP.
        assertFalse(pay.isFinishing());
        assertFalse(MyApplication.isVip());
    }

    @Test
    public void rebateCouponAndMiniProgramKeepTheirVipGates() throws Exception {
        PrepaidActivity prepaid = AppHost.start(PrepaidActivity.class, null);
        int toasts = ShadowToast.shownToastCount();
        prepaid.findViewById(R.id.prepaid_bill_btn).performClick();   // no phone
        assertTrue(ShadowToast.shownToastCount() > toasts);
        prepaid.findViewById(R.id.prepaid_vip_btn).performClick();   // no profile: buy VIP (not renew)
        // nextStarted gives the class of the activity the click launched.
        assertEquals(VipActivity.class, AppHost.nextStarted(prepaid));

        assertTrue(AppHost.start(GainCouponActivity.class, null).isFinishing());   // no coupon pushed
        // The cached coupon is what the screen shows, and it is dropped once the coupon is gained.
        GainCouponActivity.saveCache("{\"\":50}");   // as CommandPushHandler.handleCouponPush keeps it
        GainCouponActivity coupon = AppHost.start(GainCouponActivity.class, null);
        // The amount 50 from the cache shows as the text "50".
        assertEquals("50", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());
        coupon.findViewById(R.id.yh_pay_coupon_gain).performClick();
        // An OK answer to request 100 opens VipActivity, finishes the coupon screen and clears the
        // cache, so the coupon is not offered again.
        AppHost.answer(coupon, 100, AppHost.OK);
        Intent next = shadowOf(coupon).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(coupon.isFinishing());
        assertFalse(GainCouponActivity.hasCache());

        LaunchMiniProActivity mini = AppHost.start(LaunchMiniProActivity.class, null);
        // onCreate counted the opening as an Int under the hidden key ""; the launch reads a Boolean from it first
        assertThrows(ClassCastException.class, () -> mini.findViewById(R.id.yh_launch_mini_pro_btn).performClick());
        // Refusing closes the page and grants no VIP.
        mini.findViewById(R.id.yh_launch_mini_pro_refuse_btn).performClick();
        assertTrue(mini.isFinishing());
        assertFalse(MyApplication.isVip());
    }
}
