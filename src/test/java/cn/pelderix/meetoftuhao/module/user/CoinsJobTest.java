/*
 * Robolectric tests of the coins screens: the Mine balance and its entries, code redemption, the
 * earn-coins page, phone-credit exchange and the cash account. Each test runs after AppHost.logIn,
 * opens a screen with AppHost.start, clicks its views and then checks toasts, the next started
 * activity, the loading dialog and whether the screen is finishing. A missing loading dialog is
 * taken as proof that no request was sent.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.ExchangeBillActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/** Coins: the Mine screen's balance and entries, redeeming a code, earning coins, exchanging coins for phone credit, the cash account. */
@RunWith(RobolectricTestRunner.class)
public class CoinsJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void mineShowsServerBalanceAndRedeemingACodeNeedsACode() throws Exception {
        MineActivity mine = AppHost.start(MineActivity.class, null);
        TextView balance = (TextView) mine.findViewById(R.id.user_mine_fcoin_tx);
        // Clearing the text first means the check below passes only if the answer wrote the
        // balance again.
        balance.setText(null);
        AppHost.answer(mine, 111, AppHost.OK);   // the refreshed balance: every hidden key reads 0
        assertEquals(0.0, MyApplication.currentUser.getLongitude(), 0);
        assertEquals(new DecimalFormat("").format(0.0), balance.getText().toString());
        // The click is expected to open the phone-binding screen rather than show a bound number.
        mine.findViewById(R.id.user_mine_phone_rl).performClick();   // no phone bound yet
        assertEquals(PhoneBoundActivity.class, AppHost.nextStarted(mine));

        mine.findViewById(R.id.user_mine_exchange_code_rl).performClick();
        ExchangeCodeActivity code = (ExchangeCodeActivity) AppHost.follow(mine);
        // Toasts are counted from this baseline, so any toasts shown while the screens started
        // don't affect the checks.
        int toasts = ShadowToast.shownToastCount();
        // With the code field still empty, the click gives one toast and leaves loadingDialog
        // null, so no request is made.
        code.findViewById(R.id.yh_user_exchange_code_btn).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(code.loadingDialog);
        ((EditText) code.findViewById(R.id.yh_user_exchange_code_et)).setText("VIP-2024");
        code.findViewById(R.id.yh_user_exchange_code_btn).performClick();
        // Once the field holds text, the same click shows the dialog, which marks the request as
        // sent.
        assertTrue(code.loadingDialog.isShowing());
        AppHost.await(() -> !code.loadingDialog.isShowing());   // the request (URL "") failed: onError
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // The failed request only toasts; it leaves the redeem screen open.
        assertFalse(code.isFinishing());
    }

    @Test
    public void earnCoinsHidesRechargeWithoutProfileAndExchangeStopsAtItsHiddenText() throws Exception {
        GainFcionActivity gain = AppHost.start(GainFcionActivity.class, null);
        // The recharge button is expected to be gone for this logged-in user.
        assertEquals(View.GONE, gain.findViewById(R.id.task_recharge_silver_btn).getVisibility());
        // under 10000 coins: the prompt colours characters 9..11 of its text, which is hidden ("")
        assertThrows(IndexOutOfBoundsException.class, () -> gain.findViewById(R.id.task_exchange_bill_btn).performClick());
    }

    @Test
    public void exchangeBillAndCashAccountChecks() {
        ExchangeBillActivity bill = AppHost.start(ExchangeBillActivity.class, null);
        int toasts = ShadowToast.shownToastCount();
        // This first click, with the phone field empty, gives the first of the two toasts checked
        // below.
        bill.findViewById(R.id.exchange_bill_submit_btn).performClick();
        ((EditText) bill.findViewById(R.id.exchange_bill_phone_et)).setText("13800138000");
        // the phone pattern is hidden (""): every number is refused, no request
        bill.findViewById(R.id.exchange_bill_submit_btn).performClick();
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertNull(bill.loadingDialog);

        Activity cash = AppHost.start(CashSetActivity.class, null);
        // The bind-phone row is expected to be visible on the cash account screen.
        assertEquals(View.VISIBLE, cash.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
        cash.findViewById(R.id.pay_account_set_password_rl).performClick();
        assertEquals(ChangePasswordActivity.class, AppHost.nextStarted(cash));
        // The return row finishes the screen, and the check after it confirms that nothing else
        // was started.
        cash.findViewById(R.id.pay_account_set_return_ll).performClick();
        assertTrue(cash.isFinishing());
        assertNull(shadowOf(cash).getNextStartedActivity());
    }
}
