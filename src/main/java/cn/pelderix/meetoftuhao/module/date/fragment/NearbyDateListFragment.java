/*
 * Pages through appointment summaries of one dateType. newRequest builds each page request,
 * parsePage turns the reply into a PageList, and onLoadFinished stops the refresh indicator and
 * shows the empty hint only when the adapter holds no items.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

/**
 * 约会列表
 */
@SuppressLint("ValidFragment")
public class NearbyDateListFragment extends ListPage<AppointmentSummary> {
	private int dateType;
	private PageList<AppointmentSummary> pageList;

	public NearbyDateListFragment(BasePageAdapter<AppointmentSummary> adapter,
			int dateType) {
		super(adapter);
		this.dateType = dateType;
	}

	public NearbyDateListFragment() {
		super();
	}

	@Override
	public RequestParams newRequest(String url) {
		// A url equal to the resolved start marker means the first page, so a null url is sent;
		// later pages pass their url on. dateType rides along with every request.
		return url.equals(TextResolver.resolve("")) ? RequestFactory
				.buildStringIntRequest(null, dateType) : RequestFactory
				.buildStringIntRequest(url, dateType);
	}

	@Override
	public PageList<AppointmentSummary> parsePage(ApiResponse response) {
		pageList = JsonBeanParser.parseAppointmentSummaryPage(response.getJson());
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
	public void onLoadFinished() {
		// The refresh state ends before the hint is decided, so the spinner stops whether or not
		// the list is empty.
		finishRefresh();

		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else
			hintView.setVisibility(View.GONE);
	}

}
