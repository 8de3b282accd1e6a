/*
 * Shows the cash account settings screen with rows to go back, change the password, and bind a
 * phone number. On each resume the phone row shows a string loaded from PrefUtils. When
 * onDataReceived gets message type 111 with apiType 0, it shows either the bound number or the row
 * that opens PhoneBoundActivity, depending on whether the reply has a number.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.prefs.PrefUtils;

import org.json.JSONObject;

public class CashSetActivity extends BaseActivity{
	private LinearLayout returnLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout passwordLayout;
	private RelativeLayout bindPhoneLayout;
	private RelativeLayout newBindPhoneLayout;
	
	private TextView bindPhoneText;
	private String phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_cash_account_set);
		initViews();
	}
	
	private void initViews() {
		returnLayout = (LinearLayout)findViewById(R.id.pay_account_set_return_ll);
		returnLayout.setOnClickListener(clickListener);
		accountLayout = (RelativeLayout)findViewById(R.id.pay_account_set_account_rl);
		accountLayout.setOnClickListener(clickListener);
		passwordLayout = (RelativeLayout)findViewById(R.id.pay_account_set_password_rl);
		passwordLayout.setOnClickListener(clickListener);
		bindPhoneLayout = (RelativeLayout)findViewById(R.id.pay_account_bind_phone_rl);
		// Both phone rows start hidden; onResume and onDataReceived decide which one appears.
		bindPhoneLayout.setVisibility(View.GONE);
		bindPhoneText = (TextView)findViewById(R.id.pay_account_bind_phone_tx);	
		newBindPhoneLayout = (RelativeLayout)findViewById(R.id.pay_bind_phone_new_rl);
		newBindPhoneLayout.setVisibility(View.GONE);
		newBindPhoneLayout.setOnClickListener(clickListener);
	}
	
	//初始化数据
	@Override
	protected void onResume() {
		// The bound-phone row is shown on every resume with the stored string, even before any
		// server reply.
		super.onResume();	
		bindPhoneText.setText(PrefUtils.loadAppString(TextResolver.resolve("")));
		bindPhoneLayout.setVisibility(View.VISIBLE);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_account_set_return_ll://返回
				finish();
				break;
			case R.id.pay_account_set_password_rl://提现密码设置  点击跳转修改密码
				startActivity2(ChangePasswordActivity.class);
				break;
			case R.id.pay_bind_phone_new_rl:  //点击绑定手机号
				startActivity2(PhoneBoundActivity.class);
				break;
			}
		}
	};
	
	/**
	 * Only message type 111 is handled here; the loading dialog is dismissed before apiType is
	 * checked.
	 */
	@Override
	public void onDataReceived(JSONObject jObj, int apiType, int msgType) {
		super.onDataReceived(jObj, apiType, msgType);
		switch (msgType) {
		case 111:
			dismissLoadingDialog();
			if (apiType == 0) {
				// optString with a null fallback makes a missing key come back as null, which
				// selects the binding prompt.
				phoneNumber = jObj.optString(TextResolver.resolve(""),null);
				if(phoneNumber == null){
					bindPhoneLayout.setVisibility(View.GONE);
					newBindPhoneLayout.setVisibility(View.VISIBLE);
				}else{
					newBindPhoneLayout.setVisibility(View.GONE);
					bindPhoneLayout.setVisibility(View.VISIBLE);	
					// Appending an empty string turns the number into plain text for setText.
					bindPhoneText.setText(phoneNumber + "");
				}
			}
			break;
		}
	}
}
