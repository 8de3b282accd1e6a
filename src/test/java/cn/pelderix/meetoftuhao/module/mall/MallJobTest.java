/*
 * Drives the mall screen and its buy/give dialog under Robolectric with a logged-in session, and
 * checks where the follows list's start stops. The category test counts toasts around the failed
 * brands request. It then follows a grid click into MallDetailActivity through
 * MyApplication.pendingJumpMall. The dialog test collects every Message the dialogs post to one
 * main-looper Handler. It reads the messages' what, arg1, arg2 and obj in order, so it can tell
 * recharge, recipient choice and a confirmed purchase apart by their index in sent.
 */
package cn.pelderix.meetoftuhao.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MyFollowsActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

/** Mall / gifts / backpack and Follows / fans: the mall's categories, the buy/give dialog's balance gate, and the follows list's stop. */
@RunWith(RobolectricTestRunner.class)
public class MallJobTest {

    @Before
    public void setUp() throws Exception {
        AppHost.logIn();
    }

    @Test
    public void mallCategoryOpensDetail() throws Exception {
        // The baseline is read before the activity starts, so only the toast from this start's
        // failed request is counted.
        int toasts = ShadowToast.shownToastCount();
        MallActivity mall = AppHost.start(MallActivity.class, null);
        AppHost.await(() -> !mall.loadingDialog.isShowing());   // the brands request (URL "") failed: onError
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        GridView grid = (GridView) mall.findViewById(R.id.mall_commodity_gridview);
        // Twelve cells appear even though the brands request failed.
        assertEquals(12, grid.getAdapter().getCount());
        // Clicking position 2, the third cell, stores param 3 with type 1 before
        // MallDetailActivity is started.
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(3L, MyApplication.pendingJumpMall.param.longValue());
        assertEquals(1, MyApplication.pendingJumpMall.type);
        Intent detail = org.robolectric.Shadows.shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void followsListStopsAtTheNetworkCheck() {
        // the follows/fans list page (ListPage) checks the network through getSystemService(""), which is null
        NullPointerException stop = assertThrows(NullPointerException.class, () -> AppHost.start(MyFollowsActivity.class, new Intent()));
        // Frame zero of the trace must lie in NetworkUtils, which places the stop inside the
        // network check itself and not in the page that calls it.
        assertEquals(NetworkUtils.class.getName(), stop.getStackTrace()[0].getClassName());
    }

    @Test
    public void buyGiveDialogShowsThePricesSendsToRechargeWithoutBalanceAndNeedsARecipientToGive() throws Exception {
        MallActivity mall = AppHost.start(MallActivity.class, null);
        // Each message is copied with Message.obtain, because the looper recycles the original
        // once handleMessage returns.
        final List<Message> sent = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        };
        // goods as the mall list's request answers them (GoodsList.parsePage; the list itself stops at the network check)
        Goods goods = JsonBeanParser.parseGoodsPage(new JSONObject("{\"\":[{\"\":5}]}")).getItems().get(0);
        // a user with no balance (0) is sent to recharge, with the pay type chosen (secondary = 2)
        MallBuyGiveDialog buy = new MallBuyGiveDialog(mall, R.style.Dialog, 1, goods, handler);
        buy.show();
        assertEquals("5.0", ((TextView) buy.findViewById(R.id.mall_buy_give_primary_price_tx)).getText().toString());
        assertEquals("5.0", ((TextView) buy.findViewById(R.id.mall_buy_give_secondary_price_tx)).getText().toString());
        // Choosing the secondary price sets the pay type that the recharge message later carries
        // as obj 2.
        buy.findViewById(R.id.mall_buy_give_secondary_price_tx).performClick();
        buy.findViewById(R.id.mall_buy_give_confirm_btn).performClick();
        // Running the main looper delivers the posted message to handleMessage before sent is
        // read.
        AppHost.idle(0);
        // The 5.0 price is more than the balance of 0, so the dialog posts what 400 to recharge
        // and then closes.
        assertEquals(400, sent.get(0).what);
        assertEquals(2, sent.get(0).obj);
        assertFalse(buy.isShowing());

        // giving needs a recipient first: toast, nothing sent, the dialog stays
        MallBuyGiveDialog give = new MallBuyGiveDialog(mall, R.style.Dialog, 0, goods, handler);
        give.show();
        int toasts = ShadowToast.shownToastCount();
        give.findViewById(R.id.mall_buy_give_confirm_btn).performClick();
        AppHost.idle(0);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Without a recipient the give confirm posts nothing, so sent still holds only the
        // recharge message.
        assertEquals(1, sent.size());
        assertTrue(give.isShowing());
        give.findViewById(R.id.mall_buy_give_user_tx).performClick();
        AppHost.idle(0);
        // Tapping the recipient field posts what 235, the second entry in sent.
        assertEquals(235, sent.get(1).what);

        // free goods the balance covers: two are bought for oneself (-1)
        Goods free = JsonBeanParser.parseGoodsPage(new JSONObject("{\"\":[{\"\":0}]}")).getItems().get(0);
        MallBuyGiveDialog enough = new MallBuyGiveDialog(mall, R.style.Dialog, 1, free, handler);
        enough.show();
        // One plus tap raises the quantity from 1 to 2, and that quantity arrives as arg2 of the
        // confirmed message.
        enough.findViewById(R.id.mall_buy_give_plus_tx).performClick();
        enough.findViewById(R.id.mall_buy_give_confirm_btn).performClick();
        AppHost.idle(0);
        // The purchase is the third message posted, after the recharge request and the recipient
        // request.
        Message confirmed = sent.get(2);
        assertEquals(411, confirmed.what);
        assertEquals(0, confirmed.arg1);
        assertEquals(2, confirmed.arg2);
        assertEquals(-1L, confirmed.obj);
    }
}
