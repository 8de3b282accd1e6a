/*
 * Recharge screen that shows the user's recharge status and takes a phone number for a bill
 * top-up. initViews sends request 123, whose reply fills an auto-scrolling phone list, and
 * onResume sends request 111 each time the screen returns, so the status is always reloaded. The
 * bill button validates the phone and asks for confirmation before it sends request 222. Every
 * reply enters onResponse, which dismisses the loading dialog, shows the server message if the
 * status field is nonzero, and otherwise dispatches on the request id. The Timer started for
 * request 123 is cancelled in onDestroy.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipPhoneAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

//充值及状态显示页面
public class PrepaidActivity extends BaseActivity {
	private LinearLayout returnLayout;
	private LinearLayout aboveLayout;
	private LinearLayout belowLayout;
	private LinearLayout noReceiveLayout;
	private Button billButton;
	private Button vipButton;
	private RelativeLayout proportionLayout;
	private ImageView proportionImage;
	private TextView statusText;
	private TextView priceText;
	private TextView timeText;
	private TextView proportionText;
	private TextView detailsText;
	private TextView repeatText;
	ClipDrawable proportionDrawable;
	private EditText phoneEdit;
	private String phone;
	private ConfirmDialog dialog;

	private ListView phoneListView;
	Timer scrollTimer;
	/**
	 * Starts at 4, so the first tick scrolls to 5, or wraps to 0 when the list has five items or
	 * fewer.
	 */
	int scrollIndex = 4;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	private VipPhoneAdapter adapter;
	private Vip vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On first launch, requests 123 and 111 are both in flight; each reply calls
		// dismissLoadingDialog.
		showLoadingDialog("");
		RequestFactory.buildRecentRequest().send(getSelf(), 111);
		// A confirm dialog left open when the user left the screen is closed when the user
		// returns.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the two-second scroll task from running after the activity is destroyed.
		if (scrollTimer != null)
			scrollTimer.cancel();
	}

	private void initViews() {
		showLoadingDialog("");

		RequestFactory.buildLevelRequest(1).send(getSelf(), 123);

		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);
		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);
		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);

		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);

		// The cast requires the image's drawable to be a ClipDrawable; its level, from 0 to 10000,
		// sets how much of it is drawn.
		proportionDrawable = (ClipDrawable) proportionImage.getDrawable();

		phoneListView = (ListView) findViewById(R.id.vip_phone_lv);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.prepaid_return_ll:
				finish();
				break;
			case R.id.prepaid_vip_btn:
				if (MyApplication.hasUserProfile()) {
					startActivity2(VipRenewActivity.class);
				} else {
					startActivityWithExtras(VipActivity.class,
							TextResolver.a(""), TextResolver.a(""),
							TextResolver.a(""),
							PrepaidActivity.class);
				}
				// Both branches close this screen, so it does not stay in the back stack.
				finish();
				break;
			case R.id.prepaid_below_ll:
				startActivity2(GainFcionActivity.class);
				break;
			case R.id.prepaid_details_tx:
				startActivity2(EventDetailsActivity.class);
				break;
			case R.id.prepaid_bill_btn:
				// Validation order: an empty number gets one toast, a number failing
				// matchesSecondPattern gets another, and only a valid number opens the dialog.
				phone = getTextValue(phoneEdit);
				if (TextUtils.isEmpty(phone)) {
					showToast2(TextResolver.a(""));
				} else if (!GeneralUtils.matchesSecondPattern(phone)) {
					showToast2(TextResolver.a(""));
				} else {
					// The dialog is built once and reused; the message and callback are reset on
					// each tap, and the callback reads the phone field when the user confirms.
					if (dialog == null) {
						dialog = new ConfirmDialog(PrepaidActivity.this,
								R.style.Dialog);
						dialog.cancelButton.setText(TextResolver.a(""));
						dialog.confirmButton.setText(TextResolver.a(""));
						dialog.cancelButton.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
					dialog.setMessage(phone + TextResolver.a(""));
					dialog.setCallback(new ConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {
							showLoadingDialog("");
							// Request 222; on success onResponse saves this phone and closes the
							// screen.
							RequestFactory.buildRequestCountRequest(phone).send(getSelf(),
									222);
						}
					});
					dialog.show();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onResponse(
			ApiResponse res, int bizReqId) {
		super.onResponse(res, bizReqId);
		JSONObject json = res.getJson();
		dismissLoadingDialog();
		// All three request ids share this status check, so no reply with a nonzero status reaches
		// the switch below.
		if (json.optInt(TextResolver.a("")) != 0) {
			showToast2(json.optString(TextResolver.a("")));
		} else {
			switch (bizReqId) {
			case 111:
				// Status 1 shows both layouts and hides the progress bar, with the bill button
				// left enabled.
				if (json.optInt(TextResolver.a("")) == 1) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(TextResolver.a(""));
					priceText.setText(TextResolver.a(""));
					timeText.setText(TextResolver.a("") + json.optString(TextResolver.a(""))
							+ TextResolver.a("") + json.optString(TextResolver.a("")));
					// The phone field is cleared when the returned value equals the compared
					// string; otherwise it shows the returned number.
					if (json.optString(TextResolver.a("")).equals(TextResolver.a(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(TextResolver.a("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(TextResolver.a("")) == 2) {
					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(TextResolver.a(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(TextResolver.a("") + json.optString(TextResolver.a(""))
							+ TextResolver.a("") + json.optString(TextResolver.a("")));
					// Statuses 2 and 3 grey out and disable the bill button, so no second request
					// can be sent.
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(TextResolver.a("")).equals(TextResolver.a(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(TextResolver.a("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(TextResolver.a("")) == 3) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(TextResolver.a(""));
					priceText.setText(TextResolver.a(""));
					proportionText.setText(json.optInt(TextResolver.a("")) + TextResolver.a("")
							+ json.optInt(TextResolver.a("")));
					timeText.setText(TextResolver.a("") + json.optString(TextResolver.a(""))
							+ TextResolver.a("") + json.optString(TextResolver.a("")));
					// The level scales one count against another into 0–10000 with integer
					// division: 3 of 10 gives 3000, so 30% is drawn, and 1 of 3 gives 3333.
					proportionDrawable
							.setLevel(json.optInt(TextResolver.a("")) * 10000
									/ json.optInt(TextResolver.a("")));
					billButton
							.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(TextResolver.a("")).toString()
							.equals(TextResolver.a(""))) {
						phoneEdit.setText("");
					} else {
						phoneEdit.setText(json.optString(TextResolver.a("")));
					}
					detailsText.setVisibility(View.VISIBLE);
				} else if (json.optInt(TextResolver.a("")) == 4) {
					// Statuses 4 and 5 produce the same view.
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				} else if (json.optInt(TextResolver.a("")) == 5) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}
				break;
			case 222:
				showToast2(json.optString(TextResolver.a("")));
				// The saved key ends with the user id, so each user keeps a separate phone.
				PrefUtils.saveAppString(TextResolver.a("")
						+ MyApplication.currentUser.getUserId(), phone);
				finish();
				break;
			case 123:
				if (json.optInt(TextResolver.a("")) == 0) {
					vip = JsonBeanParser.parseVip(json);
					// The adapter and timer are set up only when the list has at least one entry.
					if (vip.getList() != null && vip.getList().size() > 0) {
						adapter = new VipPhoneAdapter(getSelf(), vip.getList(),
								handler);
						phoneListView.setAdapter(adapter);
						// Timer runs on a background thread, so each tick posts the scroll to the
						// UI thread; ticks start at once and repeat every 2000 ms.
						scrollTimer = new Timer();
						scrollTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Wraps around, e.g. with 6 rows the index goes 5, then 0.
										scrollIndex += 1;
										if (scrollIndex >= phoneListView
												.getCount()) {
											scrollIndex = 0;
										}
										phoneListView
												.smoothScrollToPosition(scrollIndex);
									}
								});
							}
						}, 0L, 2000L);
					}
				} else {
					showToast2(res.getString(TextResolver.a("")));
				}
				break;
			default:
				break;
			}
		}

	};

}
