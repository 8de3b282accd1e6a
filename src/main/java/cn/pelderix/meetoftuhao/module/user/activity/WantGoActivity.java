/*
 * Shows a paged, pull-to-refresh list of WantGo entries for a user, who defaults to the signed-in
 * user when the launching intent names none. onCreate checks login, wires the list and header,
 * picks a title, seeds the list from CacheStore for the own user, then sends the first-page
 * request after 500 ms. Every reply reaches onResponse keyed by task id: 444 replaces the list
 * and, for the own user, rewrites the cache, while 445 appends the page number that handlePaging
 * derived from the previous reply. Row taps arrive at the shared handler as message 111, and
 * onResume drops an entry by an index read from app preferences.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.adapter.WantGoAdapter;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.CacheStore;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import java.util.Vector;

import org.json.JSONObject;

public class WantGoActivity extends BaseActivity {
	private RefreshListView listView;
	/**
	 * Starts empty so the adapter built in initListView has a list; onCreate and task 444 may
	 * replace this reference, and setData keeps the adapter in step with it.
	 */
	private Vector<WantGo> wantGos=new Vector<WantGo>();
	private WantGoAdapter adapter;
	private long userId;
	/**
	 * page is the next page to ask for on load-more and stays 1 until handlePaging reads a reply;
	 * fromType chooses between the two titles used for another user's list and defaults to 1.
	 */
	private int page = 1,fromType;
	private LinearLayout backLayout;
	private TextView titleView,nullView;
	/**
	 * Index of the entry last opened through message 111.
	 */
	private int position;
	private CacheStore<Vector<WantGo>> cache;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_wantgo_main);
		// Without a signed-in user the screen hands off to the login-gated launcher and closes,
		// skipping all setup below.
		if(MyApplication.currentUser==null)
		{	
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), WantGoActivity.class);
			finish();
		}else {
		// Resets the removed-index marker that onResume reads, so a value left from an earlier
		// visit cannot delete an entry here.
		PrefUtils.saveAppInt(TextResolver.resolve(""), -1);
		initListView();
		initTopViews();
		Intent intent=getIntent();
		userId=intent.getLongExtra(TextResolver.resolve(""), MyApplication.getCurrentUserId());
		fromType=intent.getIntExtra(TextResolver.resolve(""), 1);
		// Only the signed-in user's own list is seeded from the cache; another user's list starts
		// empty and waits for the request.
		if(userId!=MyApplication.getCurrentUserId())
		{
			if(fromType==0)
			{
				titleView.setText(TextResolver.resolve(""));
			}
			else
			{
				titleView.setText(TextResolver.resolve(""));
			}
			
		}
		else {
			titleView.setText(TextResolver.resolve(""));
			cache = new CacheStore<Vector<WantGo>>();
			wantGos = cache.get(TextResolver.resolve("")+userId);
			// A cache miss gives null, so an empty vector is used to keep later size and remove
			// calls valid.
			if(wantGos == null) wantGos = new Vector<WantGo>();
			if(wantGos.isEmpty() ==false){
				adapter.setData(wantGos);
			}
		}
		// The first page is requested 500 ms after setup as task 444, the same path
		// pull-to-refresh takes.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
		
				requestWantGos(userId, 1, 444);
			}
		}, 500);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// an index stored under this key marks an entry removed elsewhere
		if(PrefUtils.loadAppInt(TextResolver.resolve(""))!=-1&&userId==MyApplication.getCurrentUserId())
		{
			// Vector.remove(int) removes by position and shifts later entries down, so a stored 2
			// drops the third row; the marker is then set back to -1 so it is applied once.
			wantGos.remove(PrefUtils.loadAppInt(TextResolver.resolve("")));
			adapter.setData(wantGos);
			PrefUtils.saveAppInt(TextResolver.resolve(""), -1);
		}
	}
	private  void initListView() {
		
		listView = (RefreshListView) this.findViewById(R.id.wantgo_listview);
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLoadListener(loadListener);
		listView.setCanLoadMore(true);
		listView.setCanRefresh(true);
		// handler is set by a field initializer, so it already exists here; the adapter posts row
		// taps to it.
		adapter = new WantGoAdapter(getSelf(), wantGos,handler);
		listView.setAdapter(adapter);
		
	}
	/**
	 * Requests one page of the user's entries; the task id tags the reply.
	 * @param userId
	 * @param page
	 * @param taskId
	 */
	private void requestWantGos(long userId, int page, int taskId) {
		RequestParams params = RequestFactory.buildReceiveRequest(userId, page);
		// The tag joins a resolved prefix with the task id, so refresh and load-more requests
		// carry different tags.
		params.sendWithTag(getSelf(), taskId, TextResolver.resolve("")+taskId);
		
	}

	/**
	 * Pull-to-refresh clears the footer state and always reloads page 1 as task 444, replacing the
	 * whole list.
	 */
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		
		@Override
		public void onRefresh() {
			showMessage(TextResolver.resolve(""));
			listView.resetFooterState();
			requestWantGos(userId, 1, 444);
		}
	};
	/**
	 * When the reply says more pages exist, the next page is the reply's page number plus one, so
	 * a reply for page 2 makes load-more ask for page 3; otherwise load-more is switched off.
	 */
	private void handlePaging(JSONObject json){
		boolean hasMore = json.optBoolean(TextResolver.resolve(""), false);
		if(hasMore){
			page = json.optInt(TextResolver.resolve(""))+1;
			listView.setOnLoadListener(loadListener);
		}else{
			listView.setCanLoadMore(false);
		}
	}
	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {

		@Override
		public void onLoad() {
			showMessage(TextResolver.resolve(""));
			listView.resetRefreshState();
			// Asks for the page stored by handlePaging as task 445, whose reply is appended rather
			// than replacing the list.
			requestWantGos(userId, page, 445);
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 111:
				// arg2 carries the tapped row's index; that entry's id goes to the detail screen
				// as a string, together with the index.
				position=msg.arg2;
				startActivityWithExtras(DateThemeDetailActivity.class, TextResolver.resolve(""), wantGos.get(position).getId()+"",
				TextResolver.resolve(""),position);
				break;	
			default:
				break;
			}
		};

	};
	@Override
	public void onResponse(ApiResponse response, int taskId) {
		dismissLoadingDialog();
		JSONObject json = response.getJson();
		int errorCode = json.optInt(TextResolver.resolve(""));
		// A nonzero error code shows the server's message and returns, leaving the list and the
		// cache unchanged.
		if (errorCode != 0) {
			showToast2(""+json.optString(TextResolver.resolve("")));
			return;
		}
		if (taskId == 444) {
			handlePaging(json);
			listView.resetRefreshState();
			Vector<WantGo>tmp = JsonBeanParser.parseWantGoList(json);
			wantGos = tmp;
			adapter.setData(tmp);
			updateEmptyView(tmp);
			// Caches only the own user's list, under a key ending in the user id, the same key
			// onCreate reads.
			if(userId==MyApplication.getCurrentUserId())
			CacheStore.put(TextResolver.resolve("")+userId, tmp);
		} else if (taskId == 445) {
			handlePaging(json);
			listView.resetFooterState();
			Vector<WantGo>tmp = JsonBeanParser.parseWantGoList(json);
			// Appends to the current vector so rows keep server order across pages; the empty-view
			// hint is updated only by task 444.
			wantGos.addAll(tmp);
			adapter.setData(wantGos);
		}
	}
	private void updateEmptyView(Vector<WantGo>tmp){
		if(tmp.size()>0){
			nullView.setVisibility(View.GONE);
		}else{
			nullView.setText(TextResolver.resolve(""));
			nullView.setVisibility(View.VISIBLE);
		}
	}
	private  void initTopViews() {
		titleView = (TextView) findViewById(R.id.wantgo_top_title_tx);
		backLayout = (LinearLayout) findViewById(R.id.wantgo_top_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nullView = (TextView) findViewById(R.id.wantgo_lv_nullTx);
	}
	@Override
	public void onError(int state) {
		super.onError(state);
		// Either request may have failed, so both the header and footer indicators are reset.
		listView.resetRefreshState();
		listView.resetFooterState();
	}
	
}
