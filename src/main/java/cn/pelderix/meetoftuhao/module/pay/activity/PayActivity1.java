/*
 * A payment confirmation screen. It reads a PayTag from the intent and shows its title and price.
 * The pay button sends an order request with id 100, made from the pay code for the tag's type,
 * the product id and the source. A code 0 reply yields a pay URL that Alipay's PayTask opens. The
 * outcome is judged only by whether the callback returns a return URL.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;

import org.json.JSONObject;

/**
 * 支付确认页：向服务器下单，经支付宝支付
 */
public class PayActivity1 extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView titleText;
	private TextView priceText;
	private Button payButton;

	private PayTag payTag;

	/**
	 * Types 1 and 2 each map to their own code, and any other type falls to the default.
	 */
	public static String getPayCodeForType(int type) {
		switch (type) {
		case 1: // 会员
			return TextResolver.resolve("");
		case 2: // 金币
			return TextResolver.resolve("");
		default:
			return TextResolver.resolve("");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_confirm);

		payTag = (PayTag) getIntent().getSerializableExtra(TextResolver.resolve(""));
		// Without a tag there is nothing to show or pay. The early return keeps the view setup
		// below from running.
		if (payTag == null) {
			finish();
			return;
		}

		backLayout = (LinearLayout) findViewById(R.id.yh_pay_confirm_back_ly);
		titleText = (TextView) findViewById(R.id.yh_pay_confirm_title_tx);
		priceText = (TextView) findViewById(R.id.yh_pay_confirm_price_tx);
		payButton = (Button) findViewById(R.id.yh_pay_confirm_pay_btn);
		backLayout.setOnClickListener(this);
		payButton.setOnClickListener(this);

		titleText.setText(payTag.getTitle());
		// The price is followed by a resolved suffix.
		priceText.setText(payTag.getPrice() + TextResolver.resolve(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_pay_confirm_back_ly:
			finish();
			break;
		case R.id.yh_pay_confirm_pay_btn:
			// The loading dialog is dismissed in onDataReceived when reply 100 arrives.
			showLoadingDialog(null);
			RequestFactory.buildCommentRequest(getPayCodeForType(payTag.getPayType()),
					String.valueOf(payTag.getProductId()), payTag.getSource()).send(getSelf(), 100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDataReceived(JSONObject json, int code, int bizReqId) {
		switch (bizReqId) {
		case 100:
			dismissLoadingDialog();
			// Only code 0 starts payment. Any other code shows the server's message and keeps the
			// page open.
			if (code == 0) {
				startPay(json.optString(TextResolver.resolve("")));
			} else {
				showToast2(json.optString(TextResolver.resolve("")));
			}
			break;
		default:
			break;
		}
	}

	// 支付宝支付，支付结果以返回地址为准
	private void startPay(String payUrl) {
		PayTask task = new PayTask(this);
		// Opens the pay URL through the Alipay SDK. The result arrives in the callback below.
		task.payInterceptorWithUrl(payUrl, true, new H5PayCallback() {
			@Override
			public void onPayResult(H5PayResultModel result) {
				final String returnUrl = result.getReturnUrl();
				// Toasts and finish are run through runOnUiThread before they touch the UI.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty or null return URL counts as not completed, and the page stays
						// open. A non-empty one shows a toast and closes.
						if (TextUtils.isEmpty(returnUrl)) {
							showToast2(TextResolver.resolve(""));
						} else {
							showToast2(TextResolver.resolve(""));
							finish();
						}
					}
				});
			}
		});
	}
}
