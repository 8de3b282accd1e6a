/*
 * Shows a paged list of dates that share one theme, filtered by a sex value; both go into every
 * request built by newRequest. After each load it shows or hides an empty hint, and it exposes the
 * base list view as refreshView.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.list.ListPage;
import frame.view.RefreshListView;

/**
 * 同主题的约会列表
 */
@SuppressLint("ValidFragment")
public class SameThemeDateFragment extends ListPage<AppointmentMessage> {
	/**
	 * Assigned only in initView, so it stays null until the view has been set up.
	 */
	public RefreshListView refreshView;
	private String themeId;
	/**
	 * Read each time a request is built, so setSex affects the next request and not the rows
	 * already shown.
	 */
	private int sex;

	public SameThemeDateFragment(PushListDateAdapter adapter, String url, String themeId, int sex) {
		super(adapter, url);
		this.themeId = themeId;
		this.sex = sex;
	}

	/**
	 * Leaves themeId null and sex at 0.
	 */
	public SameThemeDateFragment() {
		super();
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	@Override
	public void initView() {
		super.initView();
		// Copies listView once the base setup has run.
		refreshView = listView;
	}

	@Override
	public RequestParams newRequest(String url) {
		return RequestFactory.buildNameTypeDataRequest(url, sex, themeId);
	}

	@Override
	public PageList<AppointmentMessage> parsePage(ApiResponse response) {
		return JsonBeanParser.parseAppointmentPage(response.getJson());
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

		if (getAdapter().getPageList().size() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
		} else
			hintView.setVisibility(View.GONE);
	}
}
