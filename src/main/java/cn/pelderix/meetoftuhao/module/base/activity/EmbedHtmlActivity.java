/*
 * Shows either a remote page or an HTML string in a WebView, driven by intent extras. onCreate
 * reads the title, url, referer and inline HTML, wires the back button, then setupWebView picks
 * the load path: url with an extra header when referer is set, the inline HTML when given,
 * otherwise the plain url. HtmlViewClient intercepts navigation to hand some URLs to other
 * activities, to launch, install or download an app package, or, for inline HTML pages, to a
 * payment interceptor; several of these paths set finishOnResume so the screen closes when the
 * user comes back. JsBridge lets page scripts show toasts and close the screen, and onDestroy
 * defers WebView destruction by the zoom controls timeout.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.AppUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;

import frame.analytics.Analytics;
import frame.prefs.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Html 5
 */

public class EmbedHtmlActivity extends BaseActivity {
    private LinearLayout backLayout;
    private TextView titleView;
    private WebView webView;

    private String title = null;
    private String url = null;
    private String referer = null;
    /**
     * Set when navigation is handed elsewhere; onResume checks it to close this screen once the
     * user returns.
     */
    private boolean finishOnResume = false;
    private String htmlData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_setting_userhelp);
        // Extras must be read first: initViews shows the title, and setupWebView needs url,
        // referer and htmlData to choose how to load.
        readIntentExtras();
        initViews();
        setupWebView();
    }

    private void readIntentExtras() {
        title = getIntent().getStringExtra(TextResolver.resolve(""));
        url = getIntent().getStringExtra(TextResolver.resolve(""));
        referer = getIntent().getStringExtra(TextResolver.resolve(""));
        htmlData = getIntent().getStringExtra(TextResolver.resolve(""));
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
        titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
        webView = (WebView) findViewById(R.id.webview);

        titleView.setText(title);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class JsBridge {
        @JavascriptInterface
        public void showToast(String str) {
            // Null or empty strings from the page are ignored instead of showing a blank toast.
            if (!TextUtils.isEmpty(str))
                Toast.makeText(getSelf(), str, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void webViewClose() {
            finish();
        }
    }

    private void setupWebView() {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webView.getSettings().setLoadWithOverviewMode(true);
        // JavaScript must be on for the page to reach JsBridge at all.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        webView.addJavascriptInterface(new JsBridge(), TextResolver.resolve(""));

        // 支持自动加载图片
        if (Build.VERSION.SDK_INT >= 19) {
            // On API 19 and above images load immediately; older devices start with images off and
            // onPageFinished turns them on after the page text has loaded.
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Logger.log(newProgress + "");
                if (newProgress == 100)
                    dismissLoadingDialog();
            }
        });
        webView.setWebViewClient(new HtmlViewClient());

        // Referer wins over inline HTML: when both extras are present, htmlData is not loaded
        // here, though it still switches on the payment branch in HtmlViewClient.
        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> extraHeaders = new HashMap<>();
            extraHeaders.put(TextResolver.resolve(""), referer);
            webView.loadUrl(url, extraHeaders);
        } else if (!TextUtils.isEmpty(htmlData)) {
            webView.getSettings().setDefaultTextEncodingName(TextResolver.resolve(""));
            // The base URL is null, so the inline HTML has no origin to resolve relative links
            // against.
            webView.loadDataWithBaseURL(null, htmlData, TextResolver.resolve(""),
                    TextResolver.resolve(""), null);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is nothing to go back to does
        // the activity's normal back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Three outcomes: if the package is installed it is launched and taken off the white list; if
     * an APK named after the package sits in the public Downloads folder it is installed when it
     * parses as an APK archive, else a toast is shown; otherwise it is downloaded when the network
     * is available, added to the white list and recorded in analytics. The url argument is used
     * only in the download case.
     */
    private void handleDownload(String app, String url) {
        if (AppUtils.isPackageInstalled(getSelf(), app)) {
            AppUtils.launchApp(getSelf(), app);
            AppUtils.removeFromWhiteList(app);
        } else {
            File apkFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), app + TextResolver.resolve(""));
            if (AppUtils.fileExists(apkFile)) {
                if (AppUtils.isApkArchive(getSelf(), apkFile.getPath())) {
                    AppUtils.installApk(getSelf(), Uri.fromFile(apkFile));
                    AppUtils.addToWhiteList(app);
                } else
                    showToast2(TextResolver.resolve(""));
            } else {
                if (NetworkUtils.isNetworkAvailable(getSelf())) {
                    AppUtils.downloadFile(getSelf(), url, apkFile.getName());
                    AppUtils.addToWhiteList(app);
                    Analytics.recordDownload(app);
                    showToast2(TextResolver.resolve(""));
                } else {
                    showToast2(TextResolver.resolve(""));
                }
            }
        }
    }

    private class HtmlViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with the first prefix are handed to another activity through an intent, and the
            // page is marked to close when the user returns.
            if (url.startsWith(TextResolver.resolve(""))) {
                Intent intent = new Intent();
                intent.setAction(TextResolver.resolve(""));
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finishOnResume = true;
                return true;
            } else if (url.endsWith(TextResolver.resolve(""))) {
                String app = getIntent().getStringExtra(TextResolver.resolve(""));
                if (!TextUtils.isEmpty(app))
                    handleDownload(app, url);
                else {
                    Intent intent = new Intent();
                    intent.setAction(TextResolver.resolve(""));
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            } else if (!TextUtils.isEmpty(htmlData)) {
                final PayTask task = new PayTask(EmbedHtmlActivity.this);
                final boolean isIntercepted = task.payInterceptorWithUrl(
                        url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(com.alipay.sdk.util.H5PayResultModel result) {
                                final String url = result.getReturnUrl();
                                if (!TextUtils.isEmpty(url))
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.loadUrl(url);
                                        }
                                    });
                            }
                        });

                if (!isIntercepted)
                    view.loadUrl(url);

                finishOnResume = true;
                return true;
            }

            // Pages loaded from a url, with no inline HTML, fall through to the default handling
            // for all other links.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns image loading back on for pre-19 devices once the page text is in place.
            if (!view.getSettings().getLoadsImagesAutomatically())
                view.getSettings().setLoadsImagesAutomatically(true);
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (finishOnResume) {
            // Closes the page after returning from an activity launched by HtmlViewClient, and
            // clears the flag so it acts only once.
            finish();
            finishOnResume = false;
        }
    }

    @Override
    public void onDestroy() {
        // Zoom controls are turned back on and the view hidden, then a Timer waits
        // getZoomControlsTimeout milliseconds before destroying the WebView on the UI thread and
        // clearing the field.
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);

            long timeout = ViewConfiguration.getZoomControlsTimeout();
            Logger.log(TextResolver.resolve("") + timeout);

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.destroy();
                            webView = null;
                        }
                    });
                }
            }, timeout);
        }

        super.onDestroy();
    }
}
