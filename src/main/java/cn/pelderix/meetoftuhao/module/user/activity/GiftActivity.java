/*
 * Shows a user's gifts and props in a PackageGoodsFragment and lets the user unequip, equip or
 * give away the selected item. onCreate compares the id stored in preferences with
 * MyApplication.currentUser to decide whether the list is the user's own. If it is, the store icon
 * is hidden and leaving hands the dataChanged flag back as the result. The title opens a popup of
 * market names, and a choice reaches actionHandler as message 443, which rebuilds the list for
 * that entry. Messages 661, 662 and 663 send requests whose answers return to onResponse under the
 * same code, where the item, the shared user data and the adapter are updated.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.market.adapter.TradingPopAdapter;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsAdapter;
import cn.pelderix.meetoftuhao.module.user.listing.PackageGoodsFragment;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 个人-礼物，道具列表界面
 */
public class GiftActivity extends BaseActivity
{
	private LinearLayout titleLayout;//中间标题布局
	private LinearLayout returnLayout; //返回
	private TextView titleText;//标题文本
	private ImageView titleArrow;//标题箭头
	private ImageView storeIcon;//商店的图标
	private List<String> marketNames;//黑市名称集合
	private PopupWindow popupWindow;//黑市下拉弹出的popupWindow
	/**
	 * Indexed by the popup position in message 443; the entry found there is passed to
	 * showGiftList.
	 */
	private int[] quantities = {};  //选择的礼物和道具的数量

	private GoodsAdapter giftAdapter;//礼物和道具列表adapter
	private PackageGoodsFragment giftListFragment;//礼物和道具的listview展示界面fragment

	private final int pageSize = 70;
	/**
	 * Passed to every GoodsAdapter that showGiftList builds; a successful give removes the item
	 * from it.
	 */
	private PageList<Goods> goodsList = new PageList<Goods>();
	private int pageIndex = 0;
	/**
	 * The item that messages 661 to 663 act on, and that their responses in onResponse update.
	 */
	private Goods selectedGoods; //当前选择的礼物
	private Long userId;//当前用户的
	private Boolean isSelf = false;//是否是登录用户自己
	private Boolean loadingFlag = false;//是否正加载数据
	private User targetUser;
	/**
	 * Set after each successful change and handed back to the caller by setResultAndFinish.
	 */
	private Boolean dataChanged = false;
	private int selectedQuantity = -1; 
	/**
	 * A value of -1 means no market entry has been chosen, and the dismiss listener then shows the
	 * default title.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_gift);
		
		userId = PrefUtils.loadAppLong(TextResolver.resolve(""));
		// isSelf decides whether the store icon shows and whether leaving sets a result.
		if (MyApplication.currentUser.getUserId().longValue() == userId.longValue())
		{
			isSelf = true;
		}
		else
		{
			isSelf = false;
		}
		initViews();
	}

	/**
	 * 展示列表数据
	 */
	protected void showGiftList(int quantity)
	{

		//适配器
		giftAdapter = new GoodsAdapter(getSelf(), goodsList, actionHandler);
		//fragment
		giftListFragment = new PackageGoodsFragment(giftAdapter, userId, quantity);
		//事务
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		//放入列表容器
		transaction.replace(R.id.gift_listview_rl, giftListFragment);
		//提交事务
		transaction.commit();


	}

	void initViews()
	{

		titleLayout = (LinearLayout) findViewById(R.id.personal_gift_main_title_ll);
		titleText = (TextView) findViewById(R.id.personal_gift_main_title_tx);
		titleText.setText(TextResolver.resolve(""));
		titleArrow = (ImageView) findViewById(R.id.personal_gift_main_title_img);
		returnLayout = (LinearLayout) findViewById(R.id.personal_gift_main_return_ll);

		titleText.setVisibility(View.VISIBLE);
		titleArrow.setVisibility(View.VISIBLE);

		//返回
		returnLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isSelf)
				{
					// setResultAndFinish only sets the result; the finish on the next line closes
					// the screen in both cases.
					setResultAndFinish();
				}
				finish();
			}
		});

		//展示下拉菜单
		titleLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				PopupWindow popupWindow = createMarketPopup();
				popupWindow.showAsDropDown(titleLayout);
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
			}
		});

		storeIcon = (ImageView)findViewById(R.id.personal_gift_ent_store_iv);
		// The store entry is shown only when viewing another user's list.
		storeIcon.setVisibility(isSelf ? View.GONE : View.VISIBLE);
		storeIcon.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				startActivity2(MallActivity.class);
			}});
		//展示全部礼物和道具
		showGiftList(0);
	}

	/**
	 * 创建下拉菜单弹出窗
	 */
	private PopupWindow createMarketPopup()
	{
		View layoutView = LayoutInflater.from(getSelf()).inflate(R.layout.yh_tradingmarket_blackmarket_pop, null, false);
		// Being focusable and having a background drawable lets an outside touch or the back key
		// dismiss the popup.
		popupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		List<String> tabNames = new ArrayList<String>();
		// tabNames is new and empty here, so the names always come from getMarketNames. That call
		// also refreshes marketNames, which the dismiss listener reads.
		if (tabNames.size() == 0)
		{
			tabNames = getMarketNames();
		}
		ListView listView = (ListView) layoutView.findViewById(R.id.yh_market_main_pop_lv);
		// Given actionHandler, whose case 443 reads the chosen position from arg1.
		TradingPopAdapter adapter = new TradingPopAdapter(getSelf(), actionHandler, tabNames);
		listView.setAdapter(adapter);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Case 443 sets selectedPosition before it calls dismiss, so the title shows the
				// newly chosen name.
				if (selectedPosition > -1)
				{
					titleText.setText(marketNames.get(selectedPosition));
				}
				else if (selectedPosition == -1)
				{
					titleText.setText(TextResolver.resolve(""));
				}
				titleArrow.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
			}

		});
		return popupWindow;
	}

	/**
	 * 获取市场的名称数组
	 */
	private List<String> getMarketNames()
	{
		// Copied into an ArrayList so that marketNames is not the fixed-size list that
		// Arrays.asList returns.
		List<String> asList = Arrays.asList(MyApplication.tabTitles);
		marketNames = new ArrayList<String>(asList);
		return marketNames;
	}

	@Override
	public void onResponse(ApiResponse response, int what)
	{
		dismissLoadingDialog();
		JSONObject json = response.getJson();
		// A nonzero int in the response stops here with its message. Nothing below runs, including
		// the userMoney update.
		if (json.optInt(TextResolver.resolve("")) != 0)
		{
			showToast2("" + json.optString(TextResolver.resolve("")));
		}
		else
		{
			
			if (what == 661)
			{
				// 661 unequips: the state becomes 0 and the entry keyed by the item's type id
				// leaves currentUser.goodsMap.
				selectedGoods.setUseState(0);
				MyApplication.currentUser.goodsMap.remove(Integer.valueOf(selectedGoods.getTypeId()));
				giftAdapter.notifyDataSetChanged();
				this.dataChanged = true;
				showToast2(TextResolver.resolve(""));
			}
			else if (what == 662)
			{
				// 662 equips: the state becomes 1 and the item becomes the goodsMap entry for its
				// type id, replacing any earlier item of that type.
				selectedGoods.setUseState(1);
				MyApplication.currentUser.goodsMap.put(selectedGoods.getTypeId(), selectedGoods);
				giftAdapter.notifyDataSetChanged();
				this.dataChanged = true;
				showToast2(TextResolver.resolve(""));
			}
			else if (what == 663)
			{
				// The given item goes into MyApplication.goodsList only when the recipient is the
				// logged-in user; the list is created on first use.
				if( targetUser != null && MyApplication.loggedInUser!=null && targetUser.getUserId().longValue() == MyApplication.loggedInUser.getUserId().longValue() )
				{
					if (MyApplication.goodsList == null)
						MyApplication.goodsList = new Vector<Goods>();
					MyApplication.goodsList.add(selectedGoods);
				}


				showToast2(TextResolver.resolve(""));
				// In every case the item leaves this list and the fragment refreshes.
				goodsList.removeItem(selectedGoods);

				giftAdapter.notifyDataSetChanged();
				giftListFragment.refreshListener.onRefresh();
				this.dataChanged = true;
			}
			
			// Read after every successful response. Only a positive value updates currentUser's
			// weight and saves the user data.
			int userMoney = json.optInt(TextResolver.resolve(""));
			if( userMoney > 0 )
			{
				MyApplication.currentUser.setWeight(userMoney);
				MyApplication.saveUserData();
			}	
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Stored so that onResume reads the extras of the newest intent instead of the one that
		// first started the activity.
		setIntent(intent);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		String goodsId = getIntent().getStringExtra(TextResolver.resolve(""));
		Logger.log(TextResolver.resolve(""), "" + goodsId);
		if (!TextUtils.isEmpty(goodsId))
		{
			// A linear search of the adapter's current page list for the Goods whose id matches;
			// only the first match is removed.
			long offlineId = Long.parseLong(goodsId);
			int position = -1;
			for (int i = 0; i < giftAdapter.getPageList().getList().size(); i++)
			{
				if (offlineId == ((Goods) giftAdapter.getPageList().getList().get(i)).getId())
				{
					position = i;
					break;
				}
			}
			if (-1 != position)
			{
				giftAdapter.getPageList().removeAt(position);
				giftAdapter.notifyDataSetChanged();
				giftListFragment.refreshListener.onRefresh();
				this.dataChanged = true;
			}

		}

	}

	Handler actionHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{

				case 661:
					showLoadingDialog(TextResolver.resolve(""));
					// 661 and 662 call buildCodeRequest with the same item id and a second
					// argument of 1 or 0. The answer is routed back by the same what code.
					RequestFactory.buildCodeRequest(selectedGoods.getId(), 1).execute(getSelf(), 661, TextResolver.resolve(""));
					break;

				case 662: //装备
					showLoadingDialog(TextResolver.resolve(""));
					RequestFactory.buildCodeRequest(selectedGoods.getId(), 0).execute(getSelf(), 662, TextResolver.resolve(""));
					break;
					
				case 663:
					showLoadingDialog(TextResolver.resolve(""));
					// msg.obj must be the recipient User, which is kept for the 663 response; arg2
					// is passed along with the two ids.
					targetUser = (User) msg.obj;
					RequestFactory.buildLongLongRequest(selectedGoods.getId(), msg.arg2, targetUser.getUserId()).execute(getSelf(),
							663, TextResolver.resolve(""));
					break;

				case 443: //黑相popWindow的标题
					selectedPosition = msg.arg1;
					selectedQuantity = quantities[selectedPosition];
					popupWindow.dismiss();
					// A new adapter and a new fragment replace the old ones, using the quantity of
					// the chosen entry.
					showGiftList(selectedQuantity);
					break;
			}
		};
	};


	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{

			case KeyEvent.KEYCODE_BACK:
				if (isSelf)
				{
					setResultAndFinish();
				}
				break;
		}

		// super.onKeyDown still runs, so the back key keeps its default handling after the result
		// is set.
		return super.onKeyDown(keyCode, event);


	}

	void setResultAndFinish()
	{
		Intent data = new Intent();
		// Tells the caller whether any equip, unequip, give or removal succeeded while this screen
		// was open.
		data.putExtra(TextResolver.resolve(""), dataChanged);
		this.setResult(RESULT_OK, data);
	}
}
