/*
 * Entry screen for signed-out users that offers login or registration. It records in MyApplication
 * the activity class to open once login succeeds.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 未登录时的入口：登录或注册
 */
public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_login_enter);
		// This is overwritten on every launch. If the extra is absent, getSerializableExtra gives
		// null, and LoginActivity then falls back to the nearby list.
		MyApplication.pendingActivityClass = (Class) getIntent().getSerializableExtra(TextResolver.resolve(""));

		TextView tipsText = (TextView) findViewById(R.id.login_enter_tips_tx);
		Button loginButton = (Button) findViewById(R.id.login_enter_login_btn);
		Button registButton = (Button) findViewById(R.id.login_enter_regist_btn);
		tipsText.setText(TextResolver.resolve(""));
		loginButton.setText(TextResolver.resolve(""));
		registButton.setText(TextResolver.resolve(""));
		loginButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_enter_login_btn:
			startActivity2(LoginActivity.class);
			break;
		case R.id.login_enter_regist_btn:
			startActivity2(RegistActivity.class);
			break;
		}
	}
}
