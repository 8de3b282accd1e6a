/*
 * Shows date invitations from the server as swipeable cards and lets the user respond to one, open
 * its detail or open the poster's home page, with a sign-in dialog shown on resume. onCreate
 * builds the views, and initViews sends the first list request (action 21); swiping near the end
 * sends action 22 for the next page. Every response comes back through onResponse keyed by its
 * action id, which merges theme pushes into the list through addMessages and hands the list to
 * EngageAdapter. The adapter's click listeners set selectedMessage and currentPosition, which the
 * action 444 response and onActivityResult later use to mark that card read and rebuild the pager
 * on the same page.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.date.view.ViewPagerTransform;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.image.ImageLoader;
import frame.listener.ThrottledClickListener;
import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class EngageActivity extends BaseWithRedActivity implements View.OnClickListener {

	/**
	 * initViews sets a negative page margin on this pager, so neighbouring cards overlap.
	 */
	private ViewPagerTransform viewPager;

	private EngageAdapter adapter;

	/**
	 * Set to true when the pager reports SCROLL_STATE_IDLE and to false on DRAGGING;
	 * instantiateItem and the load-more check both read it.
	 */
	private boolean pageIdle;

	/**
	 * Index of the page last selected or clicked, reselected after the adapter is reset so the
	 * user stays on the same card.
	 */
	private int currentPosition;

	/**
	 * When true, handleBackKey clears it and lets the key pass; onPause resets it to false.
	 */
	private boolean backPending = false;

	/**
	 * Holds every page loaded so far; its page value is the page argument of the next load-more
	 * request, and it starts empty so loadMoreDates has an object before the first response.
	 */
	private CityDate cityDate = new CityDate();

	private long resumeTime;

	/**
	 * Request code for the detail screen; onActivityResult checks the same value as the literal
	 * 150.
	 */
	private final int requestCode = 150;

	/**
	 * List the adapter renders; after each list response the adapter is handed cityDate's message
	 * list.
	 */
	List<AppointmentMessage> messages = new ArrayList<>();

	/**
	 * Scratch reference overwritten by every instantiateItem call, so it points at the card built
	 * last, not the visible one.
	 */
	private AppointmentMessage currentMessage;

	/**
	 * Message whose card or button was clicked last; the 444 response and onActivityResult
	 * dereference it, so a click must set it first.
	 */
	private AppointmentMessage selectedMessage;

	private RelativeLayout publishDateLayout;

	/**
	 * Countdown of items that getItemPosition still reports as POSITION_NONE after
	 * notifyDataSetChanged.
	 */
	private int pendingItems = 0;

	private Sign sign;
	private SignDialog signDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Without a current user, the login-gated launcher opens DateListActivity and this screen
        // finishes without inflating views, so fields such as adapter stay null.
        if (MyApplication.currentUser == null){
            ActivityLauncher.startActivityIfLoggedIn(getSelf(),DateListActivity.class);
            finish();
        }else {
		setContentView(R.layout.activity_engage);

		initViews();

		// Action 111; its response stores a string in preferences.
		RequestFactory.buildListRequest().send(getSelf(), 111);
		signDialog = new SignDialog(R.style.Dialog,this);
		// Resets a stored int to -1 each time the screen is created.
		PrefUtils.saveAppInt(TextResolver.a(""),-1);
        }
	}

	/**
	 * 签到相关接口
	 */
	private void loadSignInfo() {
		// The response arrives in onResponse as action 88.
		if(MyApplication.currentUser != null &&MyApplication.isSignEnabled()) {
			RequestFactory.buildLoadRequest().send(getSelf(), 88);
		}
	}



	protected void onSaveInstanceState(Bundle outState) {

	}


	@Override
	public void onResponse(ApiResponse response, int actionId) {
		super.onResponse(response, actionId);
		JSONObject result = response.getJson();

		// Each case reads an int status where 0 means success, and most failure branches toast the
		// server's message string.
		switch (actionId) {
			case 21:
				// First page: replaces cityDate, inserts the theme pushes, selects index 1 rather
				// than 0 and caches the result.
				if (result.optInt(TextResolver.a("")) == 0) {
					cityDate = JsonBeanParser.parseCityDate(result);
					addMessages(cityDate.getMessages(), result);
					adapter.setMessages(cityDate.getMessages());
					viewPager.setCurrentItem(1);
					CacheStore.put(TextResolver.a(""), cityDate);
				} else {
					showToast2(result.optString(TextResolver.a("")));
				}
				break;
			case 22:// 加载下一页
				// Pushes are merged into the new page before it is appended, so an anchored push
				// can only attach to a message on that same page; total and page come from the
				// newest response.
				if (result.optInt(TextResolver.a("")) == 0) {
					CityDate anotherCityDate = JsonBeanParser.parseCityDate(response
							.getJson());
					addMessages(anotherCityDate.getMessages(), response.getJson());
					cityDate.getMessages().addAll(anotherCityDate.getMessages());
					cityDate.setTotal(anotherCityDate.getTotal());
					cityDate.setPage(anotherCityDate.getPage());
					adapter.setMessages(cityDate.getMessages());
				} else {
					showToast2(result.optString(TextResolver.a("")));
				}
				break;
			case 88:// 签到相关请求接口
				dismissLoadingDialog();
				// Status 0 and status 2 both store the formatted current time followed by the user
				// id, the same string shouldSignIn compares, so no new request is made while the
				// formatted time is unchanged; only status 0 shows the dialog.
				if (result.optInt(TextResolver.a("")) == 0) {
					sign = JsonBeanParser.parseSign(result);
					showSign(sign);
					signDialog.show();
					//标记已经显示过签到
					if (!MyApplication.userConfig.isSignShown()){MyApplication.userConfig.setSignShown(Boolean.valueOf(true));}
					//缓存签到时间
					String time = new SimpleDateFormat(TextResolver.a("")).format(new Date());
					PrefUtils.saveAppString(TextResolver.a(""),time+MyApplication.currentUser.getId());
				}else if(result.optInt(TextResolver.a("")) == 2){
					String time = new SimpleDateFormat(TextResolver.a("")).format(new Date());
					PrefUtils.saveAppString(TextResolver.a(""),time+MyApplication.currentUser.getId());
				}else {
					showToast2(result.optString(TextResolver.a("")));
				}
				break;
			case 111:
				// The stored value is replaced with an empty string on failure or when the field
				// is empty, so an earlier value never lingers.
				if (result.optInt(TextResolver.a("")) == 0) {
					if (!TextUtils.isEmpty(result.optString(TextResolver.a("")))) {
						PrefUtils.saveAppString(TextResolver.a(""),result.optString(TextResolver.a("")));
					} else {
						PrefUtils.saveAppString(TextResolver.a(""),"");
					}
				} else {
					PrefUtils.saveAppString(TextResolver.a(""),"");
				}
				break;
			case 666:
				dismissLoadingDialog();
				if (result.optInt(TextResolver.a("")) == 0) {
				}
				break;
			case 444:
				dismissLoadingDialog();
				// Respond succeeded: a non-VIP user's engage count goes up, then the poster's chat
				// conversation is flagged and sent a text carrying the message id, an id parsed as
				// a long from the response and the current user id.
				if (result.optInt(TextResolver.a("")) == 0) {
					if (!MyApplication.isVip()) {
						MyApplication.userConfig.setEngageCount(MyApplication.userConfig.getEngageCount() + 1);
						Logger.log(TextResolver.a(""),TextResolver.a("")+MyApplication.userConfig.getEngageCount());
					}
					RongMessageHelper.saveConversationFlags("" + selectedMessage.getUser().getId().longValue(), null, true, false, "" + selectedMessage.getId().longValue());
					String content = TextResolver.a("");
					String recall = JsonBuilder.buildOrderJson(TextResolver.a(""), selectedMessage.getId().longValue(),
							Long.parseLong(result.optString(TextResolver.a(""))), MyApplication.currentUser.getId().longValue(),
							TextResolver.a(""));
					RongMessageHelper.sendTextMessage(content, "" + selectedMessage.getUser().getId().longValue(), recall, null, 0);
					RongMessageHelper.initConversationCount("" + selectedMessage.getUser().getId().longValue(), 1);
					RongMessageHelper.consumePendingNotice("" + selectedMessage.getUser().getId().longValue());
					Analytics.trackEngage();

					// Marks the card read, rebuilds every page by resetting the adapter, then
					// reselects currentPosition so the user stays on that card.
					selectedMessage.setReadState(1);
                    adapter.notifyDataSetChanged();
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(currentPosition);
                    showToast2(TextResolver.a(""));

				} else {
					showToast2(result.optString(TextResolver.a("")));
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 响应约消息
	 */
	protected void applyEngage(AppointmentMessage message) {
		// A non-VIP user is sent to VipActivity only when the price is non-null and its int part
		// is non-zero; intValue truncates, so a price of 0.5 counts as free and goes straight to
		// the request.
		Double integerPrice = message.getPrice();
		if (!MyApplication.isVip() && integerPrice!=null && (integerPrice.intValue() != 0)) {
            startActivity2(VipActivity.class);
        } else {
            // The loading dialog shown here is dismissed by the action 444 response.
            showLoadingDialog(TextResolver.a(""));
            RequestFactory.buildSearchRequest(message.getId(),null, null, null,0L,0).sendTagged(
                    getSelf(), 444, TextResolver.a(""));
		}

	}

	private void loadDates() {
		Integer dateUserSex;
		if (MyApplication.currentUser == null){
			dateUserSex = 2;
		}else {
			dateUserSex = MyApplication.currentUser.getSex();
		}

		// Asks for the opposite sex: 0 becomes 1, 1 becomes 0, and no user, a null sex or any
		// other value becomes 2.
		if (dateUserSex != null && dateUserSex == 0) {
			dateUserSex = 1;
		} else if (dateUserSex != null && dateUserSex == 1) {
			dateUserSex = 0;
		} else {
			dateUserSex = 2;
		}

		// First-page request tagged 21; the other filters come from preferences, with defaults 0,
		// 0 and -1 for the int values.
		RequestFactory.buildSaveRequest(TextResolver.a(""), dateUserSex, PrefUtils.readAppInt(TextResolver.a(""), 0), PrefUtils.readAppInt(TextResolver.a(""), 0),PrefUtils.readAppInt(TextResolver.a(""),-1),PrefUtils.readAppString(TextResolver.a(""), TextResolver.a("")), PrefUtils.loadAppString(TextResolver.a("")),PrefUtils.loadAppString(TextResolver.a(""))).sendTagged(getSelf(),21, TextResolver.a(""));

	}

	private void onMessageClick(AppointmentMessage message) {
		int state = message.getState();
		// The user's own message only gets a toast.
		if (message.getUser().getId().longValue() == MyApplication.getCurrentUserId()) {
			showToast2(TextResolver.a(""));
		} else {

			// Only state 0 with engage type 0 reaches applyEngage; engage type 1 and states 1 to 6
			// show a toast, and any other state does nothing.
			switch (state) {
				case 0:
					if (message.getEngageType() == 0) {
						applyEngage(message);
					} else if (message.getEngageType() == 1) {
						showToast2(TextResolver.a(""));
					}
					break;
				case 1:
					showToast2(TextResolver.a(""));
					break;
				case 2:
					showToast2(TextResolver.a(""));
					break;
				case 3:
					showToast2(TextResolver.a(""));
					break;
				case 4:
				case 5:
				case 6:
					showToast2(TextResolver.a(""));
					break;

			}
		}
	}

	private void addMessages(List<AppointmentMessage> list, JSONObject result) {
		// Each push becomes a placeholder message with only type and theme set and no user. A null
		// anchor appends it, -1 puts it first, and any other anchor inserts it right after the
		// message with that id; if no id matches, the push is dropped.
		List<DateThemePush> datePushList = JsonBeanParser.parseDateThemePushes(result);
        // Example: list [A(id 5), B(id 9)] with pushes anchored at 5 then -1 becomes [A, P1, B],
        // then [P2, A, P1, B].
        for(int i =0;i<datePushList.size();i++){
			DateThemePush datePush = datePushList.get(i);
			AppointmentMessage datemessage = new AppointmentMessage();
			datemessage.setType(TextResolver.a(""));
			datemessage.setTheme(datePush.getTheme());
			if (datePush.getAnchorId()==null){
				list.add(datemessage);
			}else {
				if (datePush.getAnchorId()!= -1) {
				for (int q = 0; q < list.size(); q++) {
					if (list.get(q).getId() != null && list.get(q).getId().equals(datePush.getAnchorId())) {
						list.add(q + 1, datemessage);
						break;
					}
				}
				} else {
					list.add(0, datemessage);
				}
			}
		}
		// The list passed in is changed in place and also becomes the adapter's list.
		this.messages = list;
	}

	protected void showSign(Sign sign) {
		// Status -1 shows days and reward text, status 0 shows days only, and any other status
		// hides days and shows the reward text with an image loaded from the sign's URL.
		if (sign.getStatus() == -1) {
			signDialog.daysLayout.setVisibility(View.VISIBLE);
			signDialog.rewardText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText((int) sign.getDays() + TextResolver.a(""));
			signDialog.rewardText.setText("" + sign.getReward());
			signDialog.rewardImage.setVisibility(View.GONE);
		}else if (sign.getStatus() == 0){
			signDialog.daysLayout.setVisibility(View.VISIBLE);
			signDialog.rewardText.setVisibility(View.GONE);
			signDialog.daysText.setText((int) sign.getDays() + TextResolver.a(""));
			signDialog.rewardImage.setVisibility(View.GONE);
		}else {
			signDialog.daysLayout.setVisibility(View.GONE);
			signDialog.rewardText.setVisibility(View.VISIBLE);
			signDialog.rewardText.setText("" + sign.getReward());
			// rewardLabel is only hidden here; the other branches do not make it visible again.
			signDialog.rewardLabel.setVisibility(View.GONE);
			signDialog.rewardImage.setVisibility(View.VISIBLE);
			ImageLoader loader = new ImageLoader(sign.getImageUrl(), null);
			loader.display(signDialog.rewardImage, 300);
		}

	}


	private void initViews(){
		viewPager = (ViewPagerTransform) findViewById(R.id.viewpager);
		publishDateLayout = (RelativeLayout) findViewById(R.id.datelist_publish_date_yue_rl);
		// Clicks reach this activity's onClick through a listener built with a 500 argument.
		publishDateLayout.setOnClickListener(new ThrottledClickListener(this, 500));
		viewPager.setPageMargin(-20);
		adapter = new EngageAdapter();
		viewPager.setAdapter(adapter);
		// Called after the adapter is attached, so the first response always finds an adapter.
		loadDates();
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int pos, float distance,
									   int distanceOffsets) {

			}

			@Override
			public void onPageSelected(int pos) {
				currentPosition = pos;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				switch (state) {
					case ViewPager.SCROLL_STATE_IDLE:
						pageIdle = true;
						break;
					case ViewPager.SCROLL_STATE_DRAGGING:
						pageIdle = false;
						break;
				}
				// Loads the next page when a fling starts to settle (the last state was dragging)
				// on the second-to-last card; for example, with 10 cards a fling while on index 8
				// triggers it.
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 2 && !pageIdle && state == ViewPager.SCROLL_STATE_SETTLING) {
					showMessage(TextResolver.a(""));
					MobclickAgent.onEvent(getSelf(),TextResolver.a(""));
					// When offline, a toast is shown and no request is sent.
					if (!NetworkUtils.isNetworkAvailable(getSelf())) {
						showCenterToast(TextResolver.a(""));
						return;
					}

					loadMoreDates();
				}
			}
		});
		tabViews = new BottomTabView(this, findViewById(R.id.yh_bottom));
		// Touches on the surrounding layout are forwarded to the pager, so swipes outside the
		// pager's bounds still move it.
		findViewById(R.id.engage_viewpager_ll).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				return viewPager.dispatchTouchEvent(motionEvent);
			}
		});
	}

	private void loadMoreDates() {
		Logger.log(TextResolver.a(""), TextResolver.a(""));
		Integer dateUserSex;
		if (MyApplication.currentUser == null){
			dateUserSex = 2;
		}else {
			dateUserSex = MyApplication.currentUser.getSex();
		}

		// Same opposite-sex mapping as loadDates.
		if (dateUserSex != null && dateUserSex == 0) {
			dateUserSex = 1;
		} else if (dateUserSex != null && dateUserSex == 1) {
			dateUserSex = 0;
		} else {
			dateUserSex = 2;
		}

		// Tagged 22, with cityDate's page sent as a string as the page argument.
		RequestFactory.buildSaveRequest("" + cityDate.getPage(), dateUserSex, PrefUtils.readAppInt(TextResolver.a(""), 0), PrefUtils.readAppInt(TextResolver.a(""), 0),PrefUtils.readAppInt(TextResolver.a(""),-1),PrefUtils.readAppString(TextResolver.a(""), TextResolver.a("")), PrefUtils.loadAppString(TextResolver.a("")),PrefUtils.loadAppString(TextResolver.a(""))).sendTagged(getSelf(),22, TextResolver.a(""));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Makes getIntent in onResume return the latest intent rather than the one that created
		// the activity.
		setIntent(intent);
	}

	protected void onResume() {
		super.onResume();
		// Start time for the visible duration that onPause reports.
		resumeTime = System.currentTimeMillis();
		getIntent().getStringExtra(TextResolver.a(""));

		tabViews.selectTab(tabViews.dateButton);

		refreshRedDots();

		if (shouldSignIn()) {
			loadSignInfo();
		}
		// One-shot stored flag, cleared once read, that lets the user config hide the publish
		// button.
		if (PrefUtils.loadAppBoolean(TextResolver.a(""))) {
			PrefUtils.saveAppBoolean(TextResolver.a(""), false);
			if(null == MyApplication.userConfig){
			}else if(MyApplication.userConfig.isPublishHidden()){
				publishDateLayout.setVisibility(View.GONE);
			}
		}

    }

	/**
	 * 判断是否弹出签到相关窗口
	 */
	private Boolean shouldSignIn() {
		// False with no user or when the stored string equals the formatted current time plus the
		// user id; true otherwise.
		if (MyApplication.currentUser == null){
			return false;
		}else {
			String time = new SimpleDateFormat(TextResolver.a("")).format(new Date());
			if ((time+MyApplication.currentUser.getId()).equals(PrefUtils.loadAppString(TextResolver.a("")))) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	protected void onPause() {
		// Reports whole seconds since onResume; for example, 95,400 ms reports 95.
		MobclickAgent.onEventValue(getSelf(),
				TextResolver.a(""), null, Integer.parseInt("" + ((System.currentTimeMillis() - resumeTime) / 1000)));
		backPending = false;
		super.onPause();
	}


	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Returning true consumes the key after exitOnDoubleBack runs.
		if (this.backPending) {
			this.backPending = false;
			return false;
		} else {
			exitOnDoubleBack();
			return true;
		}
	}

	@Override
	protected void onUserUpdated() {

	}

	@Override
	public void refreshRedDots() {
		Logger.log(TextResolver.a(""), MyApplication.userConfig.getUnreadCount()+TextResolver.a(""));
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.datelist_publish_date_yue_rl: {
				// Five stored strings are cleared to null so the create screen opens without
				// leftover values.
				PrefUtils.saveAppString(TextResolver.a(""), null);
				PrefUtils.saveAppString(TextResolver.a(""), null);
				PrefUtils.saveAppString(TextResolver.a(""), null);
				PrefUtils.saveAppString(TextResolver.a(""), null);
				PrefUtils.saveAppString(TextResolver.a(""), null);

				startActivity2(CreateDateActivity.class);

			}
		}

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK marks the selected card read and code 507 marks it unread; both rebuild the
		// pager and return to the same page.
		if (requestCode == 150) {
			if (resultCode == RESULT_OK) {

				selectedMessage.setReadState(1);
				adapter.notifyDataSetChanged();
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(currentPosition);

			}else if(resultCode == 507){
				selectedMessage.setReadState(0);
				adapter.notifyDataSetChanged();
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(currentPosition);
            }

		}
	}


	/**
	 * Pages come straight from the activity's messages list; each page is a fresh view that
	 * instantiateItem inflates and destroyItem removes, which is why isViewFromObject compares
	 * identity.
	 */
	class EngageAdapter extends PagerAdapter {

		public EngageAdapter() {

		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View itemView = LayoutInflater.from(EngageActivity.this).inflate(R.layout.yh_engage_activity_viewpager_item, null);
			itemView.setTag(position);

				SimpleDraweeView headImg = (SimpleDraweeView) itemView.findViewById(R.id.dateList_item_head_img);
				TextView nickName = (TextView) itemView.findViewById(R.id.dateList_item_nickName_tx);
				TextView age = (TextView) itemView.findViewById(R.id.dateList_item_age_tx);
				TextView doWhat = (TextView) itemView.findViewById(R.id.dateList_item_doWhat_tx);
				TextView distance = (TextView) itemView.findViewById(R.id.dateList_item_distance_tx);
				TextView time = (TextView) itemView.findViewById(R.id.dateList_item_time_tx);
				TextView address = (TextView) itemView.findViewById(R.id.dateList_item_adress_tx);
				ImageView sex = (ImageView) itemView.findViewById(R.id.dateList_item_sex_img);
				ImageView icon_auth = (ImageView) itemView.findViewById(R.id.dateList_item_iv);
				TextView engagetext = (TextView) itemView.findViewById(R.id.dateList_item_temperament_tx);
				LinearLayout dateText = (LinearLayout) itemView.findViewById(R.id.dateList_item_date_text_ll);
				TextView dateTextNew = (TextView) itemView.findViewById(R.id.dateList_item_date_text_new);

				// Added before the null-user check, so placeholder theme cards appear as the bare
				// inflated layout.
				container.addView(itemView);

				currentMessage = messages.get(position);
				if (currentMessage.getUser() == null) {
					return itemView;
				}

				headImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(currentMessage.getUser().getAvatarUrl())));
				headImg.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Reads messages.get(position) at click time, since currentMessage will by
						// then point at another card.
						PrefUtils.saveAppLong(TextResolver.a(""),messages.get(position).getUser().getId());
						Intent intent = new Intent(EngageActivity.this, OthersHomeActivity.class);
						startActivity(intent);
					}
				});
				nickName.setText(currentMessage.getUser().getNickname());
				age.setText(String.valueOf(currentMessage.getUser().getAge().intValue()));
				// Sex 0 shows the woman icon; any other value shows the man icon.
				if(currentMessage.getUser().getSex()==0){
					sex.setImageResource(R.drawable.icon_sex_woman);
				}else{
					sex.setImageResource(R.drawable.icon_sex_man);
				}
				doWhat.setText(currentMessage.getContent());
				Double geo_sponsor_distance = currentMessage.getUser().getDistance();
				// The distance is divided by 1000 before formatting, so 2500 becomes 2.5 before
				// formatNumber; null shows 0.
				distance.setText(String.format(getResources().getString(R.string.sponor_distance),(geo_sponsor_distance==null || geo_sponsor_distance == Double.NaN)?0d: GeneralUtils
						.formatNumber(geo_sponsor_distance / 1000)));
				String timeStr = DateUtils.formatWeekday(currentMessage.getDateTime(), TextResolver.a(""),null);
				// Time types 1 to 5 append a suffix, type 0 uses a different weekday format, and
				// any other value leaves the layout's text.
				if (currentMessage.getTimeType() == 1) {
					time.setText(timeStr+ TextResolver.a(""));
				} else if (currentMessage.getTimeType() == 2) {
					time.setText(timeStr+ TextResolver.a(""));
				} else if (currentMessage.getTimeType() == 3) {
					time.setText(timeStr+ TextResolver.a(""));
				} else if (currentMessage.getTimeType() == 4) {
					time.setText(timeStr+ TextResolver.a(""));
				} else if (currentMessage.getTimeType() == 5) {
					time.setText(timeStr+ TextResolver.a(""));
				}else if (currentMessage.getTimeType() == 0) {
					time.setText(DateUtils.formatWeekday(currentMessage.getDateTime(),TextResolver.a(""),TextResolver.a("")));
				}

				// A non-zero placeId gives the address a background and one colour, and zero
				// clears the background and uses another.
				if (currentMessage.getPlaceId() != 0) {
					address.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
					address.setTextColor(Color.parseColor(TextResolver.a("")));
				} else {
					address.setBackgroundResource(0);
					address.setTextColor(Color.parseColor(TextResolver.a("")));
				}
				address.setText(currentMessage.getAddress());

				// The badge shows only for authState 5.
				if (currentMessage.getUser().getAuthState() == 5) {
					icon_auth.setVisibility(View.VISIBLE);
				} else {
					icon_auth.setVisibility(View.GONE);
				}
				if (currentMessage.getUser().getTemperament()!=null){
					// The temperament value is used as an index into MyApplication.temperaments.
					engagetext.setText(MyApplication.temperaments[currentMessage.getUser().getTemperament()]);
				}else {
					engagetext.setVisibility(View.GONE);
				}

				// Engage type 1 overrides the state label; with no type 1 and a null state the
				// button is hidden.
				if (currentMessage.getEngageType()!=null && currentMessage.getEngageType()==1){
					dateTextNew.setText(TextResolver.a(""));
					dateText.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				}else if (currentMessage.getState()!=null) {
					switch (currentMessage.getState()) {
						case 0:
							dateTextNew.setText(TextResolver.a(""));
							dateText.setBackgroundResource(R.drawable.yh_activity_engage);
							break;
						case 1:
							dateTextNew.setText(TextResolver.a(""));
							dateText.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 2:
							dateTextNew.setText(TextResolver.a(""));
							dateText.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 3:
							dateTextNew.setText(TextResolver.a(""));
							dateText.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 4:
						case 5:
						case 6:
							dateTextNew.setText(TextResolver.a(""));
							dateText.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
					}
				}else {
					dateText.setVisibility(View.GONE);
				}


				dateText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedMessage = messages.get(position);
						currentPosition = position;
						onMessageClick(selectedMessage);
					}
				});

				// Clickability is fixed when the page is built, from whether the pager was idle
				// then.
				if (pageIdle) {
					itemView.setClickable(true);
				} else {
					itemView.setClickable(false);
				}
				itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedMessage = messages.get(position);
						currentPosition = position;
						TrackingHelper.trackEdit();
						Intent intent = new Intent();
						// Opens the detail with CLEAR_TOP after storing the message and user ids
						// in preferences; requestCode lets onActivityResult update the read state.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(EngageActivity.this,DetailTestActivitiy.class);
						PrefUtils.saveAppLong(TextResolver.a(""), messages.get(position).getId());
						PrefUtils.saveAppLong(TextResolver.a(""), messages.get(position).getUser().getId());
						PrefUtils.saveAppString(TextResolver.a(""),TextResolver.a(""));
						startActivityForResult(intent,requestCode);
					}
				});
			return itemView;
		}

		public void setMessages(List<AppointmentMessage> messages) {
			// A null list keeps the current one but still triggers a refresh.
			if (messages != null) {
				EngageActivity.this.messages = messages;
			}
			notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetChanged() {
			// Setting the countdown to the item count makes getItemPosition return POSITION_NONE
			// for that many items, so the pager destroys and rebuilds each page instead of keeping
			// stale cards.
			pendingItems = getCount();
			super.notifyDataSetChanged();
		}


		@Override
		public int getItemPosition(Object item) {
			if (pendingItems > 0) {
				--pendingItems;
				return POSITION_NONE;
			}
			return super.getItemPosition(item);
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added for this page.
			container.removeView((View) object);
		}

	}

}
