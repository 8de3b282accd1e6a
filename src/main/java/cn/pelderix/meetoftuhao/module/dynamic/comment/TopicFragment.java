/*
 * Pages through topics shown by a TopicsAdapter. Requests come from
 * RequestFactory.buildSelectRequest, replies are parsed into topic pages, and the empty hint is
 * toggled after each load.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.dynamic.feed.TopicsAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

/**
 * 话题列表
 */
@SuppressLint("ValidFragment")
public class TopicFragment extends ListPage<Topics> {

	public TopicFragment(TopicsAdapter adapter, String url) {
		super(adapter, url);
	}

	public TopicFragment() {
		super();
	}

	@Override
	public RequestParams newRequest(String url) {
		// A url equal to the resolved text sends the request with a null url; any other url is
		// passed through unchanged.
		return url.equals(TextResolver.resolve("")) ? RequestFactory
				.buildSelectRequest(null) : RequestFactory
				.buildSelectRequest(url);
	}

	@Override
	public PageList<Topics> parsePage(ApiResponse response) {
		return JsonBeanParser.parseTopicsPage(response.getJson());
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
		finishRefresh();

		// The refresh ends before this check, so the hint reflects the list after the load: zero
		// entries show it and any entry hides it.
		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else
			hintView.setVisibility(View.GONE);
	}
}
