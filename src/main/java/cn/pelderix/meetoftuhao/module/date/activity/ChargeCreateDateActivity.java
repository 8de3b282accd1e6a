/*
 * Screen that charges for publishing a date: it works out the price, an optional deduction from
 * the point balance and the coins still owed, then either submits the date or opens the recharge
 * screen. onCreate builds the top bar, binds views (which triggers the first refreshView) and then
 * reads the cached cover file and date, and onResume refreshes again. refreshView runs
 * calculateAmounts and then updatePayState, which reads the deduction choice from the radio
 * image's tag and sets the pay button's tag that payOrCharge acts on. Paying goes through
 * submitCreateDate, which uploads the cover first when one is cached and sends the date from
 * onResponse only once that upload succeeds.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView3;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import frame.analytics.Analytics;
import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.PrefUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ChargeCreateDateActivity extends BaseActivity implements View.OnClickListener {
	private Button payOrChargeBtn;
	private TextView actualPayNumTx, balanceLowTx, balanceRemindTx, payPromptNumTx, deductibleDescTx;
	private TextView deductibleCoinTx, freeNumTx, openVipTx;
	private RelativeLayout openVipRl;
	private ImageView deductibleRadioImg;
	private TopBarView3 topBar;

	/**
	 * deductibleLimit is in point units and deductibleCoins is the same amount in coins (one tenth
	 * of it); payAmount is the coin amount still due after the chosen deduction.
	 */
	private long deductibleLimit = 0, deductibleCoins = 0, payAmount;
	/**
	 * Create price times ten, in point units, as set by calculateAmounts.
	 */
	private long fullAmount;
	private long recordId;
	private String imageUrl;
	/**
	 * When this is null, submitCreateDate skips the upload and sends the date request at once.
	 */
	private File coverFile; // 封面文件
	/**
	 * Read from the cache; submitCreateDate fills in its pay and deduction amounts, and a
	 * successful 333 response fills in its image URL before it is sent.
	 */
	private CreateDate createDate;
	private String[] limitTexts = {TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""),
			TextResolver.decode(""), TextResolver.decode("")};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_charge_createdate);
		initTopBar();
		bindViews();
		// The cached cover and date are read only at submit time, so loading them after the first
		// refresh does not change the amounts shown.
		loadCachedData();
	}

	/**
	 * 读取缓存的封面文件及约会数据
	 */
	private void loadCachedData() {
		// 封面文件
		CacheStore<File> lc1 = new CacheStore<>();
		coverFile = (File) lc1.get(TextResolver.decode(""));
		// 日期实例
		CacheStore<CreateDate> lc2 = new CacheStore<>();
		createDate = (CreateDate) lc2.get(TextResolver.decode(""));
	}

	private void bindViews() {
		openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_createdate_open_vip_rl);
		openVipTx = (TextView) findViewById(R.id.yh_date_charge_createdate_open_vip_tx);
		payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_createdate_payorcharge_btn);
		actualPayNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_actualpay_num_tx);
		balanceLowTx = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_low_tx);
		deductibleCoinTx = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_coin_tx);
		freeNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_free_num_tx);
		payPromptNumTx = (TextView) findViewById(R.id.yh_date_charge_createdate_pay_promt_num_tx);
		deductibleDescTx = (TextView) findViewById(R.id.yh_date_charge_createdate_deductible_desc_tx);
		balanceRemindTx = (TextView) findViewById(R.id.yh_date_charge_createdate_balance_remind_tx);
		deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_createdate_deductible_radio_img);
		// The radio image's tag is the single record of the deduction choice; updatePayState,
		// submitCreateDate and the click toggle all read it.
		deductibleRadioImg.setTag(TextResolver.decode(""));
		deductibleRadioImg.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipTx.setOnClickListener(this);

		// The VIP panel is hidden when isLoggedIn() returns true and shown otherwise, decided once
		// when the views are bound.
		if (MyApplication.isLoggedIn()) {
			openVipRl.setVisibility(View.GONE);
		} else {
			openVipRl.setVisibility(View.VISIBLE);
		}

		refreshView();
	}

	@Override
	protected void onResume() {
		// recordId is reloaded from preferences every time the screen resumes.
		recordId = PrefUtils.loadAppLong(TextResolver.decode(""));
		// Recomputes the amounts from the current point and coin balances each time the screen
		// resumes.
		refreshView();
		super.onResume();
	}

	private void refreshView() {
		// Must run first, because updatePayState below depends on fullAmount and deductibleCoins.
		calculateAmounts();
		int freleftId = MyApplication.isLoggedIn() ? R.string.free_create_date_num_vip : R.string.free_create_date_num_novip;
		freeNumTx.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{MyApplication.userConfig.getFreeCreateNum() + ""}, freleftId));
		payPromptNumTx.setText(GeneralUtils.formatNumber(MyApplication.userConfig.getCreatePrice()) + TextResolver.decode(""));
		balanceRemindTx.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{GeneralUtils.formatNumber(MyApplication.currentUser.getPointBalance()) + ""}, R.string.reply_date_balance_remind));
		// Re-applies the current deduction choice so payAmount and the pay/recharge button match
		// the new amounts.
		updatePayState(deductibleRadioImg.getTag());
	}

	/**
	 * 更新抵扣对应界面显示状态
	 *
	 * @param avatarTag
	 *            抵扣标志
	 */
	private void updatePayState(Object avatarTag) {
		String avatar = (String) avatarTag;
		// Example with fullAmount 50 and deductibleCoins 3: without the deduction payAmount is 5,
		// with it payAmount is 2. A tag that matches neither value leaves payAmount unchanged.
		if (TextUtils.equals(avatar, TextResolver.decode(""))) { // 不抵扣
			payAmount = (fullAmount / 10);
		} else if (TextUtils.equals(avatar, TextResolver.decode(""))) { // 抵扣
			payAmount = (fullAmount / 10 - deductibleCoins);
		}
		actualPayNumTx.setText(payAmount + TextResolver.decode(""));
		// Compares the coin balance with the coin amount due, and an equal balance counts as
		// enough; Long.parseLong throws NumberFormatException if the formatted balance is not a
		// plain integer.
		if (Long.parseLong(GeneralUtils.formatNumber(MyApplication.currentUser.getCoinBalance())) >= payAmount) { // 余额够用
			balanceLowTx.setVisibility(View.GONE);
			payOrChargeBtn.setText(TextResolver.decode(""));
			// payOrCharge checks the button's tag, not its text, to decide between paying and
			// recharging.
			payOrChargeBtn.setTag(TextResolver.decode(""));
		} else { // 余额不够用
			balanceLowTx.setVisibility(View.VISIBLE);
			payOrChargeBtn.setText(TextResolver.decode(""));
			payOrChargeBtn.setTag(TextResolver.decode(""));
		}
	}

	/**
	 * 计算抵扣及支付金额
	 */
	private void calculateAmounts() {
		// The price is scaled by ten so it can be compared with the point balance; for example, a
		// price of 5 gives a fullAmount of 50.
		fullAmount = (long) Long.parseLong(GeneralUtils.formatNumber(MyApplication.userConfig.getCreatePrice())) * 10; // 全价
		long balance = Long.parseLong(GeneralUtils.formatNumber(MyApplication.currentUser.getPointBalance()));
		// With a balance of 120 and a fullAmount of 50 the whole price is covered: deductibleLimit
		// becomes 50 and deductibleCoins 5, so paying with the deduction costs 0 coins.
		if (balance >= fullAmount) { // 可完全抵扣
			deductibleLimit = fullAmount;
			deductibleCoins = (fullAmount / 10);
		} else { // 不可完全抵扣
			// Integer division has already dropped the remainder, so floor leaves the value as it
			// is: a balance of 37 gives 3 coins and a limit of 30 points, the most whole coins the
			// balance covers.
			deductibleCoins = Long.parseLong(GeneralUtils.formatNumber(Math.floor(Double.parseDouble((balance / 10) + ""))));
			deductibleLimit = (deductibleCoins) * 10;
		}
		deductibleDescTx.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{deductibleLimit + "", deductibleCoins + ""}, R.string.reply_date_deductible_desc));
		deductibleCoinTx.setText(TextResolver.decode("") + deductibleCoins + TextResolver.decode(""));
	}

	private void initTopBar() {
		topBar = new TopBarView3(getSelf(), findViewById(R.id.yh_charge_create_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightLayout.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(TextResolver.decode(""));
	}

	private void payOrCharge() {
		// This tag is set by updatePayState; a null or unmatched tag does nothing.
		String btnTag = (String) payOrChargeBtn.getTag();

		if (TextUtils.equals(btnTag, TextResolver.decode(""))) { // 支付
			submitCreateDate(1);
		} else if (TextUtils.equals(btnTag, TextResolver.decode(""))) { // 充值
			// Logs a tracking event before opening the recharge screen, with this class passed as
			// an extra.
			TrackingHelper.trackSubmit();
			startActivityWithClassExtra(RechargeVoiceActivity.class, TextResolver.decode(""), ChargeCreateDateActivity.class);
		}
	}

	private void submitCreateDate(int payType) {
		String deductible = (String) deductibleRadioImg.getTag();
		// The deduction is sent in point units (deductibleLimit) while payAmount is in coins;
		// without the deduction it is 0.
		long usedDeductible = TextUtils.equals(deductible, TextResolver.decode("")) ? deductibleLimit : 0; // 使用抵扣时计入抵扣额
		showProgressMessage(TextResolver.decode(""));
		// The amounts are set on createDate before either request path, so the date request sent
		// after a cover upload carries them too.
		createDate.payAmount = Double.parseDouble(payAmount + "");
		createDate.deductAmount = Double.parseDouble(usedDeductible + "");
		if (coverFile != null) {
			try {
				// Request code 333 routes the upload result to onResponse, which then sends the
				// date request.
				RequestFactory.buildFileRequest(coverFile).execute(getSelf(), 333, TextResolver.decode(""));
			} catch (FileNotFoundException qe) {
				qe.printStackTrace();
			}
		} else {
			// With no cover, the date request goes out directly under request code 112.
			RequestFactory.buildCreateDateRequest(createDate).execute(getSelf(), 112, TextResolver.decode(""));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_main_left_ll :
				this.finish();
				break;
			case R.id.yh_date_charge_createdate_deductible_radio_img : // 抵扣选项
				// Flips the choice: sets the image, tag and coin label for the new state, then
				// recomputes payAmount and the button.
				String selectedState = (String) deductibleRadioImg.getTag();
				if (TextUtils.equals(selectedState, TextResolver.decode(""))) {
					deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
					deductibleRadioImg.setTag(TextResolver.decode(""));
					deductibleCoinTx.setVisibility(View.VISIBLE);
					updatePayState(TextResolver.decode(""));
				} else {
					if (TextUtils.equals(selectedState, TextResolver.decode(""))) {
						deductibleRadioImg.setImageResource(R.drawable.deduction_box);
						deductibleRadioImg.setTag(TextResolver.decode(""));
						deductibleCoinTx.setVisibility(View.GONE);
						updatePayState(TextResolver.decode(""));
					}
				}
				break;
			case R.id.yh_date_charge_createdate_payorcharge_btn : // 支付或充值
				payOrCharge();
				break;
			case R.id.yh_date_charge_createdate_open_vip_tx : // 开通VIP
				startActivityWithClassExtra(VipActivity.class, TextResolver.decode(""), CreateDateActivity.class);
				break;
			default :
				break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int what) {
		// Dispatches on the request code passed to execute: 333 is the cover upload and 112 is the
		// date itself; 0 in the checked field counts as success.
		JSONObject data = response.getJson();
		switch (what) {
			case 112 : // 约会发布
				dismissLoadingDialog();
				if (data.optInt(TextResolver.decode("")) == 0) {
					showToast2(TextResolver.decode(""));
					// On success, stores the date id, a value from the response and the current
					// time, then clears several stored entries by saving null.
					PrefUtils.saveAppString(TextResolver.decode(""), createDate.dateId + "");
					PrefUtils.saveAppLong(TextResolver.decode(""), response.getJson().optLong(TextResolver.decode("")));
					PrefUtils.saveAppLong(TextResolver.decode(""), MyApplication.getCurrentTime());
					PrefUtils.saveAppString(TextResolver.decode(""), TextResolver.decode(""));
					PrefUtils.saveAppString(TextResolver.decode(""), null);
					PrefUtils.saveAppString(TextResolver.decode(""), null);
					PrefUtils.saveAppString(TextResolver.decode(""), null);
					PrefUtils.saveAppString(TextResolver.decode(""), null);
					PrefUtils.saveAppString(TextResolver.decode(""), null);

					Intent intent = new Intent(getSelf(), CreateDateActivity.class);
					// CLEAR_TOP with SINGLE_TOP closes the activities above an existing
					// CreateDateActivity in the task and delivers the intent to it through
					// onNewIntent instead of creating a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra(TextResolver.decode(""), TextResolver.decode(""));
					getSelf().startActivity(intent);
					MyApplication.userConfig.setCreatedNum(MyApplication.userConfig.getCreatedNum() + 1); // 更新本地约会发布次数
					MyApplication.updateUserLocation(data.optDouble(TextResolver.decode("")), data.optDouble(TextResolver.decode("")));
					TrackingHelper.trackLoadMore();
					Analytics.onDateCreated();
					finish();
				} else {
					showToast2(response.getJson().optString(TextResolver.decode("")));
				}
				break;
			case 333 : // 封面上传成功后再提交约会
				if (data.optInt(TextResolver.decode("")) == 0) {
					// The returned URL is put on createDate before the date request is sent, so
					// the published date refers to the uploaded cover.
					imageUrl = response.getJson().optString(TextResolver.decode(""));
					createDate.imageUrl = imageUrl;
					RequestFactory.buildCreateDateRequest(createDate).execute(getSelf(), 112, TextResolver.decode(""));
				} else {
					// If the upload fails the flow stops here and the date is not submitted.
					dismissLoadingDialog();
					showToast2(response.getJson().optString(TextResolver.decode("")));
				}
				break;
			case 901 :
				dismissLoadingDialog();
				if (data.optInt(TextResolver.decode("")) == 0) {
					MyApplication.updateUserLocation(data.optDouble(TextResolver.decode("")), data.optDouble(TextResolver.decode("")));
					startActivity2(FreeReplyDateActivity.class);
					MyApplication.userConfig.setReplyNum(MyApplication.userConfig.getReplyNum() - 1);
					MyApplication.saveUserData();
					finish();
				} else {
					showToast2(data.optString(TextResolver.decode("")));
				}
				break;
			default :
				break;
		}
	}
}
