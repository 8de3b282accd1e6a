/*
 * Shows a refreshable list of topics. On creation it fills the adapter from a cached TopicList if
 * one exists, then requests the first page as request code 10. onResponse handles code 10 by
 * replacing the list, updating the UI and caching it. It handles code 11 by appending a further
 * page and copying that page's hasMore flag and cursor. Pull-to-refresh sends request 10 again;
 * load-more is wired only after a response reports more data, and it sends the stored cursor as
 * request 11. The handler given to the adapter takes message 100 with a Topic, saves its id and
 * name to app preferences and opens DynamicTopicActivity.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView;
import cn.pelderix.meetoftuhao.module.dynamic.feed.TopicListAdapter;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import org.json.JSONObject;

/**
 * 话题列表展示
 */
public class DynamicTopicListActivity extends BaseActivity {
	private TopBarView topBar;
	// 内容主体
	private RefreshListView listView;
	private TextView emptyView;

	private CacheStore<TopicList> topicCache;

	// 适配器
	private TopicListAdapter adapter;

	/**
	 * Starts empty so the adapter has a list when it is built; loadData and response code 10
	 * replace it, while code 11 appends to it.
	 */
	private TopicList topicList = new TopicList();

	private Topic selectedTopic;

	/**
	 * Set to true in onCreate just before loadData, which only sends the network request when this
	 * is true.
	 */
	private boolean firstLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.yh_dynamic_topics_listview);
		this.initTopBar();
		this.initViews();
		this.firstLoad = true;
		this.loadData();
	}

	/**
	 * 初始化标题栏
	 * 
	 */
	 
	private void initTopBar() {
		topBar = new TopBarView(this, this.findViewById(R.id.yh_dynamic_topics_list_top));
		topBar.setLeftIconAndTitle(Integer.valueOf(R.drawable.x_yh_top_back), TextResolver.a(""));
		topBar.leftView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		listView = (RefreshListView) this.findViewById(R.id.yh_dynamic_topics_list_lv);
		emptyView = (TextView) this.findViewById(R.id.yh_dynamic_topics_list_lv_nullTx);
		emptyView.setText(TextResolver.a(""));
		this.setupRefresh();
		// The adapter gets the initial empty list and the handler that receives message 100 for a
		// tapped topic.
		adapter = new TopicListAdapter(this, topicList.getTopics(), handler);
		listView.setAdapter(adapter);
	}

	/**
	 * Shows the refreshing indicator for the first request and enables only pull-to-refresh;
	 * load-more stays off, with no listener, until a response reports more pages.
	 */
	private void setupRefresh() {
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	/**
	 * When a cached TopicList exists, its topics are shown at once, and the network reply for code
	 * 10 replaces them later.
	 */
	private void loadData() {
		topicCache = new CacheStore<>();
		topicList = topicCache.get(TextResolver.a(""));
		if (topicList != null) {
			adapter.setData(topicList.getTopics());
		}
		if (firstLoad) {
			RequestFactory.buildTokenOnlyRequest(1).execute(this.getSelf(), 10,
					TextResolver.a(""));
		}
	}

	
	@Override
	public void onResponse(ApiResponse response, int what) {
		super.onResponse(response, what);
		JSONObject json = response.getJson();
		switch (what) {
		case 10:
			if (json.optInt(TextResolver.a("")) == 0) {
				topicList = JsonBeanParser.parseTopicList(response.getJson());
				hideMessage();
				updateAfterRefresh();
				CacheStore.put(TextResolver.a(""), topicList);
			} else {
				this.showToast2(json.optString(TextResolver.a("")));
				listView.resetRefreshState();
			}
			break;
		case 11:
			if (json.optInt(TextResolver.a("")) == 0) {
				TopicList tempList = JsonBeanParser.parseTopicList(response.getJson());
				emptyView.setVisibility(tempList.getTopics().isEmpty() ? View.VISIBLE : View.GONE);
				// Appends rather than replaces, so the cursor copied below must come from this
				// page for the next load-more request to continue from it.
				topicList.getTopics().addAll(tempList.getTopics());
				topicList.setHasMore(tempList.hasMore());
				topicList.setCursor(tempList.getCursor());
				updateAfterLoadMore();
			} else {
				this.showToast2(json.optString(TextResolver.a("")));
				listView.resetFooterState();
			}
			break;
		}
	}

	 
	@Override
	public void onError(int what) {
		super.onError(what);
		// The error callback only gets the request code, and both header and footer states are
		// reset whichever request failed.
		listView.resetRefreshState();
		listView.resetFooterState();
	}

	/**
	 * Message 100 carries the tapped Topic; its id and name go into app preferences before
	 * DynamicTopicActivity is started.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				selectedTopic = (Topic) msg.obj;
				PrefUtils.saveAppLong(TextResolver.a(""), selectedTopic.getId().longValue());
				PrefUtils.saveAppString(TextResolver.a(""), selectedTopic.getName());
				startActivity2(DynamicTopicActivity.class);
				break;
			}
		}
	};

	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(TextResolver.a(""));
			// Refresh resets the footer and load-more resets the header, so only one loading
			// indicator stays active at a time.
			listView.resetFooterState();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				RequestFactory.buildTokenOnlyRequest(1).execute(DynamicTopicListActivity.this.getSelf(), 10,
						TextResolver.a(""));
			} else {
				// Without a network the refresh indicator is reset after 200 ms instead of at
				// once, and a centred toast is shown.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.resetRefreshState();
					}
				}, 200);
				showCenterToast(TextResolver.a(""));
			}
		}
	};

	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			showMessage(TextResolver.a(""));
			listView.resetRefreshState();
			if (NetworkUtils.isNetworkAvailable(getSelf())) {
				// Sends the cursor saved from the last parsed page, with request code 11 so
				// onResponse appends the result.
				RequestFactory.buildLongIdRequest(topicList.getCursor()).execute(DynamicTopicListActivity.this.getSelf(), 11,
						TextResolver.a(""));
			} else {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						listView.resetFooterState();
					}
				}, 200);
				showCenterToast(TextResolver.a(""));
			}
		}
	}; 
	private void updateAfterLoadMore() {
		adapter.setData(topicList.getTopics());
		listView.resetFooterState();
		// Re-attaches the load listener only when more pages exist; it never calls
		// setCanLoadMore(true) and relies on the state left by updateAfterRefresh.
		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}
	}

	private void updateAfterRefresh() {
		adapter.setData(topicList.getTopics());
		listView.resetRefreshState();
		// After a refresh, load-more is enabled only if the first page reports more data;
		// otherwise it is turned off.
		if (topicList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}
}
