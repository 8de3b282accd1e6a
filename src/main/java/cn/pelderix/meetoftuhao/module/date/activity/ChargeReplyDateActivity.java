/*
 * Screen that charges for replying to a date: it works out the price, an optional deduction from
 * the point balance and the coins still owed, then pays or opens the recharge screen. When
 * isLoggedIn() returns true, both onCreate and onNewIntent open FreeReplyDateActivity and finish
 * this one. refreshView runs calculateAmounts and then updatePayState, which reads the deduction
 * choice from the radio image's tag and sets the pay button's tag that payOrCharge acts on.
 * Payment goes through submitReply with the recordId loaded in onResume, and onResponse stores the
 * result under that recordId before moving on to FreeReplyDateActivity.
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
import cn.pelderix.meetoftuhao.module.base.view.TopBarView3;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;

import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;
import frame.prefs.Logger;

import org.json.JSONObject;

public class ChargeReplyDateActivity extends BaseActivity implements View.OnClickListener {
	private Button payOrChargeBtn;
	private TextView actualPayNumTx, balanceLowTx, balanceRemindTx, payPromptNumTx, deductibleDescTx;		//实际支付价格，余额不足提醒，余额数量提醒，支付数量提醒，抵押描述提醒
	private TextView deductibleCoinTx, freeNumTx, openVipTx;		//扣除标准，限制数量，是否开启VIP
	private RelativeLayout openVipRl;		//开启VIP选项
	private ImageView deductibleRadioImg;			//抵押标志图
	private TopBarView3 topBar;

	/**
	 * deductionUsed is a field rather than a local because onResponse reads it after the request
	 * returns, to record whether a deduction was used.
	 */
	private long deductibleLimit = 0, deductibleCoins = 0, payAmount, deductionUsed;
	private long fullAmount;
	/**
	 * Loaded from preferences in onResume and sent with the payment; it also forms part of the
	 * preference keys written on success.
	 */
	private long recordId;
	/**
	 * refreshView indexes this array with the reply limit level minus one, so only levels 1 to 9
	 * fit.
	 */
	private String[] limitTexts  ={
			TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""), TextResolver.decode(""),
			TextResolver.decode(""), TextResolver.decode("")
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.isLoggedIn()) {
			startActivity2(FreeReplyDateActivity.class);
			finish();
		}
		setContentView(R.layout.yh_date_charge_replydate);
		initTopBar();
		bindViews();
	}

	/**
	 * 绑定控件并刷新界面
	 */
	private void bindViews() {
		openVipRl = (RelativeLayout) findViewById(R.id.yh_date_charge_replydate_open_vip_rl);
		openVipTx = (TextView) findViewById(R.id.yh_date_charge_replydate_open_vip_tx);
		payOrChargeBtn = (Button) findViewById(R.id.yh_date_charge_replydate_payorcharge_btn);
		actualPayNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx);
		balanceLowTx = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_low_tx);
		deductibleCoinTx = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_coin_tx);
		freeNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_free_num_tx);
		payPromptNumTx = (TextView) findViewById(R.id.yh_date_charge_replydate_pay_promt_num_tx);
		deductibleDescTx = (TextView) findViewById(R.id.yh_date_charge_replydate_deductible_desc_tx);
		balanceRemindTx = (TextView) findViewById(R.id.yh_date_charge_replydate_balance_remind_tx);
		deductibleRadioImg = (ImageView) findViewById(R.id.yh_date_charge_replydate_deductible_radio_img);
		// The tag holds the deduction choice that updatePayState, submitReply and the click toggle
		// read.
		deductibleRadioImg.setTag(TextResolver.decode(""));
		deductibleRadioImg.setOnClickListener(this);
		payOrChargeBtn.setOnClickListener(this);
		openVipTx.setOnClickListener(this);
		refreshView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// recordId is reloaded on every resume so that submitReply sends the value stored most
		// recently.
		recordId = PrefUtils.loadAppLong(TextResolver.decode(""));
		refreshView();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(MyApplication.isLoggedIn()){
			startActivity2(FreeReplyDateActivity.class);
			finish();
		}
	}

	private void refreshView() {
		// VIP panel visibility is re-checked on every refresh, so it follows isLoggedIn() after
		// the screen resumes.
		if (MyApplication.isLoggedIn()) {
			openVipRl.setVisibility(View.GONE);
		} else {
			openVipRl.setVisibility(View.VISIBLE);
		}
		calculateAmounts();
		// A reply limit level outside 1 to 9 makes this array access throw
		// ArrayIndexOutOfBoundsException.
		freeNumTx.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{limitTexts[MyApplication.userConfig.getReplyLimitLevel() - 1]}, R.string.charge_reply_date_limit_num));
		payPromptNumTx.setText(GeneralUtils.formatNumber(MyApplication.userConfig.getReplyPrice()) + TextResolver.decode(""));
		balanceRemindTx.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{GeneralUtils.formatNumber(MyApplication.currentUser.getPointBalance()) + ""}, R.string.reply_date_balance_remind));
		// Re-applies the current deduction choice so the amount and the button match the amounts
		// just computed.
		updatePayState(deductibleRadioImg.getTag());
	}

	/**
	 * 更新抵扣对应界面显示状态
	 *
	 * @param avatarTag 抵扣标志
	 */
	private void updatePayState(Object avatarTag) {
		String avatar = (String)avatarTag;
		// Here updatePayState also swaps the radio image and the coin label. Example: a price of 8
		// gives a fullAmount of 80; with 45 points, deductibleCoins is 4, so payAmount is 8
		// without the deduction and 4 with it.
		if (TextUtils.equals(avatar, TextResolver.decode(""))) {		//不抵扣
			deductibleRadioImg.setImageResource(R.drawable.deduction_box);
			payAmount = fullAmount / 10;
			deductibleCoinTx.setVisibility(View.GONE);
		} else if (TextUtils.equals(avatar, TextResolver.decode(""))) {		//抵扣
			deductibleRadioImg.setImageResource(R.drawable.deduction_box_selct);
			payAmount = fullAmount / 10 - deductibleCoins;
			deductibleCoinTx.setVisibility(View.VISIBLE);
		}
		actualPayNumTx.setText(payAmount + TextResolver.decode(""));
		// An equal balance counts as enough; payOrCharge reads the button tag set below.
		if (Long.parseLong(GeneralUtils.formatNumber(MyApplication.currentUser.getCoinBalance())) >= payAmount) {		//余额够用
			balanceLowTx.setVisibility(View.GONE);
			payOrChargeBtn.setText(TextResolver.decode(""));
			payOrChargeBtn.setTag(TextResolver.decode(""));
		} else {		//余额不够用
			balanceLowTx.setVisibility(View.VISIBLE);
			payOrChargeBtn.setText(TextResolver.decode(""));
			payOrChargeBtn.setTag(TextResolver.decode(""));
		}
	}

	/**
	 * 计算抵扣及支付金额
	 */
	private void calculateAmounts() {
		// Logs the point balance before the amounts are derived from it.
		Logger.log(TextResolver.decode(""), TextResolver.decode("") + MyApplication.currentUser.getPointBalance());
		// Reply price times ten, in point units, so it can be compared with the point balance.
		fullAmount = (long) Long.parseLong(GeneralUtils.formatNumber(MyApplication.userConfig.getReplyPrice())) * 10;		//全价
		long balance = Long.parseLong(GeneralUtils.formatNumber(MyApplication.currentUser.getPointBalance()));
		if (balance >= fullAmount) {		//可完全抵扣
			deductibleLimit = fullAmount;
			deductibleCoins = (fullAmount / 10);
		} else {		//不可完全抵扣
			// Integer division drops the remainder before floor, so 45 points gives 4 coins and a
			// limit of 40.
			deductibleCoins = Long.parseLong(GeneralUtils.formatNumber(Math.floor(Double.parseDouble((balance / 10) + ""))));
			deductibleLimit = (deductibleCoins) * 10;
		}
		deductibleDescTx.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{deductibleLimit + "", deductibleCoins + ""}, R.string.reply_date_deductible_desc));
		deductibleCoinTx.setText(TextResolver.decode("") + deductibleCoins + TextResolver.decode(""));
	}


	private void initTopBar() {
		topBar = new TopBarView3(getSelf(), findViewById(R.id.yh_charge_reply_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightLayout.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(TextResolver.decode(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_main_left_ll:
				this.finish();
				break;
			case R.id.yh_date_charge_replydate_deductible_radio_img:		//抵押选项
				// The toggle only flips the tag and the coin label; updatePayState redraws the
				// image and recomputes the amount.
				String selectedState = (String) deductibleRadioImg.getTag();
				if (TextUtils.equals(selectedState, TextResolver.decode(""))) {
					deductibleRadioImg.setTag(TextResolver.decode(""));
					deductibleCoinTx.setVisibility(View.VISIBLE);
					updatePayState(TextResolver.decode(""));
				} else if(TextUtils.equals(selectedState, TextResolver.decode(""))){
					deductibleRadioImg.setTag(TextResolver.decode(""));
					deductibleCoinTx.setVisibility(View.GONE);
					updatePayState(TextResolver.decode(""));
				}
				break;
			case R.id.yh_date_charge_replydate_payorcharge_btn:		//支付或充值
				payOrCharge();
				break;
			case R.id.yh_date_charge_replydate_open_vip_tx:		//开通VIP
				startActivityWithClassExtra(VipActivity.class, TextResolver.decode(""), FreeReplyDateActivity.class);
				break;
			default:
				break;
		}
	}

	private void payOrCharge() {
		String btnTag = (String) payOrChargeBtn.getTag();
		// A null or unmatched tag does nothing.
		if (TextUtils.equals(btnTag, TextResolver.decode(""))) {		//支付
			submitReply(1);
		} else if (TextUtils.equals(btnTag, TextResolver.decode(""))) { 	//充值
			// Logs a tracking event before opening the recharge screen, with this class passed as
			// an extra.
			TrackingHelper.trackPlay();
			startActivityWithClassExtra(RechargeVoiceActivity.class, TextResolver.decode(""), ChargeReplyDateActivity.class);
		}
	}

	private void submitReply(int payType) {
		String deductible = (String) deductibleRadioImg.getTag();
		// Reset on each call so that an earlier deduction is not carried into this payment.
		deductionUsed = 0;
		if (TextUtils.equals(deductible, TextResolver.decode(""))) {		//使用抵扣
			deductionUsed = deductibleLimit;
		}
		showLoadingDialog(TextResolver.decode(""));
		// Sends the pay type, recordId, the coin amount and the deduction in point units under
		// request code 901.
		RequestFactory.buildGeoRequest(payType, recordId, Double.parseDouble(payAmount + ""), Double.parseDouble(deductionUsed + "")).execute(getSelf(), 901, TextResolver.decode(""));
	}

	@Override
	public void onResponse(ApiResponse response, int what) {
		JSONObject data = response.getJson();
		switch (what) {
			case 901:		//回约支付结果
				dismissLoadingDialog();
				// 0 in the checked field counts as success; anything else shows the returned
				// message.
				if (data.optInt(TextResolver.decode("")) == 0) {
					showToast2(TextResolver.decode(""));
					MyApplication.updateUserLocation(data.optDouble(TextResolver.decode("")), data.optDouble(TextResolver.decode("")));
					PrefUtils.saveAppString(TextResolver.decode("") + recordId, TextResolver.decode(""));
					// Stores 1 when no deduction was used and 2 when one was, keyed by recordId.
					PrefUtils.saveAppString(TextResolver.decode("") + recordId, (deductionUsed == 0) ? 1 + "" : 2 + "");
					startActivity2(FreeReplyDateActivity.class);
					finish();
				} else {
					showToast2(data.optString(TextResolver.decode("")));
				}
				break;
			default:
				break;
		}
	}
}
