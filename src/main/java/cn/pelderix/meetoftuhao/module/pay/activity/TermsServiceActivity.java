/*
 * A terms screen. It takes the title and the HTML body from intent extras, loads the body into the
 * WebView of the help-page layout, and finishes on back.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 服务条款 / 用户协议
 */
public class TermsServiceActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);

		// Both values come from the caller's intent. Nothing is fetched here.
		String title = getIntent().getStringExtra(TextResolver.resolve(""));
		String content = getIntent().getStringExtra(TextResolver.resolve(""));

		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		webView = (WebView) findViewById(R.id.webview);

		titleView.setText(title);
		backLayout.setOnClickListener(finishClickListener);

		webView.getSettings().setDefaultTextEncodingName(TextResolver.resolve(""));
		// The body is loaded inline with no base URL or history URL. The MIME type and encoding
		// come from TextResolver.
		webView.loadDataWithBaseURL(null, content, TextResolver.resolve(""),
				TextResolver.resolve(""), null);
	}
}
