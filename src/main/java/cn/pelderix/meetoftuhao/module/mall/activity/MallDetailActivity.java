/*
 * Lists mall goods inside a GoodsList fragment that can be sorted and filtered by sex, and runs
 * the buy and give flows for single goods. Tapping a sort tab or a sex-popup row updates sortType
 * or sexFilter and replaces the fragment with a new one built on the same adapter. GoodsAdapter
 * and MallBuyGiveDialog post codes to messageHandler: 111 or 112 opens the dialog, 411 or 412
 * sends the trade request, 235 opens a follow picker whose result (request 222) binds a recipient
 * into the dialog, and 400 opens recharge. Codes 411, 412 and 235 depend on selectedGoods and
 * purchaseDialog, which only 111 or 112 set. The task-411 response updates the current user's
 * fields, records goods given to oneself, messages the recipient and refreshes the list.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.mall.goods.GoodsList;
import cn.pelderix.meetoftuhao.module.mall.topbar.TopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城详情页
 */
public class MallDetailActivity extends BaseActivity {
	
	/**
	 * The PageList is handed to the adapter once, and the adapter is reused by every fragment, so
	 * the data survives fragment reloads.
	 */
	private PageList<Goods> list;
	private GoodsAdapter adapter;
	private GoodsList fragment;
	private FragmentTransaction transaction;

	private TopBar header;
	private TextView defaultText;
	private TextView newText;
	private TextView priceText;
	private TextView sexText;
	private LinearLayout defaultLayout;
	private LinearLayout newLayout;
	private LinearLayout priceLayout;
	private LinearLayout sexLayout;
	private ImageView priceArrowImg;
	private ImageView sexArrowImg;
	
	/**
	 * sortType is 0 for default, 1 for new, and 2 or 3 for the two price directions. sexFilter
	 * starts at 2, and the popup's man, woman and all rows set it to 1, 0 and 2.
	 */
	private int sortType;
	private int sexFilter = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same login guard as the mall screen: users without a current user are sent to the
		// launcher and the activity finishes before any setup.
		if(MyApplication.currentUser == null){
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), MallDetailActivity.class);
			this.finish();
			return;
		}
		setContentView(R.layout.yh_mall_detail);

		header = new TopBar(getSelf(),
				findViewById(R.id.mall_head));
		defaultText = (TextView) findViewById(R.id.mall_detail_default_tx);
		newText = (TextView) findViewById(R.id.mall_detail_new_tx);
		priceText = (TextView) findViewById(R.id.mall_detail_price_tx);
		sexText = (TextView) findViewById(R.id.mall_detail_sex_tx);
		
		defaultLayout = (LinearLayout) findViewById(R.id.mall_detail_default_ly);
		newLayout = (LinearLayout) findViewById(R.id.mall_detail_new_ly);
		priceLayout = (LinearLayout) findViewById(R.id.mall_detail_price_ly);
		sexLayout = (LinearLayout) findViewById(R.id.mall_detail_sex_ly);
		
		priceArrowImg = (ImageView) findViewById(R.id.mall_detail_price_img);
		sexArrowImg = (ImageView) findViewById(R.id.mall_detail_sex_img);
		// MyApplication.pendingJumpMall must be non-null when this activity starts, or reading its
		// title throws.
		header.titleText.setText(""+ MyApplication.pendingJumpMall.title);
		header.searchButton.setVisibility(View.GONE);
		
		defaultLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tab handler resets all colours first and then highlights its own tab, so
				// only one tab is highlighted at a time.
				resetSortColors();
				defaultText.setTextColor(Color.parseColor(TextResolver.resolve("")));
				sortType = 0;
				reloadGoodsList();
			}
		});
		newLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetSortColors();
				newText.setTextColor(Color.parseColor(TextResolver.resolve("")));
				sortType = 1;
				reloadGoodsList();
			}
		});
		priceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null tag counts as 1. The tag is read before resetSortColors, because that
				// method writes 1 into it. Tag 1 gives sortType 2 and stores 2; the next click
				// gives sortType 3 and stores 1, so repeated taps alternate between 2 and 3.
				int tag = 1;
				if(priceText.getTag() == null) {
					priceText.setTag(1);
				} else {
					tag = (int) priceText.getTag();
				}
				resetSortColors();
				priceText.setTextColor(Color.parseColor(TextResolver.resolve("")));
				if (tag == 1) {
					priceArrowImg.setBackgroundResource(R.drawable.yh_mall_price2);
					priceText.setTag(2);
					sortType = 2;
					reloadGoodsList();
				} else if (tag == 2){
					priceArrowImg.setBackgroundResource(R.drawable.yh_mall_price3);
					priceText.setTag(1);
					sortType = 3;
					reloadGoodsList();
				}
			}
		});
		sexLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sex tag defaults to 2 (all); it is passed to the popup so that the popup
				// hides the row for the current choice.
				int tag = 2;
				if(sexLayout.getTag() == null) {
					sexLayout.setTag(2);
				} else {
					tag = (int) sexLayout.getTag();
				}
				createSexPopup(tag).showAsDropDown(sexLayout);
			}
		});

		// The first fragment uses sortType 0 and sexFilter 2, the same values the tabs and popup
		// later change.
		list = new PageList<Goods>();
		adapter = new GoodsAdapter(getSelf(), list, messageHandler);
		fragment = new GoodsList(adapter, sortType, sexFilter);
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.mall_detail_rl, fragment);
		transaction.commit();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	
	@Override
	protected void onDestroy() {
		// The preference defaults to true and is cleared on the first destroy; after that it stays
		// false.
		if(PrefUtils.readAppBoolean(TextResolver.resolve(""), true)) {
			PrefUtils.saveAppBoolean(TextResolver.resolve(""), false);
		}
		super.onDestroy();
	}
	
	/**
	 * A new fragment is created on each call because sort and filter are passed only through the
	 * constructor; replace removes the previous fragment from the container.
	 */
	private void reloadGoodsList() {
		fragment = new GoodsList(adapter, sortType, sexFilter);
		transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.mall_detail_rl, fragment);
		transaction.commit();
	}
	
	/**
	 * Besides restoring the colours, this resets the price toggle to its first state (tag 1,
	 * neutral arrow), so the next price tap always starts with sortType 2.
	 */
	private void resetSortColors() {
		defaultText.setTextColor(Color.parseColor(TextResolver.resolve("")));
		newText.setTextColor(Color.parseColor(TextResolver.resolve("")));
		priceText.setTextColor(Color.parseColor(TextResolver.resolve("")));
		priceText.setTag(1);
		priceArrowImg.setBackgroundResource(R.drawable.yh_mall_price1);
	}
	
	/**
	 * Created during construction on the main thread, so messages posted by the adapter and the
	 * dialog are handled on the UI thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 400:
				// msg.obj is unboxed as an int, so senders of code 400 must post an Integer.
				if (((int) msg.obj) == 1) {
					startActivityWithClassExtra(RechargeVoiceActivity.class,
							TextResolver.resolve(""), MallDetailActivity.class);
				} else {
					startActivityWithClassExtra(RechargeVoiceActivity.class,
							TextResolver.resolve(""), MallDetailActivity.class);
				}
				break;
			case 111: // 购买
				if(MyApplication.currentUser == null){
					ActivityLauncher.startActivityIfLoggedIn(getSelf(), null);
				}else{
					selectedGoods = (Goods) msg.obj;
					// The third argument is 1 for buy and 0 for give (see case 112). Passing
					// messageHandler lets the dialog post 411, 412 or 235 back here.
					purchaseDialog = new MallBuyGiveDialog(
							getSelf(), R.style.Dialog, 1, selectedGoods, messageHandler);
					purchaseDialog.show();
				}
				break;
			case 112: // 赠送
				if(MyApplication.currentUser == null){
					ActivityLauncher.startActivityIfLoggedIn(getSelf(), null);
				}else{
					selectedGoods = (Goods) msg.obj;
					purchaseDialog = new MallBuyGiveDialog(
							getSelf(), R.style.Dialog, 0, selectedGoods, messageHandler);
					purchaseDialog.show();
				}
				break;
			case 411: // 确定购买
				showLoadingDialog(TextResolver.resolve(""));
				// msg.obj must be a Long; -1 leaves the previous targetUserId unchanged, but -1 is
				// still sent in the request. Buy and give differ only in the fifth argument (1 or
				// 2), and both reply under task 411.
				if (((Long)msg.obj) != -1) {
					targetUserId = (long) msg.obj;
				}
				RequestFactory.buildWithdrawRequest(selectedGoods.getId(),
						msg.arg1, msg.arg2, (long) msg.obj, 1, 0L)
						.send(getSelf(), 411, TextResolver.resolve(""));
				break;
			case 412: { // 确定赠送
				showLoadingDialog(TextResolver.resolve(""));
				if (((Long)msg.obj) != -1) {
					targetUserId = (long) msg.obj;
				}
				RequestFactory.buildWithdrawRequest(selectedGoods.getId(),
						msg.arg1, msg.arg2, (long) msg.obj, 2, 0L)
						.send(getSelf(), 411, TextResolver.resolve(""));
				break;
			}
			case 235: // 从关注列表中选择用户
				// Carries selectedGoods to the picker; the chosen user comes back through
				// onActivityResult with request code 222.
				Intent intent = new Intent(getSelf(), ChoiceFollowActivity.class);
				intent.putExtra(TextResolver.resolve(""), selectedGoods);
				startActivityForResult(intent, 222);
				break;

			}
		};

	};
	
	@Override
	public void onResponse(ApiResponse response, int task) {
		// The dialog is closed and any nonzero ret is shown as a toast for every task, before the
		// task-specific handling.
		dismissLoadingDialog();
		JSONObject jsonobj = response.getJson();
		int ret = jsonobj.optInt(TextResolver.resolve(""));
		if (ret != 0) {
			showToast2(""+jsonobj.optString(TextResolver.resolve("")));
		}
		switch (task) {

		case 411: // 交易

			if (ret == 0) {
				// payType 0 subtracts the primary price from the user's longitude value, and 1
				// subtracts the secondary price from latitude. For example, 500 minus a primary
				// price of 120 leaves 380.
				if (purchaseDialog.payType == 0) {
					MyApplication.currentUser.setLongitude(MyApplication.currentUser.getLongitude() - selectedGoods.getPrimaryPrice()); 
				} else if (purchaseDialog.payType == 1){
					MyApplication.currentUser.setLatitude(MyApplication.currentUser.getLatitude() - selectedGoods.getSecondaryPrice());
				}
				// A dialog target of -1 takes the short branch with a toast and refresh; any other
				// target also records the goods and sends a chat message.
				if (purchaseDialog.targetUserId == -1L) {
					showToast2(TextResolver.resolve(""));
					adapter.refresh();
				} else {
					/* 送给自己的商品加入本地商品列表 */
					if(targetUserId != null && MyApplication.loggedInUser != null) {
						// If the id from 411/412 equals the logged-in user's id, the goods are
						// appended to the shared Vector, which is created on first use.
						if (targetUserId.longValue() == MyApplication.loggedInUser.getUserId().longValue()) {
							if(MyApplication.goodsList == null) {
								MyApplication.goodsList = new Vector<Goods>();
							}
							MyApplication.goodsList.add(selectedGoods);
						}
					}
					showToast2(TextResolver.resolve(""));
					sendPurchaseMessage(jsonobj.optLong(TextResolver.resolve("")), jsonobj.optLong(TextResolver.resolve("")));
					adapter.refresh();
				}
				// The server-returned int replaces the user's weight, and saveUserData persists
				// all three field changes together.
				MyApplication.currentUser.setWeight(jsonobj.optInt(TextResolver.resolve("")));
				MyApplication.saveUserData();
			}
			break;
		}
	}
	
	/**
	 * Sends nothing, and shows no toast, unless the RongIM client reports CONNECTED and
	 * currentUser is set. The private conversation targets currentUser's id, which
	 * onActivityResult replaces with the picked recipient.
	 */
	protected void sendPurchaseMessage(long hwyxid, long pxyxid) {
		String extra = buildPurchaseExtra(selectedGoods, hwyxid, pxyxid);

		String content = TextResolver.resolve("");
		RichContentMessage richContentMessage = RichContentMessage.obtain(selectedGoods.getName(), content, selectedGoods.getImageUrl());
		richContentMessage.setExtra(extra);
		if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			if (currentUser != null) {
				RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, currentUser.getUserId().longValue() + "",
						richContentMessage, "", "", new RongIMClient.SendMessageCallback() {
							@Override
							public void onSuccess(Object o) {
								Integer messageId = (Integer) o;
								showToast2(TextResolver.resolve(""));
							}

							@Override
							public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

								showToast2(TextResolver.resolve(""));
							}
						}, null);
			}
		}
	}
	
	/**
	 * Nine entries are put in order; if one throws JSONException, the later entries are skipped
	 * and the partial object is still returned.
	 */
	private String buildPurchaseExtra(Goods go, long hwyxid, long pxyxid) {
		JSONObject jo = new JSONObject();
		try {
			jo.put(TextResolver.resolve(""), TextResolver.resolve(""));
			jo.put(TextResolver.resolve(""), MyApplication.currentUser.getAddress());
			jo.put(TextResolver.resolve(""), hwyxid);
			jo.put(TextResolver.resolve(""), pxyxid);
			jo.put(TextResolver.resolve(""), go.getName());
			jo.put(TextResolver.resolve(""), go.getDetail());
			jo.put(TextResolver.resolve(""), go.getImageUrl());
			jo.put(TextResolver.resolve(""), go.getSecondaryPrice());
			jo.put(TextResolver.resolve(""), go.getPrimaryPrice());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * Initialised from the logged-in user when the activity is constructed; after a follow pick it
	 * holds the chosen recipient instead.
	 */
	private User currentUser = MyApplication.loggedInUser;
	private Goods selectedGoods;

	private MallBuyGiveDialog purchaseDialog;
	/**
	 * Stays null until a 411 or 412 message arrives with a target other than -1.
	 */
	private Long targetUserId;

	/**
	 * The popup is focusable and sized to its content. The row for the current choice is hidden,
	 * and for tag 0 the man row's divider line is hidden as well. While the popup is open the
	 * arrow shows the close icon, and it returns to the open icon on dismiss.
	 */
	private PopupWindow createSexPopup(final int tag) {
		View contentView = LayoutInflater.from(getSelf()).inflate(
				R.layout.yh_mall_sex_pop, null, false);
		
		final PopupWindow sexPop = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		LinearLayout manLayout = (LinearLayout) contentView.findViewById(R.id.sex_pop_man_rl);
		LinearLayout allLayout = (LinearLayout) contentView.findViewById(R.id.sex_pop_all_rl);
		LinearLayout womanLayout = (LinearLayout) contentView.findViewById(R.id.sex_pop_woman_rl);
		View manLine = contentView.findViewById(R.id.sex_pop_man_line);
		
		if(tag == 2){
			allLayout.setVisibility(View.GONE);
		} else if (tag == 1) {
			manLayout.setVisibility(View.GONE);
		} else if (tag == 0) {
			womanLayout.setVisibility(View.GONE);
			manLine.setVisibility(View.GONE);
		}
		
		sexArrowImg.setImageResource(R.drawable.yh_img_close);
		sexPop.setOnDismissListener(new PopupWindow.OnDismissListener() {  
            @Override  
            public void onDismiss() {  
            	sexArrowImg.setImageResource(R.drawable.yh_img_open);
            }  
        });  
		
		manLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row stores its value in sexLayout's tag before reloading, so the next popup
				// hides that row.
				sexLayout.setTag(1);
				sexText.setText(TextResolver.resolve(""));
				sexPop.dismiss();
				sexFilter = 1;
				reloadGoodsList();
			}
		});
		
		womanLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexLayout.setTag(0);
				sexText.setText(TextResolver.resolve(""));
				sexPop.dismiss();
				sexFilter = 0;
				reloadGoodsList();
			}
		});
		
		allLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sexLayout.setTag(2);
				sexText.setText(TextResolver.resolve(""));
				sexPop.dismiss();
				sexFilter = 2;
				reloadGoodsList();
			}
		});
		
		// On older platform versions a PopupWindow without a background does not close on outside
		// touches or the back key.
		sexPop.setBackgroundDrawable(new BitmapDrawable());  
		return sexPop;
	}
	
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only RESULT_OK replies are read. Request 222 assumes purchaseDialog was already opened
        // by code 111 or 112, then sets the picked user as both the dialog's target and the
        // message recipient.
        if (resultCode == RESULT_OK) {  
            switch (requestCode) {  
                case 222:  
                	currentUser = (User) data.getSerializableExtra(TextResolver.resolve(""));
                	purchaseDialog.targetUserId = currentUser.getUserId();
                	purchaseDialog.bindUser(currentUser);
                	break;  
            }  
        }  
    }  
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER: // 方向盘中键
		case KeyEvent.KEYCODE_ENTER: // 回车键
			return true;
		default:
			return super.dispatchKeyEvent(event);

		}
	}

}
