/*
 * Lets the user type a phone number and submit it as a find request, or leave with the back
 * button. Submitted input is trimmed and must be non-empty and pass
 * GeneralUtils.matchesSecondPattern before a loading dialog is shown and the request is sent with
 * request code 100. onResponse closes the dialog, reads a status from the JSON and then either
 * toasts, updates the stored value and closes, or shows one of two CoinPopDialog pictures, or
 * toasts the server message.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;

import org.json.JSONObject;

public class ExchangeBillActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView backButton;
	private TextView submitButton;
	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_bill);
		initViews();
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.exchange_bill_back_btn);
		phoneEdit = (EditText) findViewById(R.id.exchange_bill_phone_et);
		submitButton = (TextView) findViewById(R.id.exchange_bill_submit_btn);
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_bill_back_btn:
			finish();
			break;

		case R.id.exchange_bill_submit_btn:
			// Trimming makes input of only spaces count as empty, so it gets the empty-input
			// toast.
			String phone = phoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phone))
				showToast2(TextResolver.resolve(""));
			else {
				if (!GeneralUtils.matchesSecondPattern(phone))
					showToast2(TextResolver.resolve(""));
				else {
					// The loading dialog opened here is closed at the top of onResponse, whatever
					// the request code.
					showLoadingDialog(null);
					RequestFactory.buildFindRequest(phone).sendWithTag(getSelf(),
							100, TextResolver.resolve(""));
				}
			}
			break;
		}

	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		dismissLoadingDialog();
		JSONObject data = response.getJson();
		// optInt gives 0 when the field is absent, so a reply without a status takes the case 0
		// branch.
		int status = data.optInt(TextResolver.resolve(""));

		switch (requestCode) {
		case 100:
			switch (status) {
			case  0:

				showToast2(data.optString(TextResolver.resolve("")));
				// Passes the double read from the reply, with a null first argument; optDouble
				// yields NaN when the field is absent.
				MyApplication.updateUserLocation(null,data.optDouble(TextResolver.resolve("")));
				finish();
				break;
				// Statuses 4 and 5 show the same kind of popup and differ only in picture and
				// text.
				case 4:
					 new CoinPopDialog(ExchangeBillActivity.this).setContent(R.drawable.coin_pop_pic3,TextResolver.resolve("")).show();
					break;
				case 5:
					new CoinPopDialog(ExchangeBillActivity.this).setContent(R.drawable.coin_pop_pic2,TextResolver.resolve("")).show();
					break;
				default:
					showToast2(data.optString(TextResolver.resolve("")));
					break;
			}
			break;
		}
	}
}
