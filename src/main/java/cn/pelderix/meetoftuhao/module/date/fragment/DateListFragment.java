/*
 * Shows a refreshable list of appointment messages. It fills the list first from a cache, then
 * from a first-page request (id 21) and cursor-based page requests (id 22), and merges theme
 * pushes into each page. Adapter rows report clicks to the handler by message code. These open
 * theme screens, open an edit screen whose result comes back through onActivityResult, send an
 * order request (id 444), launch or download an ad's app, or open a delete dialog whose request
 * (id 4) removes a row. selectedMessage, pendingMessage and pendingIndex carry the chosen row from
 * the handler to the matching response or result, so each must still refer to that row when it
 * arrives.
 */
package cn.pelderix.meetoftuhao.module.date.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.AppUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class DateListFragment extends BaseFragment {
	/**
	 * Row index captured when the delete dialog opens. Response 4 removes the row at this index,
	 * so the list must not shift in between.
	 */
	private int pendingIndex;
	private CacheStore<CityDate> cache;
	public RefreshListView listView;
	private TextView emptyText;
	private DateListAdapter adapter;
	private DateListActivity activity;
	private ListDialog loadingDialog2;
	private Callback callback;
	private View rootView;
	/**
	 * Message sent to the edit screen. onActivityResult changes its pay type when request 150
	 * returns.
	 */
	private AppointmentMessage pendingMessage;
	/**
	 * Must match the literal 150 checked in onActivityResult.
	 */
	private final int requestCode = 150;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// A type 3 theme marked single opens the single-theme screen and every other theme
			// opens the detail screen, each given the theme id as a string.
			case 34:
				DateTheme dateTheme = (DateTheme) msg.obj;
				if (dateTheme.getType() == 3 && dateTheme.isSingle()) {
					ActivityLauncher.startActivityWithExtra(getActivity(),
							SingleThemeActivity.class,
							TextResolver
									.resolve(""),
							dateTheme.getId() + "");
				} else {
					ActivityLauncher
							.startActivityWithExtra(
									getActivity(),
									DateThemeDetailActivity.class,
									TextResolver
											.resolve(""),
									dateTheme.getId() + "");
				}

				break;
			case 35:
				// Clears the activity's selection with -1 and stores the message's timestamp and
				// target id in app prefs before starting the edit screen for a result.
				TrackingHelper.trackEdit();
				callback.select(-1);
				pendingMessage = (AppointmentMessage) msg.obj;
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(getActivity(), DetailTestActivitiy.class);
				PrefUtils
						.saveAppLong(
								TextResolver
										.resolve(""),
								pendingMessage.getTimestamp());
				PrefUtils
						.saveAppLong(
								TextResolver
										.resolve(""),
								pendingMessage.getTarget().getId());
				PrefUtils
						.saveAppString(
								TextResolver
										.resolve(""),
								TextResolver
										.resolve(""));
				startActivityForResult(intent, requestCode);
				break;
			case 36:
				// msg.obj is a row position in cityDate's list. The row is kept in selectedMessage
				// because response 444 reads it later.
				selectedMessage = cityDate.getMessages().get((Integer) msg.obj);
				onItemClick(selectedMessage);
				break;
			case 37:
				Ad ad = (Ad) msg.obj;
				Analytics.onAdClick(ad.getTargetUrl());
				// The ad's target URL is passed as the package name and its image URL as the
				// download address.
				openOrDownload(ad.getTargetUrl(), ad.getImageUrl());
				break;
			case 10:
				final AppointmentMessage appointment = (AppointmentMessage) msg.obj;
				pendingIndex = msg.arg1;

				// A new dialog is built only when none exists or the old one is hidden, so a
				// second tap while one is showing returns without stacking another.
				if (loadingDialog2 == null
						|| (!loadingDialog2.isShowing() && loadingDialog2 != null)) {
					loadingDialog2 = new ListDialog(getActivity(), R.style.Dialog);
				} else {
					return;
				}

				loadingDialog2.setCustomText(TextResolver
						.resolve(""));
				loadingDialog2.setFirstListener(new ListDialog.OnFirstClickListener() {

					@Override
					public void onAction() {
						// With no current user, the first action does a login-gated launch of this
						// same activity. Otherwise it sends the request whose response 4 removes
						// the row.
						if (MyApplication.currentUser == null) {
							ActivityLauncher
									.startActivityIfLoggedInWithFlag(
											getActivity(),
											getActivity().getClass(),
											TextResolver
													.resolve(""),
											true);
						} else {
							RequestFactory
									.buildPagedRequest(appointment
											.getTimestamp().longValue(), 0)
									.send(getSelf(), 4,
											TextResolver
													.resolve(""));
						}

					}

				});
				loadingDialog2.show();
				break;
			}
		}
	};

	public static DateListFragment newInstance(int pageNumber) {
		Bundle args = new Bundle();
		// The page number goes into the arguments bundle, which Android keeps when it recreates
		// the fragment.
		args.putInt(TextResolver.resolve(""),
				pageNumber);
		DateListFragment fragment = new DateListFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This cast runs outside the try, so a host that is not a DateListActivity fails with a
		// plain ClassCastException before the Callback check.
		this.activity = (DateListActivity) activity;
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			callback = (Callback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					activity.toString()
							+ TextResolver
									.resolve(""));
		}
	}

	public interface Callback {
		public void select(int activePosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and loaded only once and reused on later calls. initViews must run
		// before loadData2, because loadData2 uses the adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.yh_datelist_nearby_listview,
					container, false);

			initViews();
			loadData2();
		}

		// A reused view may still belong to its old container, and Android refuses to add a view
		// that already has a parent, so it is detached first.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null)
			viewGroup.removeView(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void loadData() {

	}

	private void initViews() {
		listView = (RefreshListView) rootView.findViewById(R.id.date_lv);
		emptyText = (TextView) rootView.findViewById(R.id.date_lv_nullTx);
		emptyText.setText(TextResolver
				.resolve(""));
		initListeners();
		// The adapter starts on the list of the empty CityDate the field creates, and gets the
		// handler that receives its row clicks.
		adapter = new DateListAdapter(getActivity(), cityDate.getMessages(), handler);
		listView.setAdapter(adapter);
	}

	private void initListeners() {
		listView.showRefreshing();
		listView.setOnRefreshListener(this.refreshListener);
		listView.setOnMyScrollListener(activity.scrollListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
	}

	protected void loadData2() {
		cache = new CacheStore<CityDate>();
		cityDate = cache.get(TextResolver.resolve(""));
		// Cached data, when present, is shown at once while the request below refreshes it.
		if (cityDate != null) {
			adapter.setMessages(cityDate.getMessages());
		}
		requestNearby();
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		super.onResponse(response, requestId);

		JSONObject message = response.getJson();

		switch (requestId) {

		case 21:
			// optInt returns 0 for a missing key, so a response without that field counts as
			// success.
			if (message.optInt(TextResolver
					.resolve("")) == 0) {
				cityDate = JsonBeanParser.parseCityDate(response.getJson());
				// Visibility is decided before theme pushes are merged, so a page with no messages
				// shows the empty text even if pushes are then added.
				emptyText
						.setVisibility(cityDate.getMessages().isEmpty() ? View.VISIBLE
								: View.GONE);
				mergeMessages(cityDate.getMessages(), response.getJson());
				finishRefresh();
				CacheStore
						.put(TextResolver
								.resolve(""),
								cityDate);
			} else {
				showToast(message.optString(TextResolver
						.resolve("")));
			}
			break;

		case 22:
			if (message.optInt(TextResolver
					.resolve("")) == 0) {
				CityDate moreDate2 = JsonBeanParser.parseCityDate(response
						.getJson());
				// Pushes are merged into the new page alone before it is appended, so a push
				// anchored to a timestamp on an earlier page finds no match and is left out.
				mergeMessages(moreDate2.getMessages(), response.getJson());
				cityDate.getMessages().addAll(moreDate2.getMessages());
				cityDate.setHasMore(moreDate2.hasMore());
				cityDate.setCursor(moreDate2.getCursor());
				finishLoadMore();
			} else {
				showToast(message.optString(TextResolver
						.resolve("")));
			}
			break;
		case 444:
			// Dismisses the loading shown by placeOrder, whatever the result.
			dismissLoading();
			if (message.optInt(TextResolver
					.resolve("")) == 0) {
				if (!MyApplication.isLoggedIn()) {
					MyApplication.userConfig.setUsedCount(MyApplication.userConfig.getUsedCount() + 1);
					Logger.log(TextResolver.resolve(""),
							TextResolver
									.resolve("")
									+ MyApplication.userConfig.getUsedCount());
				}

				RongMessageHelper.saveConversationFlags("" + selectedMessage.getTarget().getId(), null,
						true, false, "" + selectedMessage.getTimestamp());

				String cmd = TextResolver
						.resolve("");
				// Long.parseLong needs that response field as a decimal string; anything else
				// throws NumberFormatException.
				String extra = JsonBuilder.buildOrderJson(TextResolver.resolve(""),
								selectedMessage.getTimestamp(), Long
								.parseLong(message.optString(TextResolver
										.resolve(""))),
								MyApplication.currentUser.getId(),
								TextResolver
										.resolve(""));
				RongMessageHelper
						.sendTextMessage(cmd, "" + selectedMessage.getTarget().getId(), extra,
								null, 0);

				RongMessageHelper.initConversationCount("" + selectedMessage.getTarget().getId(), 1);
				RongMessageHelper.consumePendingNotice("" + selectedMessage.getTarget().getId());

				Analytics.onDatePaid();

				// Pay type 1 marks the row as paid, so onItemClick then shows a toast instead of
				// ordering again.
				selectedMessage.setPayType(1);
				adapter.notifyDataSetChanged();
				showToast(TextResolver
						.resolve(""));
			} else {
				showToast(message.optString(TextResolver
						.resolve("")));
			}
			break;
		case 4:
			if (message.optInt(TextResolver
					.resolve("")) == 0) {
				// removeItem takes an int, so List.remove(int) drops the row by position, not by
				// matching element.
				removeItem(pendingIndex);
			} else {
				showToast(message.optString(TextResolver
						.resolve("")));
			}
			break;
		}
	}

	// Theme pushes go after the message with the matching timestamp,
	// at the top for -1 and at the end when no timestamp is given.
	private void mergeMessages(List<AppointmentMessage> messages,
			JSONObject response) {

		List<DateThemePush> themePushes = JsonBeanParser
				.parseDateThemePushes(response);
		for (int i = 0; i < themePushes.size(); i++) {
			DateThemePush push = themePushes.get(i);

			AppointmentMessage msg = new AppointmentMessage();
			msg.setContent(TextResolver
					.resolve(""));
			msg.setTitle(push.getTitle());
			if (push.getAnchorTimestamp() == null) {
				messages.add(msg);
			} else {
				if (push.getAnchorTimestamp() == -1) {
					messages.add(0, msg);
				} else {
					// Only the first matching message gets the push, and with no match the push is
					// not added. Pushes are handled in order, so two anchored at 5 over [A(5),
					// B(7)] give [A, P2, P1, B], and two with -1 end with the later one first.
					for (int j = 0; j < messages.size(); j++) {
						if (messages.get(j).getTimestamp() != null
								&& messages.get(j).getTimestamp()
										.equals(push.getAnchorTimestamp())) {
							messages.add(j + 1, msg);
							break;
						}

					}

				}
			}

		}
	}

	private void removeItem(int pendingIndex2) {
		cityDate.getMessages().remove(pendingIndex2);
		adapter.refreshItem(pendingIndex2);
	}

	@Override
	public void onError(int requestId) {
		super.onError(requestId);

		// Both the header and the footer are reset, since either a refresh or a page load may have
		// failed.
		listView.resetRefreshState();
		listView.resetFooterState();
	}

	private void finishLoadMore() {
		adapter.setMessages(cityDate.getMessages());
		listView.resetFooterState();
		if (cityDate.hasMore())
			listView.setOnLoadListener(loadListener);
		else
			listView.setCanLoadMore(false);
	}

	private void finishRefresh() {
		adapter.setMessages(cityDate.getMessages());
		listView.resetRefreshState();
		// Unlike finishLoadMore, this turns load-more back on, because an earlier last page may
		// have turned it off.
		if (cityDate.hasMore()) {
			listView.setOnLoadListener(loadListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			// Cancels a pending request by tag and resets the footer, so a page load and a refresh
			// do not run together.
			cancelRequest(TextResolver
					.resolve(""));
			listView.resetFooterState();
			if (NetworkUtils.isNetworkAvailable(getActivity()))
				requestNearby();
			else {
				// When offline, the header is reset after 200 ms through a new Handler, and a
				// centered toast is shown.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.log(
								TextResolver
										.resolve(""),
								TextResolver
										.resolve(""));
						listView.resetRefreshState();
					}
				}, 200);
				showToastCentered(TextResolver
						.resolve(""));
			}
		}

	};
	RefreshListView.LoadListener loadListener = new RefreshListView.LoadListener() {

		@Override
		public void onLoad() {
			cancelRequest(TextResolver
					.resolve(""));
			// Resets the header so a refresh and a page load do not run together.
			listView.resetRefreshState();

			MobclickAgent.onEvent(getActivity(),
					TextResolver.resolve(""));
			if (NetworkUtils.isNetworkAvailable(getActivity()))
				requestMore();
			else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetFooterState();
					}
				}, 200);
				showToastCentered(TextResolver
						.resolve(""));
			}
		}
	};

	private AppointmentMessage selectedMessage;

	/**
	 * Created at construction so initViews can hand its list to the adapter before any data
	 * arrives. Response 21 replaces it.
	 */
	private CityDate cityDate = new CityDate();

	protected void requestNearby() {
		Logger.log(TextResolver.resolve(""),
				TextResolver.resolve(""));
		Integer lookFor;
		if (MyApplication.currentUser == null) {
			lookFor = 2;
		} else {
			lookFor = MyApplication.currentUser.getGender();
		}
		// swap 0 and 1, anything else becomes 2
		if (lookFor != null && lookFor == 0) {
			lookFor = 1;
		} else if (lookFor != null && lookFor == 1) {
			lookFor = 0;
		} else {
			lookFor = 2;
		}
		// Request 21 sends a fixed first argument, while requestMore sends the cursor of the last
		// page instead.
		RequestFactory.buildSaveRequest(
				TextResolver.resolve(""), lookFor,
				PrefUtils
						.readAppInt(
								TextResolver
										.resolve(""),
								0),
				PrefUtils
						.readAppInt(
								TextResolver
										.resolve(""),
								0),
				PrefUtils
						.readAppInt(
								TextResolver
										.resolve(""),
								-1),
				PrefUtils
						.readAppString(
								TextResolver
										.resolve(""),
								TextResolver
										.resolve("")),
				PrefUtils.loadAppString(TextResolver
						.resolve("")),
				PrefUtils.loadAppString(TextResolver
						.resolve("")))
				.send(getSelf(), 21,
						TextResolver.resolve(""));
	}

	protected void requestMore() {
		Logger.log(TextResolver.resolve(""),
				TextResolver.resolve(""));
		Integer lookFor;
		if (MyApplication.currentUser == null) {
			lookFor = 2;
		} else {
			lookFor = MyApplication.currentUser.getGender();
		}
		// swap 0 and 1, anything else becomes 2
		if (lookFor != null && lookFor == 0) {
			lookFor = 1;
		} else if (lookFor != null && lookFor == 1) {
			lookFor = 0;
		} else {
			lookFor = 2;
		}
		// The cursor is taken from cityDate, which response 22 updates. For example, cursor 40 is
		// sent as "40".
		RequestFactory.buildSaveRequest(
				cityDate.getCursor() + "", lookFor,
				PrefUtils
						.readAppInt(
								TextResolver
										.resolve(""),
								0),
				PrefUtils
						.readAppInt(
								TextResolver
										.resolve(""),
								0),
				PrefUtils
						.readAppInt(
								TextResolver
										.resolve(""),
								-1),
				PrefUtils
						.readAppString(
								TextResolver
										.resolve(""),
								TextResolver
										.resolve("")),
				PrefUtils.loadAppString(TextResolver
						.resolve("")),
				PrefUtils.loadAppString(TextResolver
						.resolve("")))
				.send(getSelf(), 22,
						TextResolver.resolve(""));
	}

	private void onItemClick(AppointmentMessage message) {
		int payTypeNew = message.getState();
		// A row whose target is the current user only shows a toast. Otherwise state 0 with pay
		// type 0 places an order, pay type 1 and states 1 to 6 show toasts, and other states do
		// nothing.
		if (message.getTarget().getId().longValue() == MyApplication.getCurrentUserId().longValue()) {
			showToast(TextResolver.resolve(""));

		} else {
			switch (payTypeNew) {
			case 0:
				if (message.getPayType().intValue() == 0) {
					placeOrder(message);
				} else if (message.getPayType().intValue() == 1) {
					showToast(TextResolver.resolve(""));
				}
				break;
			case 1:
				showToast(TextResolver.resolve(""));
				break;
			case 2:
				showToast(TextResolver.resolve(""));
				break;
			case 3:
				showToast(TextResolver.resolve(""));
				break;
			case 4:
			case 5:
			case 6:
				showToast(TextResolver.resolve(""));
				break;
			}
		}
	}

	protected void placeOrder(AppointmentMessage dateMessage) {
		Double price = dateMessage.getPrice();
		// intValue truncates, so a price of 0.5 counts as 0 and a guest may order, while a price
		// of 1.0 sends a guest to VipActivity.
		if (!MyApplication.isLoggedIn() && price != null && price.intValue() != 0) {
			launchActivity(VipActivity.class);
		} else {
			showLoading(TextResolver
					.resolve(""));
			RequestFactory.buildSearchRequest(
					dateMessage.getTimestamp(), null, null, null, 0L, 0)
					.send(getSelf(), 444,
							TextResolver.resolve(""));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK marks pendingMessage as paid (1), 507 resets it to 0, and any other result
		// leaves it unchanged.
		if (requestCode == 150) {
			if (resultCode == Activity.RESULT_OK) {
				pendingMessage.setPayType(1);
				adapter.notifyDataSetChanged();
			} else if (resultCode == 507) {
				pendingMessage.setPayType(0);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void openOrDownload(String packageName, String url) {
		if (AppUtils.isPackageInstalled(getContext(), packageName)) {
			AppUtils.launchApp(getActivity(), packageName);
			AppUtils.removeFromWhiteList(packageName);
		} else {
			File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			File qfyFile = new File(downloadDir,packageName + TextResolver.resolve(""));
			// A package name holding path parts such as "../" would resolve outside Downloads, so
			// a file that is not directly in that folder stops here.
			if (!isDirectChild(downloadDir, qfyFile)) {
				return;
			}
			if (AppUtils.fileExists(qfyFile)) {
				// An existing file is installed only if it parses as an APK archive. The package
				// is added to the whitelist when an install or download starts, and removed once
				// it is launched.
				if (AppUtils.isApkArchive(getContext(), qfyFile.getPath())) {
					AppUtils.installApk(getContext(), Uri.fromFile(qfyFile));
					AppUtils.addToWhiteList(packageName);
				} else {
					showToast(TextResolver.resolve(""));
				}
			} else {
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					AppUtils.downloadFile(getContext(), url, qfyFile.getName());
					AppUtils.addToWhiteList(packageName);
					Analytics.onAdDownload(packageName);
					showToast(TextResolver.resolve(""));
				} else {
					showToast(TextResolver.resolve(""));
				}
			}
		}
	}

	private static boolean isDirectChild(File dir, File file) {
		try {
			// Compares canonical paths, which resolve ".." and symlinks. For example,
			// Download/sub/x.apk has parent Download/sub and fails. An IOException also counts as
			// outside.
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null && parent.equals(dir.getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}
}
