/*
 * Shows date themes with pull-to-refresh and cursor-based load-more. onCreateView inflates the
 * root once, wires the list and adapter, shows any cached ThemeList and sends request 21.
 * onResponse replaces the list on 21 and appends to it on 22. onRefreshDone or onLoadMoreDone then
 * enables or disables loading according to hasMore. The host must be a DateListActivity
 * implementing OnThemeSelectListener. A tapped theme reaches the handler from the adapter and
 * opens one of two detail screens, and the cursor of the last reply drives the next load.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateTopicsAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.view.RefreshListView;

import org.json.JSONObject;

public class TopicListFragment extends BaseFragment {
	private DateListActivity activity;
	public RefreshListView listView;
	private TextView emptyView;
	private OnThemeSelectListener listener;

	private View rootView;
	private DateTopicsAdapter adapter;
	private CacheStore<ThemeList> cache;
	/** 当前列表 */
	private ThemeList themeList = new ThemeList();

	/**
	 * pos is stored in the arguments under a resolved key; nothing shown reads it back.
	 */
	public static TopicListFragment newInstance(int pos) {
		Bundle args = new Bundle();
		args.putInt(TextResolver.resolve(""), pos);
		TopicListFragment fragment = new TopicListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host other than DateListActivity fails this cast with a plain ClassCastException
		// before the listener check runs. The listener check rethrows with the activity's text
		// plus a resolved message.
		this.activity = (DateListActivity) activity;
		try {
			listener = (OnThemeSelectListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ TextResolver.resolve(""));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across view recreations, so inflation, setup and the first request
		// happen once per fragment instance. It is detached from any old parent before being
		// returned, because a view can have only one parent.
		if (null == rootView) {
			rootView = inflater
					.inflate(R.layout.yh_topics_listview, container, false);
			initViews();
			loadCacheAndRefresh();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (null != parent)
			parent.removeView(rootView);
		return rootView;
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** 初始化界面 */
	private void initViews() {
		listView = (RefreshListView) rootView.findViewById(R.id.topics_lv);
		emptyView = (TextView) rootView.findViewById(R.id.topics_lv_nullTx);
		emptyView.setText(TextResolver.resolve(""));
		initListeners();
		// The adapter starts with the list of the fresh ThemeList field and gets the handler that
		// receives theme taps.
		adapter = new DateTopicsAdapter(getActivity(), themeList.getList(),
				handler);
		listView.setAdapter(adapter);
	}

	/** 设置监听器 */
	private void initListeners() {
		// 初次加载时，展示进度条刷新样式
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		// Relies on onAttach having stored the activity, which supplies the scroll listener.
		listView.setOnMyScrollListener(activity.scrollListener);
		listView.setCanRefresh(true);
		// Load-more stays off until a refresh reply reports hasMore.
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	/**
	 * 显示缓存数据，发送请求重新加载数据<br>
	 */
	protected void loadCacheAndRefresh() {
		cache = new CacheStore<ThemeList>();
		// A cache miss leaves themeList null; the adapter keeps its first data until request 21
		// succeeds and reassigns the field.
		themeList = cache.get(TextResolver.resolve(""));
		if (null != themeList)
			adapter.setData(themeList.getList());
		
		// Code 21 is the same code the pull-to-refresh listener uses, so onResponse treats the
		// first load as a refresh.
		RequestFactory.buildStateTypeRequest(1).sendWithTag(
				getSelf(),
				21,
				TextResolver.resolve(""));
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		super.onResponse(response, requestCode);
		JSONObject jsonObject = response.getJson();
		switch (requestCode) {
		case 21:// 刷新
			// A result of 0 means success; any other value shows the server's message as a toast
			// and leaves the list unchanged.
			int result = jsonObject.optInt(TextResolver.resolve(""));
			if (result == 0) {
				themeList = JsonBeanParser.parseThemeList(response.getJson());
				emptyView.setVisibility(themeList.getList().isEmpty() ? View.VISIBLE
						: View.GONE);
				onRefreshDone();
				// The fresh list is cached so the next creation of this fragment can show it right
				// away.
				CacheStore.put(TextResolver.resolve(""),
						themeList);
			} else
				showToast(jsonObject.optString(TextResolver.resolve("")));
			break;
		case 22:// 加载更多
			int res = jsonObject.optInt(TextResolver.resolve(""));
			if (res == 0) {
				ThemeList tempPage = JsonBeanParser.parseThemeList(response
						.getJson());
				// New items are appended to the current list. hasMore and cursor are taken from
				// the new page, so the next load continues after it.
				themeList.getList().addAll(tempPage.getList());
				themeList.setHasMore(tempPage.isHasMore());
				themeList.setCursor(tempPage.getCursor());
				onLoadMoreDone();
			} else
				showToast(jsonObject.optString(TextResolver.resolve("")));
			break;
		}
	}

	@Override
	public void onError(int requestCode) {
		super.onError(requestCode);
		// Both header and footer are reset on any failure, so neither indicator keeps spinning.
		listView.resetRefreshState();
		listView.resetFooterState();
	}

	/** 加载更多结束 */
	private void onLoadMoreDone() {
		adapter.setData(themeList.getList());
		listView.resetFooterState();
		// With more pages, the load listener is set again; the earlier setCanLoadMore(true) from
		// onRefreshDone stays in force. Without more pages, load-more is turned off.
		if (themeList.isHasMore())
			listView.setOnLoadListener(loadMoreListener);
		else
			listView.setCanLoadMore(false);
	}

	/** 刷新结束 */
	private void onRefreshDone() {
		adapter.setData(themeList.getList());
		listView.resetRefreshState();
		if (themeList.isHasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else
			listView.setCanLoadMore(false);
		listView.setCanRefresh(true);
	}

	/**
	 * 主题点击事件
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 666:
				listener.selectPosition(-1);
				DateTheme datetheme = (DateTheme) msg.obj;
				if (datetheme.isSingle()) {
					launchActivityWithFlagExtra(SingleThemeActivity.class,
							TextResolver.resolve(""),
							"" + datetheme.getId());
				} else {
					launchActivityWithFlagExtra(DateThemeDetailActivity.class,
							TextResolver.resolve(""),
							"" + datetheme.getId());
				}

			default:
				break;
			}
		};
	};

	/**
	 * 下拉刷新..若没网络则在200毫秒后关闭刷新body
	 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			// Cancels the request under that tag and resets the footer before a new refresh, so a
			// pending load reply does not land in the middle of it.
			cancelRequest(TextResolver.resolve(""));
			listView.resetFooterState();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				RequestFactory
						.buildStateTypeRequest(1)
						.sendWithTag(
								getSelf(),
								21,
								TextResolver.resolve(""));
			} else {
				// 延迟一定时间再关闭
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(TextResolver.resolve(""),
								TextResolver.resolve(""));
						listView.resetRefreshState();

					}
				}, 200);
				// The toast appears at once, while the header reset waits 200 ms.
				showToastCentered(TextResolver.resolve(""));
			}
		}
	};

	/**
	 * 加载更多...若没网络则在200毫秒后关闭加载body
	 */
	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			cancelRequest(TextResolver.resolve(""));
			listView.resetRefreshState();
			if (NetworkUtils.isNetworkAvailable(getActivity()))
				RequestFactory
						.buildSelectRequest(themeList.getCursor())
						.sendWithTag(
								getSelf(),
								22,
								TextResolver.resolve(""));
			else {
				// 延迟一定时间再关闭
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listView.resetFooterState();
					}
				}, 200);
				showToastCentered(TextResolver.resolve(""));
			}
		}
	};

	public interface OnThemeSelectListener {
		public void selectPosition(int position);
	}
}
