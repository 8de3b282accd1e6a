/*
 * Coin screen: shows the current user's coin balance and leads to sign-in history, coin recharge
 * and phone-bill exchange. Guests are handed to ActivityLauncher and this screen finishes. If
 * nothing is recorded for today and the user has no profile, onCreate sends a load request with
 * code 88. Its reply saves a marker of today's date plus user id in app prefs, so notSignedToday
 * is false for the rest of the day. On status 0 the reply also fills the SignDialog through
 * showSignResult and shows it. The balance text is redrawn in onResume and again after a sign
 * gives coins.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.image.ImageLoader;
import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * 金币页面的Activity，处理每日签到、充值和兑换话费。
 */
public class GainFcionActivity extends BaseActivity {
	/**
	 * 返回按钮
	 */
	private LinearLayout backLayout;
	/**
	 * 签到按钮
	 */
	private RelativeLayout signLayout;
	/**
	 * 金币数量
	 */
	private TextView fcoinText;
	/**
	 * 充值金币按钮
	 */
	private Button rechargeButton;
	/**
	 * 兑换话费按钮
	 */
	private RelativeLayout exchangeLayout;
	/**
	 * 签到信息
	 */
	private Sign todaySign;
	/**
	 * 签到后弹出的dialog。
	 */
	private SignDialog signDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user no layout is set and initViews never runs; the launcher gets this class
		// so the screen can be reopened after login.
		if(MyApplication.currentUser == null){
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), GainFcionActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_find_silver_coin);
			initViews();
			// The dialog is built before the request goes out, so the reply handler can fill and
			// show it.
			signDialog = new SignDialog(R.style.Dialog, this);


			// The request is sent only for users without a profile; users with a profile get no
			// automatic sign request here.
			if(notSignedToday() && MyApplication.currentUser != null) {
				if (!MyApplication.hasUserProfile()) {
					showLoadingDialog(TextResolver.resolve(""));
					RequestFactory.buildLoadRequest().send(getSelf(),
							88);
				}
			}
		}

	}

	/**
	 * 今天是否还没有记录过当前用户的签到
	 */
	private Boolean notSignedToday() {
		// Without a user this returns false, so onCreate sends nothing.
		if (MyApplication.currentUser != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(
					TextResolver.resolve(""));
			// The marker is the formatted date followed by the user id. Because the id is part of
			// it, another account on the same device still counts as not recorded today.
			final String value = sdf.format(new Date())
					+ MyApplication.currentUser.getUserId();
			if (value.equals(PrefUtils.loadAppString(TextResolver.resolve(""))))
				return false;
			else
				return true;
		} else
			return false;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume, so a balance changed while another screen was on top shows on
		// return.
		fcoinText.setText(new DecimalFormat(TextResolver.resolve("")).format(MyApplication.currentUser.getCoins())+"");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it rather than the first one.
		setIntent(intent);
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		switch (requestCode) {
			case  88:

				dismissLoadingDialog();
				JSONObject data = response.getJson();
				int status = data.optInt(TextResolver.resolve(""));
				switch (status) {
					// Status 2 only records today's marker; no dialog is shown.
					case 2:

						SimpleDateFormat sdf = new SimpleDateFormat(
								TextResolver.resolve(""));
						String strDate =sdf.format(new Date());
						PrefUtils.saveAppString(TextResolver.resolve(""), strDate + MyApplication.currentUser.getUserId());
						break;

					case 0:
						todaySign = JsonBeanParser.parseSign(response.getJson());
						showSignResult(todaySign,data.optString(TextResolver.resolve("")));
						signDialog.show();
						// The first-sign flag is only ever set to true here, never cleared.
						if(!MyApplication.userConfig.isFirstSignDone()){
							MyApplication.userConfig.setFirstSignDone(true);
						}
						sdf = new SimpleDateFormat(
								TextResolver.resolve(""));

						strDate =sdf.format(new Date());
						PrefUtils.saveAppString(TextResolver.resolve(""), strDate + MyApplication.currentUser.getUserId());
						break;
					// For any other status only the message is shown and no marker is saved, so
					// the next onCreate sends the request again.
					default:
						showToast2(data.optString(TextResolver.resolve("")));
				}
				break;
		}
	}

	/**
	 * Fills the dialog in one of three ways from the sign status. A status of -1 shows the coin
	 * amount and the count. A status of 0 shows the coins, hides the count and adds them to the
	 * balance. Any other status hides the coin area and details and shows a prize picture loaded
	 * from the sign's URL.
	 */
	protected void showSignResult(Sign todaySign, String tips) {
		if (todaySign.getStatus() == -1) {
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.countText.setVisibility(View.VISIBLE);
			// The coin value is cast to int for display, so 5.0 is shown as 5.
			signDialog.coinText.setText((int)todaySign.getCoin() + TextResolver.resolve(""));
			signDialog.countText.setText(todaySign.getCount()+"");
			signDialog.prizeImage.setVisibility(View.GONE);

		} else if (todaySign.getStatus() == 0) {
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.countText.setVisibility(View.GONE);
			signDialog.coinText.setText((int)todaySign.getCoin() + TextResolver.resolve(""));
			signDialog.prizeImage.setVisibility(View.GONE);
			if (todaySign.getCoin() > 0) {
				// Passes the new total: a balance of 120 and a sign worth 30 gives 150, and the
				// text is redrawn from the stored user. Nothing changes when the coin is 0 or
				// less.
				MyApplication.updateUserLocation(null, MyApplication.currentUser.getCoins() + todaySign.getCoin());
				fcoinText.setText(new DecimalFormat(TextResolver.resolve("")).format(MyApplication.currentUser.getCoins()) + "");
			}

			// The tips text replaces the dialog text only for users without a profile, and only
			// when the reply gave non-empty tips.
			if (!MyApplication.hasUserProfile() && !TextUtils.isEmpty(tips)){
				signDialog.tipsText.setText(tips);
			}
		} else {
			signDialog.coinLayout.setVisibility(View.GONE);
			signDialog.countText.setVisibility(View.VISIBLE);
			signDialog.countText.setText(todaySign.getCount()+"");
			signDialog.detailView.setVisibility(View.GONE);
			signDialog.prizeImage.setVisibility(View.VISIBLE);
			new ImageLoader(todaySign.getImageUrl(),
					null).display(signDialog.prizeImage, 300);
		}
	}

	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.find_gainficon_back_ly);
		backLayout.setOnClickListener(clickListener);
		signLayout = (RelativeLayout) findViewById(R.id.task_statu_sign);
		signLayout.setOnClickListener(clickListener);
		fcoinText = (TextView) findViewById(R.id.task_fcoin_tv);
		rechargeButton = (Button) findViewById(R.id.task_recharge_silver_btn);
		// The recharge button is hidden only for users without a profile whose config has recharge
		// status 0. In every other case it is shown and gets a click listener.
		if (!MyApplication.hasUserProfile() && MyApplication.userConfig != null
				&& MyApplication.userConfig.getRechargeStatus() == 0) {
			rechargeButton.setVisibility(View.GONE);
		}else {
			rechargeButton.setVisibility(View.VISIBLE);
			rechargeButton.setOnClickListener(clickListener);
		}
		exchangeLayout = (RelativeLayout) findViewById(R.id.task_exchange_bill_btn);
		exchangeLayout.setOnClickListener(clickListener);
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.find_gainficon_back_ly:
				finish();
				break;
			case R.id.task_statu_sign:
				startActivity2(SignActivity.class);
				break;
			case R.id.task_recharge_silver_btn: //充值金币
				// Opens recharge with the int extra 2 under the resolved key.
				startActivityWithExtra(RechargeVoiceActivity.class,TextResolver.resolve(""),2);
				break;

			case R.id.task_exchange_bill_btn: //兑换话费
				// Under 10000 coins a popup explains instead of opening exchange. Characters 9 to
				// 11 of its text are coloured with the subject colour.
				if (MyApplication.currentUser.getCoins() <  10000) {
					SpannableStringBuilder style =new SpannableStringBuilder(TextResolver.resolve(""));
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)),9,11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

					new CoinPopDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1,style).show();
				}else{
					// With enough coins a user without a profile still gets a popup, here with two
					// coloured ranges, 4–6 and 9–11. Only profile users with at least 10000 coins
					// reach ExchangeBillActivity.
					if (!MyApplication.hasUserProfile()){
						SpannableStringBuilder style =new SpannableStringBuilder(TextResolver.resolve(""));
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)),4,6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.subject_color)),9,11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

						new CoinPopDialog(GainFcionActivity.this).setContent(R.drawable.coin_pop_pic1,style).show();
					}else
						startActivity2(ExchangeBillActivity.class);
				}

				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sets a ListView's height so that all its items fit without scrolling. It adds up the
	 * measured height of every item and of the dividers between them. For example, 3 items of 50px
	 * with a 2px divider give 150 + 2×2 = 154. It returns without change when the list has no
	 * adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each item view is built fresh, with no recycled view, and measured with unspecified
			// size specs, so it reports its own natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
