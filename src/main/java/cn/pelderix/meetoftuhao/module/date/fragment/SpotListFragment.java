/*
 * Pages through AppointmentItem entries of one dateType. newRequest builds each page request,
 * parsePage parses the reply into a PageList, and onLoadFinished stops the refresh and shows the
 * empty hint only when the adapter holds no items.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;

/**
 * 地点列表
 */
@SuppressLint("ValidFragment")
public class SpotListFragment extends ListPage<AppointmentItem>{
	private int dateType;
	private PageList<AppointmentItem> pageList;
	
	public SpotListFragment(BasePageAdapter<AppointmentItem> adapter, int dateType) {
		super(adapter);
		this.dateType = dateType;
	}

	public SpotListFragment() {
		super();
	}

	@Override
	public RequestParams newRequest(String url) {
		// A url equal to the resolved start marker stands for the first page and is sent as null;
		// later urls are passed on. dateType goes with every request.
		return url.equals(TextResolver.resolve("")) ? RequestFactory
				.buildPageRequest(null ,dateType) : RequestFactory
				.buildPageRequest(url,dateType);
	}

	@Override
	public PageList<AppointmentItem> parsePage(ApiResponse response) {
		// The parsed page is kept in pageList as well as being returned.
		pageList = JsonBeanParser.parseAppointmentPage3(response.getJson());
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
		finishRefresh();
		
		// The adapter's total decides the hint, so an empty later page does not bring the hint
		// back.
		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else
			hintView.setVisibility(View.GONE);
	}
}
