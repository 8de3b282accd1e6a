/*
 * Signs a user in with account and password. The form is checked locally, then a login request
 * goes out tagged 111 and its reply arrives in onResponse. On success the parsed user and token
 * are stored in MyApplication and the session and config are set up. The screen then opens the
 * class LoginEnterActivity left in pendingActivityClass, or the nearby list if none is set. The
 * login button stays disabled while the request is in flight and is enabled again on both reply
 * and error.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;

import org.json.JSONObject;

/**
 * 账号密码登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText accountEdit;// 账号输入框
	private EditText passwordEdit;// 密码输入框
	private Button loginButton;// 登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_login);

		TopBarView topBar = new TopBarView(getSelf(), findViewById(R.id.yh_top));
		topBar.setLeftIconAndTitle(R.drawable.x_yh_top_back, TextResolver.resolve(""));
		topBar.leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		accountEdit = (EditText) findViewById(R.id.login_account_et);
		passwordEdit = (EditText) findViewById(R.id.login_password_et);
		loginButton = (Button) findViewById(R.id.login_btn);
		TextView registText = (TextView) findViewById(R.id.login_regist_tx);
		TextView forgetText = (TextView) findViewById(R.id.login_forget_tx);
		accountEdit.setHint(TextResolver.resolve(""));
		passwordEdit.setHint(TextResolver.resolve(""));
		loginButton.setText(TextResolver.resolve(""));
		registText.setText(TextResolver.resolve(""));
		forgetText.setText(TextResolver.resolve(""));

		loginButton.setOnClickListener(this);
		registText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Only the account is trimmed; spaces in the password are kept as typed.
			String account = accountEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString();
			if (TextUtils.isEmpty(account)) {
				showToast2(TextResolver.resolve(""));
			} else if (TextUtils.isEmpty(password)) {
				showToast2(TextResolver.resolve(""));
			} else {
				// Disabling the button before sending stops a second tap from firing a duplicate
				// request until onResponse or onError enables it again.
				loginButton.setEnabled(false);
				showLoadingDialog(null);
				// Tag 111 ties the reply to this request in onResponse; the second argument is
				// passed as null for this account login.
				RequestFactory.buildLoginRequest(account, null, password).execute(getSelf(), 111);
			}
			break;
		case R.id.login_regist_tx:
			startActivity2(RegistActivity.class);
			break;
		case R.id.login_forget_tx:
			startActivity2(FindPassActivity.class);
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse resp, int tag) {
		// This cleanup runs before the tag check, so the loading dialog and the button are reset
		// whatever the reply.
		dismissLoadingDialog();
		loginButton.setEnabled(true);
		JSONObject json = resp.getJson();
		if (tag == 111) {
			// A status field equal to 0 means success; any other value shows the server's message
			// instead.
			if (json.optInt(TextResolver.resolve("")) == 0) {
				User user = JsonBeanParser.parseUser(json);
				// The token is read from the top-level reply, not from the parsed user.
				user.setLoginToken(json.optString(TextResolver.resolve("")));
				MyApplication.currentUser = user;
				MyApplication.saveUserData();
				MyApplication.initUserSession();
				JsonBeanParser.loadConfig(json, true);

				// The pending target is used once and then cleared, so a later login does not
				// reopen it.
				if (MyApplication.pendingActivityClass != null) {
					startActivity2(MyApplication.pendingActivityClass);
					MyApplication.pendingActivityClass = null;
				} else {
					startActivityClearTop(NearbyActivity.class);
				}
				finish();
			} else {
				showToast2(json.optString(TextResolver.resolve("")));
			}
		}
	}

	@Override
	public void onError(int tag) {
		super.onError(tag);
		// super.onError runs first, and the button is enabled afterwards so the user can retry.
		loginButton.setEnabled(true);
	}
}
