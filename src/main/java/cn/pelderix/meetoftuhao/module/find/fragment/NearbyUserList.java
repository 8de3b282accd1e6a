/*
 * Supplies the framework's ListPage with a paged user search built from type, mode and keyword,
 * paged by cursor. The parsed pages come back through parsePage. After each load, error or
 * result-code callback, the NearbyListener is told whether the list is empty. listener, type, mode
 * and keyword are only set by the adapter-taking constructor.
 */
package cn.pelderix.meetoftuhao.module.find.fragment;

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

import org.json.JSONObject;

/**
 * 附近的人列表帧布局
 * 
 */
@SuppressLint("ValidFragment")
public class NearbyUserList extends ListPage<User> {

	private int type;
	private int mode = 0;
	private String keyword;
	private PageList<User> userList = null;
	/**
	 * Called unchecked in three callbacks, so it must be non-null whenever a load runs.
	 */
	private NearbyListener listener;

	public NearbyUserList() {
		super();
	}

	@SuppressLint("ValidFragment")
	public NearbyUserList(BasePageAdapter<User> adapter, int type, int mode, String keyword,
			NearbyListener listener) {
		super(adapter);
		this.type = type;
		this.mode = mode;
		this.keyword = keyword;
		this.listener = listener;
	}

	@Override
	public int getListViewId() {
		return R.id.nearby_lv;
	}

	@Override
	public int getHintViewId() {
		return R.id.nearby_lv_nullTx;
	}

	@Override
	public int getLayoutId() {
		return R.layout.yh_nearby_listview;
	}

	@Override
	public RequestParams newRequest(String cursor) {
		// A cursor equal to the resolved marker requests the first page with a null cursor. Any
		// other cursor is parsed with Long.valueOf, which throws NumberFormatException if it is
		// not numeric.
		return cursor.equals(TextResolver.resolve("")) ? RequestFactory
				.buildSearchStringRequest(null, type, mode, keyword)
				: RequestFactory.buildSearchStringRequest(Long.valueOf(cursor),
						type, mode, keyword);
	}

	@Override
	public PageList<User> parsePage(ApiResponse response) {
		// Kept in a field as well as returned to the framework.
		userList = JsonBeanParser.parseUserPageWithCursor(response.getJson());
		return userList;
	}

	@Override
	public void onLoadFinished() {
		finishRefresh();
		// Emptiness is judged by the adapter's total count after loading, not by the last page
		// alone.
		if (getAdapter().getCount() == 0) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(TextResolver.resolve(""));
			listener.onEmpty();
		} else {
			hintView.setVisibility(View.GONE);
			listener.onNotEmpty();
		}
	}

	@Override
	public void onError(int status) {
		// Both failure paths report empty to the listener after the base handling runs.
		super.onError(status);
		listener.onEmpty();
	}

	@Override
	public void handleResultCode(int status, JSONObject json, int requestCode) {
		super.handleResultCode(status, json, requestCode);
		listener.onEmpty();
	}

	/** 附近的人列表帧布局返回信息的监听 */
	public interface NearbyListener {
		public void onEmpty();

		public void onNotEmpty();
	}

}
