/*
 * Shows the logged-in user's package of goods in a list fragment, with a drop-down type filter in
 * the title, a sell-all action and per-item take-off, wear and trade actions. onCreate checks
 * login, wires the views and loads a GoodsListFragment that shares this activity's GoodsAdapter
 * and Handler. Adapter rows and the filter popup post messages to that Handler, which starts
 * requests whose results come back through onResponse, keyed by request code. onResponse updates
 * the shared goodsPage and the user's worn-goods map in MyApplication, saves the user data, and
 * then refreshGoodsList re-applies the type filter to the adapter. Selling takes two steps: code
 * 601 fetches a rate and shows a confirm dialog, and confirming sends code 602 with the listed
 * items.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Coordinates;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.market.adapter.TradingPopAdapter;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.GoodsListFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背包
 */
public class PackageActivity extends BaseActivity {

    private LinearLayout backLayout;//返回
    private ScreenMetrics myProfile;
    private ListView packageListView;

    private GoodsAdapter packageAdapter;

    private Goods selectedGoods;

    private LinearLayout titleLayout;
    private TextView titleText;
    private ImageView titleArrow;
    private PopupWindow filterPopup;
    private List<String> filterNames;
    private View filterPopupView;

    /**
     * Maps a popup row index to the goods type passed to loadFragment; message 443 indexes it with
     * the chosen row position.
     */
    private int[] typeIds = {};

    private Button sellButton;
    /**
     * Unfiltered goods from the last 444 response; refreshGoodsList builds the adapter's contents
     * from it.
     */
    private PageList<Goods> goodsPage = new PageList<Goods>();

    /**
     * Type id that refreshGoodsList filters on; 0 shows every item.
     */
    private int filterId = 0;

    /**
     * Type handed to loadFragment, reused to reload after a sale and after an activity result.
     */
    private int currentType = 0;

    /**
     * Popup row last chosen, -1 until one is; onDismiss uses it to pick the title text.
     */
    private int selectedIndex = -1;
    /**
     * Trade recipient set by message 663 and read again in onResponse and sendTradeMessage.
     */
    private User chatUser;
    private GoodsListFragment packageFragment;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Without a current user id nothing can be loaded, so the launcher is handed this class
        // and the activity finishes without setting a layout.
        if (MyApplication.getCurrentUserId() == null) {
            ActivityLauncher.startActivityIfLoggedIn(getSelf(), getClass());
            finish();
        } else {
            setContentView(R.layout.yh_user_package);
            myProfile = MyApplication.deviceInfo;
            initViews();

            packageListView = (ListView) findViewById(R.id.package_gridview);
            // The ListView gets this adapter, but loadFragment creates a new one right after, so
            // later uses of packageAdapter refer to the fragment's adapter. Both start on the same
            // goodsPage.
            packageAdapter = new GoodsAdapter(getSelf(), goodsPage, handler);
            packageListView.setAdapter(packageAdapter);

            currentType = 0;

            loadFragment(currentType);
        }
    }

    private void initViews() {

        backLayout = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
        titleLayout = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
        titleText = (TextView) findViewById(R.id.package_black_main_title_tx);
        titleText.setText(TextResolver.resolve(""));
        titleArrow = (ImageView) findViewById(R.id.package_black_main_title_img);
        titleArrow.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);

        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is built once, but its list adapter is rebuilt on each open; the arrow
                // turns up here and onDismiss turns it back down.
                getFilterPopup().showAsDropDown(titleLayout);
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sellButton = (Button) findViewById(R.id.package_sell_btn);
        sellButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selling needs at least one listed item. Request 601 only fetches the rate; the
                // sale itself starts from the confirm dialog built in onResponse.
                if (packageAdapter.getPageList().getSize() > 0) {
                    showLoadingDialog(null);
                    RequestFactory.buildMetricRequest().execute(getSelf(), 601, TextResolver.resolve(""));
                } else {
                    showToast2(TextResolver.resolve(""));
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the extra from the newest intent rather
        // than the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.userConfig.setFlag(Boolean.valueOf(false));

        // When an id extra is present, that item is dropped from the list at once, and the
        // fragment refresh then reloads from the server.
        String goodsId = getIntent().getStringExtra(TextResolver.resolve(""));

        if (!TextUtils.isEmpty(goodsId)) {
            // A non-numeric extra makes parseLong throw NumberFormatException.
            long id = Long.parseLong(goodsId);
            // Linear search by id; the break means only the first match is removed.
            for (int i = 0; i < packageAdapter.getPageList().getList().size(); i++) {
                if (id == packageAdapter.getPageList().getList().get(i).getId()) {
                    packageAdapter.getPageList().remove(i);
                    break;
                }
            }
            packageAdapter.notifyDataSetChanged();
            packageFragment.refreshListener.onRefresh();
        }
    }

    /**
     * Each call builds a fresh adapter over the current goodsPage and swaps a new fragment into
     * the container. commitAllowingStateLoss lets this run after state is saved, for example from
     * a network callback or onActivityResult, at the cost that the swap may be lost on restore.
     */
    protected void loadFragment(int type) {

        packageAdapter = new GoodsAdapter(getSelf(), goodsPage, handler);

        packageFragment = new GoodsListFragment(packageAdapter, MyApplication.getCurrentUserId(), type);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.package_listview_rl, packageFragment);
        t.commitAllowingStateLoss();
    }

    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        dismissLoadingDialog();
        JSONObject json = response.getJson();
        // A non-zero status shows the server message and skips every branch below, including the
        // weight update at the end.
        if (json.optInt(TextResolver.resolve("")) != 0) {
            showToast2("" + json.optString(TextResolver.resolve("")));
        } else if (requestCode == 444) {

            // Rebuilds the worn-goods map keyed by type id from items with wear state 1; a later
            // item of the same type overwrites an earlier one. goodsPage is then replaced and the
            // filter is re-applied.
            PageList<Goods> page = JsonBeanParser.parseGoodsPage2(json);
            ConcurrentHashMap<Integer, Goods> map = new ConcurrentHashMap<Integer, Goods>();
            for (Goods goods : page.getList()) {
                if (goods.getWearState() == 1) {
                    map.put(goods.getTypeId(), goods);
                }
            }
            MyApplication.currentUser.setGoodsMap(map);
            MyApplication.saveUserData();
            goodsPage = page;
            refreshGoodsList();
        } else if (requestCode == 601) {
            Coordinates limit = JsonBeanParser.parseSellRate(response.getJson());
            double totalKb = 0;
            for (Goods goods : packageAdapter.getPageList().getList()) {
                totalKb += goods.getPrice();
            }
            // The fee is rounded down, so the seller keeps the fraction. With a total of 250 and a
            // ratio of 0.13: floor(32.5) = 32, so the amount is 218.
            double amount = totalKb - Math.floor(limit.getRatio() * totalKb);
            final ConfirmDialog2 dialog = new ConfirmDialog2(PackageActivity.this, R.style.Dialog);
            dialog.messageTx.setText(TextResolver.resolve("") + new DecimalFormat(TextResolver.resolve("")).format(amount) + TextResolver.resolve(""));
            dialog.confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showLoadingDialog(null);
                    // Sends every item currently in the adapter, which is the filtered list when a
                    // filter is active.
                    RequestFactory.buildGoodsListRequest(packageAdapter.getPageList().getList()).execute(getSelf(), 602, TextResolver.resolve(""));
                }
            });
            dialog.cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if (requestCode == 602) {
            // The returned value is shown, stored through updateUserLocation and saved, then the
            // fragment is reloaded to refetch the now-changed package.
            showToast2(TextResolver.resolve("") + GeneralUtils.formatNumber(json.optDouble(TextResolver.resolve(""))) + TextResolver.resolve(""));
            MyApplication.updateUserLocation(null, Double.valueOf(json.optDouble(TextResolver.resolve(""))));
            MyApplication.saveUserData();
            loadFragment(currentType);
        } else {
            if (requestCode == 661) {//取下物品
                // Taking an item off clears its wear state and removes its type from the worn map.
                selectedGoods.setWearState(0);
                MyApplication.currentUser.goodsMap.remove(selectedGoods.getTypeId());
                refreshGoodsList();
                showToast2(TextResolver.resolve(""));
            } else if (requestCode == 662) {//佩戴物品
                selectedGoods.setWearState(1);
                MyApplication.currentUser.goodsMap.put(selectedGoods.getTypeId(), selectedGoods);
                // Only one item per type stays worn. For example, wearing item id 5 of type 2
                // resets item id 8 of type 2 to 0, while item 5 keeps its state because the ids
                // are equal.
                for (int i = 0; i < goodsPage.getSize(); i++) {
                    if ((selectedGoods.getTypeId() == goodsPage.get(i).getTypeId() && selectedGoods.getId() != goodsPage.get(i).getId())) {
                        goodsPage.get(i).setWearState(0);
                    }
                }
                refreshGoodsList();
                showToast2(TextResolver.resolve(""));
            } else if (requestCode == 663) {

                // When the recipient is the logged-in user, the item is added to the global goods
                // list, which is created as a Vector if it is still null.
                if (chatUser != null && MyApplication.loggedInUser != null) {
                    if (chatUser.getUserId().longValue() == MyApplication.loggedInUser.getUserId().longValue()) {
                        if (MyApplication.goodsList == null) {
                            MyApplication.goodsList = new Vector<Goods>();
                        }
                        MyApplication.goodsList.add(this.selectedGoods);
                    }
                }

                showToast2(TextResolver.resolve(""));
                // Two longs from the response go into the trade message's JSON extra.
                sendTradeMessage(json.optLong(TextResolver.resolve("")), json.optLong(TextResolver.resolve("")));
                int buyitem_goods_id = -1;
                // Removes the traded item from the shown list by id; -1 means it is not in the
                // list being shown, so nothing is removed.
                for (int i = 0; i < packageAdapter.getPageList().getList().size(); i++) {
                    if (packageAdapter.getPageList().get(i).getId() == selectedGoods.getId()) {
                        buyitem_goods_id = i;
                        break;
                    }
                }
                if (buyitem_goods_id != -1) {
                    packageAdapter.getPageList().remove(buyitem_goods_id);
                }
                refreshGoodsList();
                packageFragment.refreshListener.onRefresh();
            }

            // Runs for every successful code other than 444, 601 and 602, including codes outside
            // 661 to 663; only a positive weight is stored and saved.
            int weight = json.optInt(TextResolver.resolve(""));
            if (weight > 0) {
                MyApplication.currentUser.setWeight(weight);
                MyApplication.saveUserData();
            }
        }
    }

    /**
     * Builds a rich message from the item's name and image with a JSON extra. It is sent as a
     * private message only if RongIM is connected and chatUser is set; otherwise nothing is sent
     * and no toast appears.
     */
    protected void sendTradeMessage(long want, long goods) {
        String json = buildTradeJson(selectedGoods, want, goods);
        String mess = TextResolver.resolve("");
        RichContentMessage msg = RichContentMessage.obtain(selectedGoods.getName(), mess, selectedGoods.getImageUrl());
        msg.setExtra(json);
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
            if (chatUser != null) {
                String targetId = chatUser.getUserId() + "";
                RongIM.getInstance().sendMessage(conversationType, targetId, msg, "", "", new RongIMClient.SendMessageCallback() {

                    @Override
                    public void onSuccess(Object arg0) {
                        // The callback argument is cast to Integer; the result only decides which
                        // toast is shown.
                        onSendResult((Integer) arg0);
                    }

                    public void onSendResult(Integer msgId) {
                        showToast2(TextResolver.resolve(""));
                    }

                    @Override
                    public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                        showToast2(TextResolver.resolve(""));
                    }
                }, null);
            }
        }
    }

    /**
     * Price type 1 puts the price in the first of the two price fields and 0 in the second; any
     * other type reverses this, so exactly one field carries the price. A JSONException is logged,
     * and whatever was put before it is still returned.
     */
    private String buildTradeJson(Goods goods, long want, long goodsWeight) {
        JSONObject root = new JSONObject();
        try {
            root.put(TextResolver.resolve(""), TextResolver.resolve(""));
            root.put(TextResolver.resolve(""), MyApplication.currentUser.getName());
            root.put(TextResolver.resolve(""), want);
            root.put(TextResolver.resolve(""), goodsWeight);
            root.put(TextResolver.resolve(""), goods.getName());
            root.put(TextResolver.resolve(""), goods.getDescription());
            root.put(TextResolver.resolve(""), goods.getImageUrl());
            if (goods.getPriceType() == 1) {
                root.put(TextResolver.resolve(""), goods.getPrice());
                root.put(TextResolver.resolve(""), 0);
            } else {
                root.put(TextResolver.resolve(""), 0);
                root.put(TextResolver.resolve(""), goods.getPrice());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    private void refreshGoodsList() {
        if (filterId == 0) {
            packageAdapter.setPageList(goodsPage); packageAdapter.notifyDataSetChanged();
        } else {
            // The filtered page holds the same Goods objects as goodsPage, so wear-state changes
            // made through either one show in both.
            PageList<Goods> filtered = new PageList<Goods>();
            for (Goods goods : goodsPage.getList()) {
                if (goods.getTypeId() == filterId) {
                    filtered.getList().add(goods);
                }
            }
            packageAdapter.setPageList(filtered); packageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 筛选列表
     */
    private PopupWindow getFilterPopup() {

        // Created once and reused; the focusable flag and the background drawable let a touch
        // outside the popup dismiss it.
        if (filterPopup == null) {

            filterPopupView = LayoutInflater.from(getSelf()).inflate(cn.pelderix.meetoftuhao.R.layout.yh_tradingmarket_blackmarket_pop, null, false);
            filterPopup = new PopupWindow(filterPopupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPopup.setBackgroundDrawable(new BitmapDrawable());

        }
        ListView lv = (ListView) filterPopupView.findViewById(cn.pelderix.meetoftuhao.R.id.yh_market_main_pop_lv);

        // The rows are refilled from getFilterNames on every open, which also refreshes the
        // filterNames list that onDismiss reads.
        List<String> data = new ArrayList<String>();
        if (data.size() == 0) {
            data = getFilterNames();
        }
        lv.setAdapter(new TradingPopAdapter(getSelf(), handler, data));

        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Shows the chosen row's name, or the default title when no row has been chosen.
                if (selectedIndex > -1) {
                    titleText.setText(filterNames.get(selectedIndex));
                } else if (selectedIndex == -1) {
                    titleText.setText(TextResolver.resolve(""));
                }
                titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });
        return filterPopup;
    }

    /**
     * 列表内容
     */
    private List<String> getFilterNames() {
        // Copies tabTitles into a mutable list; its order matches the popup rows and so the
        // indexes into typeIds.
        List<String> temp = Arrays.asList(MyApplication.tabTitles);
        filterNames = new ArrayList<String>(temp);
        return filterNames;
    }

    /**
     * Receives messages from the popup and list adapters; each request case reuses its message
     * code as the request code, so the result lands in the matching onResponse branch.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 443:
                    // arg1 carries the chosen row position.
                    selectedIndex = msg.arg1;
                    currentType = typeIds[selectedIndex];
                    // Dismissing first makes onDismiss set the title from the new selectedIndex
                    // before the list reloads.
                    filterPopup.dismiss();
                    loadFragment(currentType);
                    break;
                case 661:
                    showLoadingDialog(TextResolver.resolve(""));
                    // Take-off and wear both use buildCodeRequest with the item id; 1 means take
                    // off and 0 means wear.
                    RequestFactory.buildCodeRequest(Long.valueOf(selectedGoods.getId()), 1).execute(getSelf(), 661, TextResolver.resolve(""));
                    break;
                case 662:
                    showLoadingDialog(TextResolver.resolve(""));
                    RequestFactory.buildCodeRequest(Long.valueOf(selectedGoods.getId()), 0).execute(getSelf(), 662, TextResolver.resolve(""));
                    break;
                case 663:
                    showLoadingDialog(TextResolver.resolve(""));
                    // obj carries the recipient User, and arg2 is sent with the item id and the
                    // recipient's user id.
                    chatUser = (User) msg.obj;
                    RequestFactory.buildLongLongRequest(Long.valueOf(selectedGoods.getId()), msg.arg2, chatUser.getUserId()).execute(getSelf(), 663, TextResolver.resolve(""));
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 333 with its boolean extra set to true reloads the fragment; other results
        // are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 333:
                    if (data.getBooleanExtra(TextResolver.resolve(""), false)) {
                        loadFragment(currentType);
                    }
                    break;
            }


        }
    }
}
