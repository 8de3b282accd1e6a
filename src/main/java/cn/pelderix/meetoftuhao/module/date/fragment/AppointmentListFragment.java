/*
 * Pages through one user's appointment messages. The base list page asks newRequest for the
 * parameters of each page, hands each reply to parsePage, and calls onLoadFinished when loading
 * ends. userId and filterFlag come from the first constructor and go into every request. The
 * no-argument constructor leaves userId null and filterFlag false.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

@SuppressLint("ValidFragment")
public class AppointmentListFragment extends ListPage<AppointmentMessage> {
	private boolean filterFlag = false;
	private PageList<AppointmentMessage> pageList;
	private Long userId;

	public AppointmentListFragment(
			BasePageAdapter<AppointmentMessage> adapter, String initUrl,
			Long userId, boolean filterFlag) {
		super(adapter, initUrl);
		this.userId = userId;
		this.filterFlag = filterFlag;
	}

	public AppointmentListFragment() {
		super();
	}

	@Override
	public RequestParams newRequest(String url) {
		// A url equal to the resolved start marker is replaced by a resolved text before the
		// request is built; any other url is passed through as is. Both branches attach the same
		// userId and filterFlag.
		return TextResolver.resolve("").equals(url) ? RequestFactory
				.buildFlagRequest(TextResolver.resolve(""), userId,
						filterFlag) : RequestFactory.buildFlagRequest(url,
				userId, filterFlag);
	}

	@Override
	public PageList<AppointmentMessage> parsePage(ApiResponse response) {
		// The parsed page is kept in pageList as well as being returned to the base list.
		pageList = JsonBeanParser.parseAppointmentPage2(response.getJson());
		return pageList;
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
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
	}

	@Override
	public void onLoadFinished() {
		// The count comes from the adapter's accumulated page list, not from the last reply alone,
		// so the hint shows only while nothing at all has been loaded.
		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else
			hintView.setVisibility(View.GONE);
	}
}
