/*
 * Shows a web page whose URL comes from the launching intent, under a fixed title. A loading
 * dialog stays up until the page reports progress 100. JavaScript is enabled, links open inside
 * the same WebView, and the back key steps through web history before it closes the screen.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.prefs.Logger;

public class GiftbenefitsActivity extends BaseActivity {

    private LinearLayout backLayout;
    private TextView titleText;
    private String url;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(TextResolver.resolve(""));
        setContentView(R.layout.yh_setting_userhelp);

        initViews();

    }

    void initViews() {
        titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
        titleText.setText(TextResolver.resolve(""));
        // This dialog is closed by onProgressChanged once progress reaches 100.
        showLoadingDialog(null);
        webView = (WebView) findViewById(R.id.webview);
        // A wide viewport together with overview mode zooms the page out to fit the screen width,
        // and the built-in zoom controls let the user zoom back in.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        // Ensure that the browser does auto-fit
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log(TextResolver.resolve(""), newProgress + "");
                if (newProgress == 100) {
                    dismissLoadingDialog();
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new GiftbenefitsActivity.InPlaceWebViewClient());

        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web history available, back goes to the previous page and the key is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history left, back closes the screen.
            finish();
        }

        return false;
    }

    // Keeps link navigation inside this web view
    private class InPlaceWebViewClient extends WebViewClient {
        /**
         * Loading the URL in the same view and returning true keeps navigation inside the app
         * instead of handing it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
