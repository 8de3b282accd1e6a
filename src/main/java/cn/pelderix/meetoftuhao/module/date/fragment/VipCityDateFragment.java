/*
 * Hosts a web page in a fragment and passes some links out to other activities. onCreateView sets
 * up the WebView and builds the page url from resolved texts, the current user id, and the app web
 * url with one trailing character trimmed. It then installs WebClient and a back-key handler.
 * WebClient sends urls with a resolved prefix to an intent, parses external urls as intent URIs,
 * and leaves other urls to the default handling. onDestroy hides the view and destroys it after
 * the zoom-controls timeout.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地平台约会
 */
public class VipCityDateFragment extends BaseFragment {
	private WebView webView ;
	
	private class WebClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// ret becomes true once the url has been handed to another activity, which tells the
			// WebView not to load it itself.
			boolean ret = false;
			if (url.startsWith(TextResolver.resolve(""))) {
				Intent intent = new Intent();
				intent.setAction(TextResolver.resolve(""));
				intent.setData(Uri.parse(url));
				getActivity().startActivity(intent);
				ret = true;
			} else if (isExternalUrl(url)) {
				try {
					// Intent.parseUri can throw URISyntaxException; the catch logs it and leaves
					// ret false, so the default handling runs. Clearing the component and selector
					// leaves the intent to be resolved by its action, data and categories instead
					// of an explicit target.
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory(TextResolver.resolve(""));
					intent.setComponent(null);
					intent.setSelector(null);
					startActivity(intent);
					ret = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!ret)
				ret = super.shouldOverrideUrlLoading(view, url);
			return ret;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Below API 19 images are blocked while the page loads and are switched on here once
			// it finishes, so text appears before images.
			if (!view.getSettings().getLoadsImagesAutomatically())
				view.getSettings().setLoadsImagesAutomatically(true);
			super.onPageFinished(view, url);
		}

	}
		
	/**
	 * pos is not used; each call returns a new fragment without arguments.
	 */
	public static VipCityDateFragment newInstance(int pos) {
		VipCityDateFragment fragment = new VipCityDateFragment();
		return fragment;
	}

	@Override
	protected void loadData() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_vip_city_date,container,false);
		webView = (WebView)view.findViewById(R.id.fragment_vip_city_date_wb);
		WebSettings ws = webView.getSettings();
		ws.setBuiltInZoomControls(false);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);
		ws.setAppCacheEnabled(true);
		
		if (Build.VERSION.SDK_INT >= 19) {
			ws.setLoadsImagesAutomatically(true);
		} else {
			ws.setLoadsImagesAutomatically(false);
		}
		// The user id sits between two resolved texts, followed by the app web url with one
		// trailing suffix character removed by trimSuffix.
		String url = TextResolver.resolve("") + MyApplication.getCurrentUserId()
				+ TextResolver.resolve("") + trimSuffix(MyApplication.getWebUrl());
		webView.loadUrl(url);
		webView.setWebViewClient(new WebClient());
		webView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Back goes through the WebView's history while any remains. Otherwise the
				// listener returns false, so the key passes on to the activity.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK
						&& webView.canGoBack()) {
					webView.goBack();
					ret = true;
				}
				return ret;
			}
		});

		return view;
	}
	
	@Override
	public void onDestroy() {
		if (webView != null) {
			// Zoom controls are switched on and the view is hidden first. The destroy then waits
			// for the zoom-controls timeout on a Timer thread and is posted back to the UI thread
			// through the activity.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			System.out.println(TextResolver.resolve("")+ timeout);
			// 等缩放控件消失后再销毁WebView
			new Timer().schedule(new TimerTask() {
				public void run() {
					if (getActivity() != null)
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								webView.destroy();
							}
						});
				}
			}, timeout);
		}
		super.onDestroy();
	}

	private String trimSuffix(String text) {
		// Drops exactly one character when text ends with the resolved suffix; empty or null text
		// is returned unchanged.
		if (!TextUtils.isEmpty(text) && text.endsWith(TextResolver.resolve("")))
			text = text.substring(0, text.length() - 1);
		return text;
	}

	public boolean isExternalUrl(String url) {
		boolean ret = false;
		// True when the url contains either of two resolved markers. Above API 23 it is also true
		// when the url contains a third marker together with one of two more.
		if (url.contains(TextResolver.resolve(""))
				|| url.contains(TextResolver.resolve(""))) {
			ret = true;
		} else if (Build.VERSION.SDK_INT > 23
				&& url.contains(TextResolver.resolve(""))
				&& (url.contains(TextResolver.resolve(""))
						|| url.contains(TextResolver.resolve("")))) {
			ret = true;
		}
		return ret;
	}



}
