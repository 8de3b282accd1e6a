/*
 * Shows a paged list of date themes on top of ListPage: it builds the request for a URL, parses
 * each response into a page of DateTheme, names the layout and views to use, and after each load
 * shows or hides a hint depending on whether the list is empty.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

/**
 * 约会主题列表
 */
@SuppressLint("ValidFragment")
public class DateThemeListFragment extends ListPage<DateTheme> {

	public DateThemeListFragment(DateThemeAdapter adapter, String url) {
		super(adapter, url);
	}

	/**
	 * Android uses the no-argument constructor when it re-creates the fragment, and this one
	 * passes no adapter or URL to ListPage.
	 */
	public DateThemeListFragment() {
		super();
	}

	@Override
	public RequestParams newRequest(String url) {
		// When url equals the resolved text, the request is built with null instead of the URL;
		// any other url is passed through unchanged.
		return url.equals(TextResolver.resolve("")) ? RequestFactory
				.buildSingleStringRequest(null) : RequestFactory
				.buildSingleStringRequest(url);
	}

	@Override
	public PageList<DateTheme> parsePage(ApiResponse response) {
		return JsonBeanParser.parseDateThemePage(response.getJson());
	}

	@Override
	public int getListViewId() {
		return R.id.date_lv;
	}

	@Override
	public int getHintViewId() {
		return R.id.date_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_datelist_nearby_listview;
	}

	@Override
	public void onLoadFinished() {
		// The refresh indicator stops first, whether or not any rows came back.
		finishRefresh();

		// An empty page list shows the hint with its text; any other size hides it.
		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else
			hintView.setVisibility(View.GONE);
	}
}
