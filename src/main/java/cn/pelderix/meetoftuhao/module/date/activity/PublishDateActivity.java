/*
 * Shows one user's appointments in an AppointmentListFragment and lets the viewer join one. The
 * user id comes from app preferences; when it matches the logged-in user, the adapter and fragment
 * get an id-based key and the create-appointment entry is shown. Code 36 carries a list position
 * to handler, which looks up the appointment, keeps it as selectedMessage and branches on its
 * state and pay type. A join sends request 444; onResponse then records the join, messages the
 * appointment's target and sets pay type 1 on that entry. The top bar either refreshes the list or
 * scrolls it back to the top.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.fragment.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.analytics.Analytics;
import frame.base.bean.PageList;
import frame.http2.ApiResponse;
import frame.prefs.PrefUtils;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {

	private long userId;

	private LinearLayout backLayout, topLayout, galleryLayout;
	private AppointmentListFragment listFragment;
	private PushListDateAdapter adapter;
	private FragmentTransaction fragmentTransaction;
	private PageList<AppointmentMessage> appointments;
	private AppointmentMessage selectedMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_publishdate);
		// The id is read from preferences, not from the starting intent.
		userId = PrefUtils.loadAppLong(TextResolver.resolve(""));
		initViews();
		appointments = new PageList<>();

		// Assumes MyApplication.currentUser is already set; the same comparison in initViews
		// decides whether the create entry appears.
		if (MyApplication.currentUser.getUserId().longValue() == userId) {
			adapter = new PushListDateAdapter(getSelf(), appointments, TextResolver.resolve("") + userId, handler);
			listFragment = new AppointmentListFragment(adapter, TextResolver.resolve("") + userId, userId, true);
			// In this branch appointments is replaced by the adapter's page list, so positions
			// looked up in handler index the list the adapter shows; in the other branch it stays
			// the list passed in.
			appointments = adapter.getPageList();
		} else {
			adapter = new PushListDateAdapter(getSelf(), appointments, null, handler);
			listFragment = new AppointmentListFragment(adapter, null, userId, true);
		}
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_publishdate_cont_rl, listFragment);
		fragmentTransaction.commit();
	}

	void initViews() {

		backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
		topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
		galleryLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
		backLayout.setOnClickListener(clickListener);
		topLayout.setOnClickListener(clickListener);

		// For another user's list the gallery entry keeps its layout visibility and gets no click
		// listener.
		if (MyApplication.currentUser.getUserId().longValue() == userId) {
			galleryLayout.setVisibility(View.VISIBLE);
			galleryLayout.setOnClickListener(clickListener);
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 36:
					// msg.obj must be an Integer position inside appointments; the appointment is
					// kept in selectedMessage because onResponse needs it after the request
					// returns.
					selectedMessage = appointments.get((Integer) msg.obj);
					handleAppointment(selectedMessage);
					break;
			}
		}
	};

	private void handleAppointment(AppointmentMessage message) {
		int state = message.getState();
		// When the viewer is the target user, only a toast is shown and no state is checked.
		if (message.getTarget().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast2(TextResolver.resolve(""));
		} else {
			switch (state) {
				case 0:
					// Only state 0 with pay type 0 leads to a join; state 0 with any pay type
					// other than 0 or 1, and any state outside 0 to 6, does nothing.
					if (message.getPayType() == 0)
					{
						requestJoin(message);
					} else if (message.getPayType() == 1)
						showToast2(TextResolver.resolve(""));
					break;
				case 1:
					showToast2(TextResolver.resolve(""));
					break;
				case 2:
					showToast2(TextResolver.resolve(""));
					break;
				case 3:
					showToast2(TextResolver.resolve(""));
					break;
				case 4:
				case 5:
				case 6:
					showToast2(TextResolver.resolve(""));
					break;
			}
		}
	}

	/**
	 * 请求报名约会
	 */
	protected void requestJoin(AppointmentMessage dataBean) {
		// A logged-in user always proceeds. A user who is not logged in proceeds only when the
		// price is null or its int part is 0, so a price of 0.5 counts as free, while 10.0 opens
		// VipActivity instead.
		Double p = dataBean.getPrice();
		if (!MyApplication.isLoggedIn()) {
			if (p == null || p.intValue() == 0) {
			} else {
				startActivity2(VipActivity.class);
				return;
			}
		}
		showLoadingDialog(TextResolver.resolve(""));
		RequestFactory.buildSearchRequest(dataBean.getTimestamp(), null, null, null, 0L, 0)
				.send(getSelf(), 444, TextResolver.resolve(""));
	}

	@Override
	public void onResponse(ApiResponse response, int method) {
		super.onResponse(response, method);
		JSONObject json = response.getJson();
		switch (method) {
			case 444:
				dismissLoadingDialog();
				// optInt returns 0 when the key is absent, so a response without that field is
				// treated as success.
				if (json.optInt(TextResolver.resolve("")) == 0) {
					if (!MyApplication.isLoggedIn()) {
						// Only users who are not logged in get their join count increased.
						MyApplication.userConfig.setDateJoinCount(MyApplication.userConfig.getDateJoinCount() + 1);
						Log.e(TextResolver.resolve(""),TextResolver.resolve("")+MyApplication.userConfig.getDateJoinCount());
					}

					RongMessageHelper.saveConversationFlags("" + selectedMessage.getTarget().getUserId().longValue(),null,
							 true, false, "" + selectedMessage.getTimestamp().longValue());
					String consumeFlags = TextResolver.resolve("");
					String message = JsonBuilder.buildOrderJson(TextResolver.resolve(""),
							 selectedMessage.getTimestamp().longValue(),Long.parseLong(json.optString(TextResolver.resolve(""))), MyApplication.currentUser.getUserId().longValue(),TextResolver.resolve(""));

					RongMessageHelper.sendTextMessage(consumeFlags,"" + selectedMessage.getTarget().getUserId().longValue(), message,null,0);

					RongMessageHelper.initConversationCount("" + selectedMessage.getTarget().getUserId().longValue(), 1);
					RongMessageHelper.consumePendingNotice("" + selectedMessage.getTarget().getUserId().longValue());

					Analytics.trackDateJoin();

					// With pay type 1, a later tap on this entry reaches the toast branch in
					// handleAppointment instead of joining again.
					selectedMessage.setPayType(1);
					adapter.notifyDataSetChanged();
					showToast2(TextResolver.resolve(""));
				} else {
					showToast2(json.optString(TextResolver.resolve("")));
				}
				break;
		}
	}


	/**
	 * Starts at 0, so the first tap always passes the 500 ms check.
	 */
	long lastClickTime;

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.date_publishdate_back_ly:
					finish();
					break;
				case R.id.date_publishdate_gl_ly:
					//发起约会
					MyApplication.userConfig.setCreateDateIndex(0);
					Intent intent = new Intent(getSelf(), CreateDateListActivity.class);
					startActivity(intent);
					break;
				case R.id.date_publishdate_top_ly:
					long currentTime = System.currentTimeMillis();
					// 防止连续点击
					if (Math.abs(currentTime - lastClickTime) > 500) {
						lastClickTime = currentTime;
						if (listFragment != null && listFragment.adapter != null && listFragment.listView != null) {
							// Already at the top triggers a refresh; otherwise any fling is
							// stopped before jumping to row 0, so the list does not keep scrolling
							// away.
							if (listFragment.listView.getFirstVisiblePosition() == 0) {
								listFragment.listView.completeRefresh();
							} else {
								GeneralUtils.stopListViewFling(listFragment.listView);
								listFragment.listView.setSelection(0);
							}
						}
					}
					break;
			}
		}
	};
}
