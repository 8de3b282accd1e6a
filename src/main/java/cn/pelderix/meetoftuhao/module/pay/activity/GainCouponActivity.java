/*
 * Shows a coupon that another screen stored as a JSON string in app preferences, and lets the user
 * claim it or close it. onCreate binds the views, shifts the window, wires the listeners and then
 * parses the stored string, closing the screen if parsing fails. A claim sends request 100, and
 * onDataReceived handles its reply: on code 0 it drops the stored coupon and opens VipActivity,
 * otherwise it shows the server's message. The static cache helpers let other classes save, test
 * or drop the same preference entry without an instance.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.listener.ThrottledClickListener;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import org.json.JSONObject;

/**
 * 领取优惠券页面
 */
public class GainCouponActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = GainCouponActivity.class.getSimpleName();
	
	private TextView moneyText;
	private View gainView;
	private ImageView closeView;
	private TextView messageText;
	
	private JSONObject couponJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.yh_pay_coupon_gain);
		
		initViews();
		initListeners();
		// Must run after initViews, because it writes into moneyText and messageText.
		showCoupon();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no view handles are reported as consumed.
		return true;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removing the stored coupon on back makes hasCache return false afterwards.
		clearCache();
	}
	
	void showCoupon() {
		String strJson = readCache();
		
		try {
			couponJson = new JSONObject(strJson);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}

		if (couponJson == null) {
			finish();
		} else {
			moneyText.setText(couponJson.optString(TextResolver.a("")));
			messageText.setText(couponJson.optString(TextResolver.a("")));
		}
	}
	
	void initViews() {
		moneyText  = (TextView) findViewById(R.id.yh_pay_coupon_money);
		gainView  = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView) findViewById(R.id.yh_pay_coupon_message);
		closeView = (ImageView) findViewById(R.id.yh_pay_coupon_close);
		
		// 调整窗口位置偏移
				Window window = getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				// Shifts the window 5dp along x and -19dp along y from its gravity position, about
				// 10px and -38px on a density of 2.
				int dp5 = GeneralUtils.dpToPx(this, 5.0F);
				int dp19 = GeneralUtils.dpToPx(this, 19.0F);
				params.x = dp5;
				params.y = -dp19;
				window.setAttributes(params);
	}
	
	void initListeners() {
		// The claim button goes through ThrottledClickListener built around this activity, while
		// the close icon calls onClick directly.
		gainView.setOnClickListener(new ThrottledClickListener(this));
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_coupon_close:
			clearCache();
			finish();
			break;
		case R.id.yh_pay_coupon_gain:
			// The loading dialog stays up until onDataReceived gets request 100.
			showLoadingDialog(null);
			// The request id 100 is the value onDataReceived switches on.
			RequestFactory.buildPairIntRequest(couponJson.optInt(TextResolver.a("")), 1)
				.sendWithExtra(this, 100, TextResolver.a(""));
			break;
		}
	}

	@Override
	public void onDataReceived(JSONObject res, int code, int bizReqId) {
		switch (bizReqId) {
		case 100:
			dismissLoadingDialog();
			if (code == 0) {
				showToast2(TextResolver.a(""));
				clearCache();
				if (TextResolver.a("").equals(TextResolver.a(""))) {
					startActivityWithExtras(VipActivity.class, 
							TextResolver.a(""), MineActivity.class, 
							TextResolver.a(""), TextResolver.a(""));
				} else {
					// Only this branch clears MyApplication.secondTargetClass; the other passes
					// MineActivity.class as an extra instead.
					MyApplication.secondTargetClass = null;
					startActivityWithExtra(VipActivity.class, TextResolver.a(""), TextResolver.a(""));
				}
				// Closes the screen on success in both branches; on failure the screen stays open
				// so the user can retry.
				finish();
			} else {
				String message = res.optString(TextResolver.a(""));
				showToast2(message);
			}
			break;
		}
	}
	
	@Override
	public void onError(int statusCode) {
		super.onError(statusCode);
	}
	
	
	// cache
	private String readCache() {
		return PrefUtils.loadAppString(TextResolver.a(""));
	}
	
	public static void saveCache(String value) {
		PrefUtils.saveAppString(TextResolver.a(""), value);
	}
	
	public static boolean hasCache() {
		return PrefUtils.hasAppKey(TextResolver.a(""));
	}

	/**
	 * Static so other screens can drop the coupon without an instance.
	 */
	public static void clearCache() {
		PrefUtils.removeAppKey(TextResolver.a(""));
	}

}
