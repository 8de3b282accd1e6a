/*
 * Shows the signed-in user's "mine" screen: a header built from the current user, a coin count,
 * sign-in buttons, badges and a menu of entries that each open another activity. onCreate sends
 * users with no current user to the login flow and stops there; otherwise initViews binds every
 * view and listener, and onResume repaints the header and badges. onResume also sends a fetch
 * request with code 111, whose answer in onResponse updates the stored coin value and the label. A
 * first-visit guidance overlay is driven by an app preference that onStart reads and that the
 * overlay touch and onDestroy clear.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.BottomTabView;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateListActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PrepaidActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.setting.SettingMainActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.image.ImageLoader;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONObject;

public class MineActivity extends BaseWithRedActivity {

	private RelativeLayout exchangeCodeLayout,guidanceLayout;
	private RelativeLayout friendLayout;
	private RelativeLayout personalLayout, bookstoreLayout;
	private ImageView headImage;
	private TextView useridTv, usernameTv, fansNewsTv, giftNewsTv,phoneTv;
	private TextView gainFcoinNewsTv, fcoinTv,signBtn;
	private TextView signBtn2;

	private RelativeLayout phoneLayout;
	private RelativeLayout settingLayout, cloakroomLayout,vipLayout,prepaidLayout,gainFcoinLayout;
	private RelativeLayout dateManageLayout;

	/**
	 * Set once in initViews from the saved phone preference and read by the phone entry's click
	 * handler; onResume does not recompute it.
	 */
	private Boolean phoneBound = false;
	private String phoneNumber;
	/**
	 * 1 when onCreate redirected to login and finished, 0 when the screen was really shown;
	 * onDestroy reads it to decide whether to clear the guidance flag.
	 */
	private int redirected;
	   /**
	    * Shared by onResume and onResponse for the coin label, so both paths format the value the
	    * same way.
	    */
	   Format numberFormat = new DecimalFormat(
				TextResolver.resolve(""));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opening this screen clears the pending mine news count before anything else runs.
		MyApplication.userConfig.setMineNewsCount(0);
		Logger.log(TextResolver.resolve(""),
				TextResolver.resolve(""));
		// check for login
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(),
					MineActivity.class);
			// finish() inside onCreate still leads to onDestroy, so this marker keeps onDestroy
			// from clearing the guidance flag for a screen the user never saw.
			redirected = 1;
			finish();
			return;
		}
		setContentView(R.layout.yh_user_mine);
		redirected = 0;
		initViews();
	}

	/**
	 * Returns true when the user has not yet signed in today. It joins today's date, in a resolved
	 * pattern, with the user id and compares the result with the saved preference string; a match
	 * means already signed. With no current user it returns false.
	 */
	private Boolean shouldSignIn() {
		if (MyApplication.currentUser == null) {
			return false;
		}
		SimpleDateFormat simpleFormat = new SimpleDateFormat(
				TextResolver.resolve(""));
		String checkString = simpleFormat.format(new Date())
				+ MyApplication.currentUser.getUserId();
		String savedString = PrefUtils
				.loadAppString(TextResolver.resolve(""));
		if (checkString.equals(savedString)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onResume() {
		Logger.log(TextResolver.resolve(""),
				TextResolver.resolve(""));
		super.onResume();
		// UMENG STATISTICS
		MobclickAgent.onEvent(getSelf(),
				TextResolver.resolve(""));
		// tabViews is created in initViews, so this relies on onCreate having reached initViews.
		tabViews.selectTab(tabViews.mineButton);

		if (MyApplication.currentUser != null) {
			Logger.log(TextResolver.resolve(""),
					MyApplication.currentUser.getIntroduction());
			// The value from getIntroduction is passed to ImageLoader as the image source for
			// headImage, with the default avatar as placeholder and 200 as the last argument.
			new ImageLoader(
					MyApplication.currentUser.getIntroduction(),
					TextResolver.resolve("")).load(
					headImage, R.drawable.login_avatar_default, 200);
			// Both the id and name labels are filled from getAddress.
			useridTv.setText(MyApplication.currentUser.getAddress());
			usernameTv.setText(MyApplication.currentUser.getAddress());
			// The coin value (getLongitude) is capped for display: 2,500,000 shows the formatted
			// 1000000 followed by a resolved suffix, while 999,999 shows the formatted value
			// alone.
			if(MyApplication.currentUser.getLongitude()>1000000){
				fcoinTv.setText(numberFormat.format(1000000) + TextResolver.resolve(""));
			}else{
				fcoinTv.setText(""+ numberFormat.format(MyApplication.currentUser.getLongitude()));
			}
			// Exactly one of the two sign buttons is shown: signBtn while a sign-in is still due
			// today, signBtn2 once it is done.
			if (signBtn!=null&&signBtn2!=null) {
				if(shouldSignIn()){
					signBtn.setVisibility(View.VISIBLE);
					signBtn2.setVisibility(View.GONE);
				}else{
					signBtn.setVisibility(View.GONE);
					signBtn2.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// refresh the badges
		refreshRedDots();

		// 刷新蜜币数量
		RequestFactory.buildFetchRequest().send(getSelf(),
				111, TextResolver.resolve(""));
	}

	@Override
	protected void onStart() {
		Logger.log(TextResolver.resolve(""),
				TextResolver.resolve(""));
		// The preference defaults to true, so the overlay appears until the touch handler or
		// onDestroy saves false.
		if(PrefUtils.readAppBoolean(
				TextResolver.resolve(""), true)){
			showGuidance();
		}
		super.onStart();
	}
	private void  showGuidance(){
		guidanceLayout=(RelativeLayout) findViewById(R.id.mine_guidance_rl);
		guidanceLayout.setVisibility(View.VISIBLE);
		guidanceLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				guidanceLayout.setVisibility(View.GONE);
				// Saving false here stops onStart from showing the overlay on later starts.
				PrefUtils.saveAppBoolean(
						TextResolver.resolve(""), false);
				return true;
			}
		});
	}
	@Override
	protected void onDestroy() {
		Logger.log(TextResolver.resolve(""),
				TextResolver.resolve(""));
		// When the screen was really shown (redirected is 0), leaving it marks the guidance as
		// seen even if the overlay was never touched.
		if(PrefUtils.readAppBoolean(
				TextResolver.resolve(""), true)&&redirected==0){
			PrefUtils.saveAppBoolean(
					TextResolver.resolve(""), false);
		}
		super.onDestroy();
	}


	void initViews() {
		giftNewsTv = (TextView) findViewById(R.id.user_mine_gift_news_tx);
		fansNewsTv = (TextView) findViewById(R.id.user_mine_fans_news_tx);
		gainFcoinNewsTv = (TextView) findViewById(R.id.user_mine_gain_fcoin_news_tx);
		fcoinTv = (TextView) findViewById(R.id.user_mine_fcoin_tx);
		// Must run before onResume, which selects the mine tab on this object.
		tabViews = new BottomTabView(getSelf(), findViewById(R.id.yh_bottom));

		// get reference to buttons
		gainFcoinLayout = (RelativeLayout) findViewById(R.id.user_mine_gain_fcion_rl);
		gainFcoinLayout.setOnClickListener(menuClickListener);

		dateManageLayout = (RelativeLayout) findViewById(R.id.user_mine_datemanage_rl);
		dateManageLayout.setOnClickListener(menuClickListener);
		
		personalLayout = (RelativeLayout) findViewById(R.id.user_mine_personal_rl);
		personalLayout.setOnClickListener(menuClickListener);
		
		settingLayout = (RelativeLayout) findViewById(R.id.user_mine_setting_rl);
		settingLayout.setOnClickListener(menuClickListener);

		useridTv = (TextView) findViewById(R.id.user_mine_userid_tx);
		headImage = (ImageView) findViewById(R.id.user_mine_head_img);

		cloakroomLayout = (RelativeLayout) findViewById(R.id.user_mine_cloakroom_rl);
		cloakroomLayout.setOnClickListener(menuClickListener);
		//我的朋友
		friendLayout = (RelativeLayout) findViewById(R.id.user_mine_myfriment_rl);
		friendLayout.setOnClickListener(menuClickListener);
		//秘密书屋
		bookstoreLayout= (RelativeLayout) findViewById(R.id.user_mine_bookstore_rl);
		bookstoreLayout.setOnClickListener(menuClickListener);
		//VIP
		vipLayout= (RelativeLayout) findViewById(R.id.user_mine_vip_rl);
		vipLayout.setOnClickListener(menuClickListener);
		//充值
		prepaidLayout= (RelativeLayout) findViewById(R.id.user_mine_prepaid_rl);
		prepaidLayout.setOnClickListener(menuClickListener);
		//签到
		signBtn= (TextView) findViewById(R.id.user_mine_sign_btn);
		signBtn2= (TextView) findViewById(R.id.user_mine_sign_btn2);
		signBtn.setOnClickListener(menuClickListener);
		signBtn2.setOnClickListener(menuClickListener);
		//兑换码
		exchangeCodeLayout= (RelativeLayout) findViewById(R.id.user_mine_exchange_code_rl);
		exchangeCodeLayout.setOnClickListener(menuClickListener);
		// hide paid entries for charm users
		if (MyApplication.userConfig != null && MyApplication.userConfig.getCharm()) {
			prepaidLayout.setVisibility(View.GONE);
			vipLayout.setVisibility(View.GONE);
			bookstoreLayout.setVisibility(View.GONE);
			gainFcoinLayout.setVisibility(View.GONE);
		}
		//屏蔽掉书屋
		bookstoreLayout.setVisibility(View.GONE);
		// 兑换码的权限
		if(MyApplication.userConfig == null
				|| MyApplication.userConfig.getLatitude() != 1){
			exchangeCodeLayout.setVisibility(View.GONE);
		}

		cloakroomLayout
				.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE
						: View.VISIBLE);

		phoneTv = (TextView)findViewById(R.id.user_mine_phone_rl_tv);
		phoneLayout = (RelativeLayout) findViewById(R.id.user_mine_phone_rl);
		phoneLayout.setOnClickListener(menuClickListener);
		// phoneBound follows whether the saved phone string is non-empty; the click handler then
		// chooses between the cash screen and the bind-phone screen.
		phoneNumber = PrefUtils.loadAppString(TextResolver.resolve(""));
		if (!TextUtils.isEmpty(phoneNumber))
		{
			phoneBound = true;
			phoneTv.setText(TextResolver.resolve(""));
		}else{
			phoneTv.setText(TextResolver.resolve(""));
			phoneBound = false;
		}
		usernameTv = (TextView) findViewById(R.id.user_mine_username_tx);
	}

	/**
	 * One listener serves every menu entry and switches on the clicked view id.
	 */
	View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_mine_personal_rl: { //个人中心
					startActivityClearTop(MeHomeActivity.class);
					break;
				}
			// Both sign buttons open the same screen; they differ only in which one onResume
			// shows.
			case R.id.user_mine_sign_btn: { //签到
					startActivity2(SignActivity.class);
					break;
				}
			case R.id.user_mine_sign_btn2: { //签到
					startActivity2(SignActivity.class);
					break;
				}
			case R.id.user_mine_prepaid_rl: { //充值
					startActivity2(PrepaidActivity.class);
					break;
				}
			case R.id.user_mine_vip_rl: { //VIP会员
				if(TextResolver.resolve("").equals(TextResolver.resolve(""))) {
					startActivityWithExtras(VipActivity.class,TextResolver.resolve(""),MineActivity.class,
								 TextResolver
										.resolve(""),
								TextResolver
										.resolve(""));
				}else{
					// This branch clears MyApplication.secondTargetClass before opening
					// VipActivity with a single extra.
					MyApplication.secondTargetClass = null;
					startActivityWithExtra(VipActivity.class,TextResolver.resolve(""), TextResolver
							.resolve(""));
					}
				break;
				}
			case R.id.user_mine_gain_fcion_rl: { //赚蜜币
					MobclickAgent.onEvent(getSelf(),
							TextResolver.resolve(""));
					startActivityClearTopWithExtra(GainFcionActivity.class,TextResolver
									.resolve(""),
							TextResolver
									.resolve(""));
					break;
				}
			case R.id.user_mine_datemanage_rl: // date manage button
				// Clearing the fans count before leaving lets refreshRedDots hide the fans badge
				// when onResume runs on return.
				MyApplication.userConfig.setFansNewsCount(0);
				startActivityClearTop(CreateDateListActivity.class);
				break;
			case R.id.user_mine_setting_rl: // setting button
				startActivityClearTop(SettingMainActivity.class);
				break;
			case R.id.user_mine_phone_rl: // cash button
				// A bound phone opens CashSetActivity with the saved number as an extra; otherwise
				// the user is sent to bind one.
				if(phoneBound)
				{
					//提现
					startActivityWithExtra(CashSetActivity.class, TextResolver
							.resolve(""), phoneNumber);
				}else{	//绑定手机
					startActivity2(PhoneBoundActivity.class);
				}
				break;
			case R.id.user_mine_exchange_code_rl:
				//兑换码
				startActivity2(ExchangeCodeActivity.class);
				break;
			case R.id.user_mine_cloakroom_rl: // wardrobe button
				// Checked again on click even though initViews hides this entry under the same
				// condition.
				if (!MyApplication.isUserConfigDefault()) {
					MobclickAgent.onEvent(getSelf(),
							TextResolver.resolve(""));
					// The shared loggedInUser is cleared and goodsList replaced with an empty
					// Vector before PackageActivity starts.
					MyApplication.loggedInUser = null;
					MyApplication.goodsList = new Vector<>();
					startActivityClearTop(PackageActivity.class);
				} else {
					showToast2(TextResolver.resolve(""));
				}
				break;
			case R.id.user_mine_myfriment_rl: // 我的朋友
				// Clears the follow news count before opening the friends list.
				MyApplication.userConfig.setFollowNewsCount(0);
				startActivityClearTop(MyFollowsActivity.class);
				break;
			case R.id.user_mine_bookstore_rl: { // 秘密书屋
				startActivityWithExtras(EmbedHtmlActivity.class,
						TextResolver.resolve(""),
						TextResolver
								.resolve(""), TextResolver
								.resolve(""),
						TextResolver.resolve(""));
				break;
			}
			}
		}
	};
	@Override
	 public boolean handleBackKey(int keyCode, KeyEvent event) {
	        // Returning true consumes the back key, so leaving this screen goes only through the
	        // double-back exit.
	        exitOnDoubleBack();
	        return true;
	    }
	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		JSONObject json = response.getJson();
		switch (requestCode) {
		case 222:
			if (json.optInt(TextResolver.resolve("")) == 0) {
			}
			break;
			// Answer to the fetch sent in onResume. On status 0 the returned value is stored on
			// the current user, saved, and shown with the same 1000000 cap as onResume.
			case 111://刷新蜜币数量
				int code = json.optInt(TextResolver.resolve(""));
				if(code == 0){
					double old = json.optDouble(TextResolver.resolve(""));
					Double circle = json.optDouble(TextResolver.resolve(""));
					if(circle != null && MyApplication.currentUser != null){
						MyApplication.currentUser.setLongitude(circle);
						MyApplication.saveUserData();
						if(MyApplication.currentUser.getLongitude()>1000000){
							fcoinTv.setText(numberFormat.format(1000000) + TextResolver.resolve(""));
						}else{
						fcoinTv.setText(""+numberFormat.format(MyApplication.currentUser.getLongitude()));
						}
					}
				}
				break;
				default:
				break;
		}
	}

	@Override
	public void onError(int requestCode) {
	}



	/** 刷新提示红点 */
	@Override
	public void refreshRedDots() {
		// 粉丝
		if (MyApplication.userConfig.getFansNewsCount() > 0) {
			 fansNewsTv.setVisibility(View.VISIBLE);
			fansNewsTv.setText(""
					+ MyApplication.userConfig.getFansNewsCount());
		} else  fansNewsTv.setVisibility(View.GONE);
		if (MyApplication.userConfig.getMineNewsCount()
			+ MyApplication.userConfig.getFollowNewsCount() > 0) {
		} else {

		}
		// 礼物
		if (MyApplication.userConfig.hasGiftNews()) {
			 giftNewsTv.setVisibility(View.VISIBLE);
		} else {
			giftNewsTv.setVisibility(View.GONE);
		}
		//赚蜜币小红点提示
		if(MyApplication.userConfig.isGainFcoinVisited()){
			gainFcoinNewsTv.setVisibility(View.GONE);
		}else{
			gainFcoinNewsTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onUserUpdated() {
	}
}
