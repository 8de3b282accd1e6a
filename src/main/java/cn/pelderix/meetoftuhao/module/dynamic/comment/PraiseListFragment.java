/*
 * Pages through the users who liked one dynamic. Each page request is built from that dynamic's id
 * and the page URL, the JSON reply is parsed into a page of users, and after each load the empty
 * hint is shown or hidden.
 */
package cn.pelderix.meetoftuhao.module.dynamic.comment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

/**
 * 动态的点赞用户列表
 */
@SuppressLint("ValidFragment")
public class PraiseListFragment extends ListPage<User> {
	private long dynamicId;

	public PraiseListFragment(BasePageAdapter<User> adapter, long dynamicId) {
		super(adapter, TextResolver.resolve(""));
		this.dynamicId = dynamicId;
	}

	/**
	 * This constructor leaves dynamicId at 0; the other constructor is the reason the
	 * ValidFragment lint check is suppressed.
	 */
	public PraiseListFragment() {
		super();
	}

	@Override
	public RequestParams newRequest(String url) {
		return RequestFactory.buildIdQueryRequest(dynamicId, url, null);
	}

	@Override
	public PageList<User> parsePage(ApiResponse response) {
		return JsonBeanParser.parseUserPage(response.getJson());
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

		// An empty page list shows the hint with its resolved text, and any entry hides it.
		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else
			hintView.setVisibility(View.GONE);
	}
}
