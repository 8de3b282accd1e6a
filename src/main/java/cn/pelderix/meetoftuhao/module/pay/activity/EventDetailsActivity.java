/*
 * The event details screen for phone-credit rewards. It reuses the help-page layout, sets a fixed
 * title and loads a fixed HTML body into the WebView, all from TextResolver. The back area
 * finishes the activity.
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
 * 会员领话费 活动详情
 */
public class EventDetailsActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);

		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		webView = (WebView) findViewById(R.id.webview);

		titleView.setText(TextResolver.resolve(""));
		// finishClickListener comes from BaseActivity and closes this screen.
		backLayout.setOnClickListener(finishClickListener);

		webView.getSettings().setDefaultTextEncodingName(TextResolver.resolve(""));
		// There is no base URL and no history URL, so the page is shown from the inline data
		// alone. The content, MIME type and encoding are passed in that order.
		webView.loadDataWithBaseURL(null, TextResolver.resolve(""), TextResolver.resolve(""),
				TextResolver.resolve(""), null);
	}
}
