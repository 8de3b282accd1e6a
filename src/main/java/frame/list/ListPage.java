/*
 * Provides a fragment base that shows a paged list in a RefreshListView and loads its pages
 * through requests that subclasses build and parse. onCreateView inflates the subclass layout,
 * wires the refresh listener and, when autoLoad is set, calls bindAdapter. bindAdapter reads a
 * cached PageList on a background task and hands it to dataHandler on the main thread. dataHandler
 * shows any cached items and then always asks the network for fresh data. Responses return to
 * onResponse keyed by request type: 1 and 2 replace the list, 3 appends and 5 prepends, and each
 * page's hasMore decides whether load-more stays enabled.
 */
package frame.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.network.NetworkUtils;

import com.gecui.ptcnxfi.R;

import frame.base.BackgroundTask;
import frame.base.BaseFragment;
import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.view.RefreshListView;

public abstract class ListPage<T> extends BaseFragment {

	public BasePageAdapter<T> adapter;
	public RefreshListView listView;
	public View rootView;
	public TextView hintView;

	/**
	 * With autoLoad false, onCreateView never calls bindAdapter, so the subclass must call it
	 * after the view exists, because bindAdapter touches listView.
	 */
	public ListPage() {
		autoLoad = false;
	}

	public ListPage(BasePageAdapter<T> adapter) {
		this.autoLoad = true;
		this.adapter = adapter;
	}

	public ListPage(BasePageAdapter<T> adapter, String url) {
		this.autoLoad = true;
		this.adapter = adapter;
		this.url = url;
	}

	/**
	 * url serves only as the cache key; network requests take their URL from the adapter. listView
	 * must already be inflated. Without a url, the cache is skipped and request type 1 is sent at
	 * once, or when offline the refresh spinner is reset after 200 ms.
	 */
	public void bindAdapter(BasePageAdapter<T> adapter, String url) {
		this.adapter = adapter;
		this.url = url;
		listView.setAdapter(adapter);
		if (this.url != null) {
			new BackgroundTask() {

				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					CacheStore<PageList<T>> cache = new CacheStore<PageList<T>>();
					PageList<T> data = cache.get(url);
					// The handler ignores the message code and reads only obj, which is null on a
					// cache miss.
					dataHandler.obtainMessage(1313, data).sendToTarget();
				}

			}.execute(this, TextResolver.resolve(""));
		} else {
			onEmptyData();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				sendRequest(adapter.getEmptyMessage(), TextResolver.resolve(""), 1);
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetRefreshState();
					}
				}, 200);

				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				showCenterToast(TextResolver.resolve(""));
			}
		}
	}

	// 收到缓存数据：有数据先显示缓存再刷新，无数据直接请求
	private Handler dataHandler = new Handler() {
		// The Handler is created with the fragment, so handleMessage runs on that thread rather
		// than on the background task. A cached non-empty page is shown immediately, and a type-1
		// request still follows so it is replaced by fresh data.
		@Override
		public void handleMessage(Message msg) {
			PageList<T> data = (PageList<T>) msg.obj;
			if (data == null || data.getItems() == null || data.getItems().size() <= 0) {
				onEmptyData();
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					sendRequest(adapter.getEmptyMessage(), TextResolver.resolve(""), 1);
				} else {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							listView.resetRefreshState();
						}
					}, 200);

					showCenterToast(TextResolver.resolve(""));
				}
			} else {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				// copyFrom skips onPageLoaded, so load-more stays disabled, as setupRefresh left
				// it, until the network response arrives.
				adapter.getPageList().copyFrom(data);
				adapter.notifyDataSetChanged();
				sendRequest(adapter.getEmptyMessage(), TextResolver.resolve(""), 1);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: views are looked up before bindViews and initView use them, and
		// setupRefresh runs before bindAdapter may send a request.
		rootView = inflater.inflate(getLayoutId(), container, false);
		listView = (RefreshListView) rootView.findViewById(getListViewId());
		hintView = (TextView) rootView.findViewById(getHintViewId());

		bindViews();

		initView();

		listView.setAdapter(adapter);
		setupRefresh();

		if (autoLoad) {
			bindAdapter(adapter, url);
		}

		return rootView;
	}

	private TextView headerView;
	private TextView footerView;
	private TextView loadingView;

	@SuppressLint("WrongViewCast")
	public void bindViews() {
		// The lookups search only inside listView, so a missing id leaves the field null;
		// finishRefresh checks for that.
		headerView = (TextView) listView.findViewById(R.id.eq);
		footerView = (TextView) listView.findViewById(R.id.es);
		loadingView = (TextView) listView.findViewById(R.id.er);
	}

	public void initView() {
	};

	/**
	 * 数据加载完成，隐藏加载提示
	 */
	public void finishRefresh() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * The list starts in its refreshing state, with load-more off until a page reports hasMore.
	 */
	public void setupRefresh() {
		Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
	}

	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(TextResolver.resolve(""));
			listView.resetFooterState();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// startPage is passed as the request type. With the default of 2 a pull-to-refresh
				// takes the replace branch, while a subclass setting 5 would prepend instead.
				sendRequest(adapter.getEmptyMessage(), TextResolver.resolve(""), startPage);
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetRefreshState();
					}
				}, 200);

				showCenterToast(TextResolver.resolve(""));
			}
		}
	};

	/**
	 * Installed only by onPageLoaded or appendPage when a page reports hasMore. It requests the
	 * adapter's request URL as type 3, the append path.
	 */
	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			showMessage(TextResolver.resolve(""));
			listView.resetRefreshState();
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				sendRequest(adapter.getRequestUrl(), TextResolver.resolve(""), 3);
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetFooterState();
					}
				}, 200);
				showCenterToast(TextResolver.resolve(""));
			}
		}
	};

	@Override
	public void onResponse(ApiResponse response, int requestType) {
		switch (requestType) {
		case 1:
		case 2:
			// optInt returns 0 for a missing key, so a body without that field counts as success.
			// The call also assumes getJson is non-null.
			if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
				PageList<T> page = parsePage(response);
				// Hook order for a replace: onBeforeRefresh, replaceData, onPageLoaded,
				// onDataRefreshed, onLoadFinished.
				onBeforeRefresh();
				adapter.replaceData(page);
				onPageLoaded(page);
				onDataRefreshed();
				onLoadFinished();
			} else {
				showToast(response.getString(TextResolver.resolve("")));
			}
			break;

		case 3:
			// The append path checks no status field, so parsePage must cope with an error body.
			appendPage(response);
			Logger.log(TextResolver.resolve(""), "" + response.getJson().toString());
			onAppendFinished();
			break;

		case 5:
			if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
				PageList<T> page = parsePage(response);
				// Unlike types 1 and 2, a prepend skips onBeforeRefresh.
				adapter.prependData(page);
				onPageLoaded(page);
				onDataRefreshed();
				onLoadFinished();
			} else {
				showToast(response.getString(TextResolver.resolve("")));
			}
			break;
		default:
			break;
		}
	}

	private void appendPage(ApiResponse response) {
		// 追加处理数据
		PageList<T> page = parsePage(response);
		adapter.appendData(page);
		// 重置加载更多界面
		listView.resetFooterState();
		// When there are more pages, only the listener is reinstalled; the existing can-load-more
		// setting is left unchanged.
		if (page.hasMore()) {
			listView.setOnLoadListener(loadListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	public void onPageLoaded(PageList<T> pages) {
		// Subclasses overriding this without calling super leave the refresh header spinning and
		// load-more unset.
		listView.resetRefreshState();
		if (pages.hasMore()) {
			listView.setOnLoadListener(loadListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	public void onDataRefreshed() {

	};

	public abstract int getListViewId();

	public abstract int getHintViewId();

	public abstract int getLayoutId();

	public abstract PageList<T> parsePage(ApiResponse response);

	public abstract RequestParams newRequest(String requestUrl);

	public void onLoadFinished() {
	}

	public void onBeforeRefresh() {

	}

	public void onEmptyData() {
	}

	public BasePageAdapter<T> getAdapter() {
		return adapter;
	}

	public void onAppendFinished() {

	}

	public int startPage = 2;
	public boolean autoLoad = false;
	private String url;

	public void sendRequest(String url, String message, int requestType) {
		// 执行请求
		newRequest(url).sendWithListener(ListPage.this, requestType, ListPage.this, message);
	}

	@Override
	public void onError(int requestType) {
		super.onError(requestType);
		listView.resetRefreshState();
		listView.resetFooterState();
	}
}
