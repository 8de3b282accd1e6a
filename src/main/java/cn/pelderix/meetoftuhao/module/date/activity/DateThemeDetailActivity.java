/*
 * Shows the detail page of one date theme, whose id comes from the launching intent or from saved
 * state. On create it sizes views from the screen metrics, builds a list with a header view and a
 * section adapter, shows any cached detail, and then requests a fresh copy with request code 211.
 * Replies reach onResponse, which first lets onDetailResponse parse, cache and store parts of the
 * detail in preferences, and then redraws the header and the sections. The header view posts
 * messages to the shared handler to open user pages or the interest list, or to send a follow vote
 * (request code 201). The follow state goes back to the caller as the activity result when the
 * user leaves.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.DateThemeDetailAdapter;
import cn.pelderix.meetoftuhao.module.date.view.DateThemeHeaderView;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.DetailListView;

import cn.pelderix.meetoftuhao.request.RequestFactory;

import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DateThemeDetailActivity extends BaseActivity {
	/**
	 * Numeric id held as a string; requestDetail and the vote requests parse it with
	 * Long.parseLong.
	 */
	private String themeId;

	private CacheStore<DateThemeDetail> cache;

	/**
	 * Stays null until a cached copy or a successful 211 reply arrives; the create-date click and
	 * setResultData check for this.
	 */
	private DateThemeDetail detail;

	private DetailListView listView;

	private LinearLayout backLayout;
	private RelativeLayout topClickLayout;
	private TextView topText;
	private RelativeLayout mapButton;

	private RelativeLayout createDateLayout;
	/**
	 * Caller's list position, or -1 when none was passed; onResponse does its position bookkeeping
	 * only when this is not -1.
	 */
	private int requestPosition;

	private DateThemeHeaderView headerView;

	private DateThemeDetailAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestPosition = getIntent().getIntExtra(TextResolver.resolve(""), -1);
		themeId = getIntent().getStringExtra(TextResolver.resolve(""));
		if (themeId == null) {
			// Fallback for a recreated activity: the id is restored from what onSaveInstanceState
			// stored.
			themeId = savedInstanceState.getString(TextResolver.resolve(""));
		}

		setContentView(R.layout.yh_date_theme_detail_list);

		ScreenMetrics deviceInfo = MyApplication.deviceInfo;
		// Keeps the cover image at a 312:720 height-to-width ratio, e.g. a 1080 px wide screen
		// gives 312 * 1080 / 720 = 468 px. Multiplying before dividing avoids losing precision in
		// integer math.
		imageHeight = 312 * deviceInfo.screenWidth / 720;
		// Must be set before initViews, which copies it into the map button's layout width.
		mapWidth = deviceInfo.dpToPx(89);

		// Order matters: initList needs listView from initViews, and loadData needs the adapter
		// and headerView created by initList.
		initViews();

		initList();

		bindClickListeners();

		loadData();
	}

	private int imageHeight;

	private int mapWidth;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(TextResolver.resolve(""), themeId);
	}

	private void initViews() {
		mapButton = (RelativeLayout) findViewById(R.id.yh_theme_detail_map_btn);

		backLayout = (LinearLayout) findViewById(R.id.yh_theme_detail_back_ly);
		topClickLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_topclick_rl);
		topText = (TextView) findViewById(R.id.yh_theme_detail_top_tx);
		mapButton.getLayoutParams().width = mapWidth;

		listView = (DetailListView) findViewById(R.id.yh_theme_detail_listview);

		createDateLayout = (RelativeLayout) findViewById(R.id.yh_theme_detail_create_date_rl);

	}

	private void initList() {
		// The header gets the handler, so taps inside it come back here as messages 10, 11 and 12.
		headerView = new DateThemeHeaderView(this, handler);
		listView.addHeaderView(headerView.rootView);

		ArrayList<LongContentSection> contentSections = new ArrayList<LongContentSection>();
		adapter = new DateThemeDetailAdapter(this, contentSections);

		// In review mode no adapter is attached, so sections are not shown even though the adapter
		// still receives them.
		listView.setAdapter(MyApplication.userConfig != null
				&& MyApplication.userConfig.isReviewMode() ? null : adapter);

		// Turns off pull-to-refresh and load-more; the page is filled by one request.
		listView.setCanLoadMore(false);
		listView.setCanRefresh(false);

		listView.setOnRefreshListener(null);
		listView.setOnLoadListener(null);

		// Swiping down shows the create-date bar, swiping up hides it
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						downX = event.getX();
						downY = event.getY();
						break;
					case MotionEvent.ACTION_UP:
						// Uses a 25 px threshold measured from the press point to the last move.
						// For example, a press at y=100 and a last move at y=140 give +40 and show
						// the bar; a last move at y=110 gives +10 and changes nothing.
						if (moveY - downY > 0
								&& Math.abs(moveY - downY) > 25) {
							showBottomBar();
						} else if (moveY - downY < 0
								&& Math.abs(moveY - downY) > 25) {
							hideBottomBar();
						}

						break;
					case MotionEvent.ACTION_MOVE:
						moveX = event.getX();
						moveY = event.getY();
						break;
				}
				// Returning false leaves the event to the list, so it still scrolls normally.
				return false;
			}

		});

	}

	private float downX, downY;
	private float moveX, moveY;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls, such as the one in refreshViews,
		// read the newest extras.
		setIntent(intent);
	}

	/**
	 * Follow state asked for by the last vote (1 follow, 0 unfollow); onResponse reads it for code
	 * 201 to adjust the count. It stays null until a vote is sent.
	 */
	private Integer favoriteState;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void showBottomBar() {
		// Acts only after a hide has fully finished (barState 2), so a swipe down while the fade
		// is still running does nothing.
		if (barState == 2) {
			if (createDateLayout != null) {
				if (createDateLayout.getVisibility() == View.GONE) {
					barState = 1;
					createDateLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 1 means the bar is shown or fading out; 2 means the fade has ended and the bar is gone.
	 */
	private int barState = 1;

	private void hideBottomBar() {
		// barState changes only in onAnimationEnd, so during the 300 ms fade the bar still counts
		// as visible.
		if (barState == 1) {
			if (createDateLayout != null) {
				if (createDateLayout.getVisibility() == View.VISIBLE) {
					Animation alphaAnimation1 = new AlphaAnimation(1.0f, 0.0f);
					alphaAnimation1.setDuration(300);
					createDateLayout.startAnimation(alphaAnimation1);
					alphaAnimation1
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// An alpha animation does not change visibility by itself;
									// without this the bar would appear again once the fade ended.
									createDateLayout.setVisibility(View.GONE);

									barState = 2;
								}
							});
				}
			}
		}
	}

	private void bindClickListeners() {
		backLayout.setOnClickListener(clickListener);
		topClickLayout.setOnClickListener(clickListener);
		mapButton.setOnClickListener(clickListener);
		createDateLayout.setOnClickListener(clickListener);
	}

	private void loadData() {
		// The key is a prefix plus themeId, the same form onDetailResponse uses when it stores the
		// parsed detail.
		cache = new CacheStore<DateThemeDetail>();
		detail = cache.get(TextResolver.resolve("") + themeId);
		// The cached copy is shown at once, and the network request below is still sent to replace
		// it.
		if (detail != null) {
			refreshViews();
			adapter.setSections(detail.getContentSections());
		}

		requestDetail();
	}

	private void requestDetail() {
		showLoadingDialog(TextResolver.resolve(""));
		// The reply comes back through onResponse with request code 211.
		RequestFactory.buildFollowRequest(Long.parseLong(themeId)).send(this,
				211, TextResolver.resolve(""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends an automatic follow when the per-user flag set by the create-date click is on, a
		// detail is loaded, and the theme is not yet followed.
		if (MyApplication.currentUser != null
				&& PrefUtils.readAppBoolean(TextResolver.resolve("")
								+ MyApplication.getCurrentUserId(), false)
				&& detail != null && !detail.isFollowed()) {

			handler.obtainMessage(111)
					.sendToTarget();
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 11:

					// Message 11 carries the tapped user. A logged-out user is routed through the
					// login-checked launcher instead of opening a profile.
					User user = (User) msg.obj;
					if (MyApplication.currentUser == null) {
						ActivityLauncher.startActivityIfLoggedInWithFlag(
								getSelf(), DateThemeDetailActivity.class,
								TextResolver.resolve(""), true);

						return;
					}
					if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
						startActivity2(MeHomeActivity.class);
						return;
					}
					// The other user's id is stored before OthersHomeActivity opens.
					PrefUtils.saveAppLong(TextResolver.resolve(""),
							user.getUserId().longValue());

					startActivity2(OthersHomeActivity.class);

					break;
				case 12:
					// Message 12 stores themeId before InterestListActivity opens.
					PrefUtils.saveAppString(TextResolver.resolve(""), themeId);

					startActivity2(InterestListActivity.class);

					break;

				case 10:
					// Message 10 carries the requested state, and the vote takes the opposite
					// code, as case 111 shows (state 1 is sent as 0). Any value other than 1 is
					// sent as 1, e.g. obj 0 sends 1.
					favoriteState = (Integer) msg.obj;

					int favorite = favoriteState == 1 ? 0
							: (favoriteState == 0 ? 1 : 1);

					showLoadingDialog(TextResolver.resolve(""));

					RequestFactory.buildVoteRequest(Long.parseLong(themeId),
							favorite).send(getSelf(),
							201, TextResolver.resolve(""));

					break;

				case 111:

					// Automatic follow from onResume: state 1, so a successful reply raises the
					// count.
					favoriteState = 1;

					showLoadingDialog(TextResolver.resolve(""));

					RequestFactory
							.buildVoteRequest(Long.parseLong(themeId),
									0).send(getSelf(),
									201, TextResolver.resolve(""));

					break;

			}
		}

	};

	View.OnClickListener emptyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The result is set before finish so the caller receives the follow state.
			if (id == backLayout.getId()) {
				setResultData();
				finish();
			} else if (id == topClickLayout.getId()) {
				listView.smoothScrollToPosition(0);
			} else if (id == mapButton.getId()) {
				// refreshViews makes the map button visible only when the coordinates are usable,
				// and passes those coordinates with the name and address.
				Intent intent = new Intent(DateThemeDetailActivity.this,
						DateMapActivity.class);
				intent.putExtra(TextResolver.resolve(""),
						detail.getLatitude());
				intent.putExtra(TextResolver.resolve(""),
						detail.getLongitude());
				intent.putExtra(TextResolver.resolve(""),
						detail.getAddress());
				intent.putExtra(TextResolver.resolve(""),
						detail.getName());
				intent.putExtra(TextResolver.resolve(""),
						TextResolver.resolve(""));

				startActivity(intent);
			} else if (id == createDateLayout.getId()) {
				// Ignored until some detail is loaded, because every value stored below comes from
				// it.
				if (detail == null) {
					return;
				}
				PrefUtils.saveAppString(TextResolver.resolve(""),
						"" + themeId);
				PrefUtils.saveAppString(TextResolver.resolve(""),
						detail.getName());
				// Missing coordinates are stored as null rather than as the text "null".
				PrefUtils.saveAppString(
						TextResolver.resolve(""), detail.getLongitude() == null ? null : ( "" + detail.getLongitude()));
				PrefUtils.saveAppString(
						TextResolver.resolve(""), detail.getLatitude() == null ? null : ( "" + detail.getLatitude()));
				PrefUtils.saveAppString(TextResolver.resolve(""),
						"" + detail.getImageUrl());
				PrefUtils.saveAppString(TextResolver.resolve(""),
						"" + detail.getThemeType());
				// Flag read by onResume to follow the theme automatically on return.
				if (MyApplication.currentUser != null && !detail.isFollowed()) {
					PrefUtils.saveAppBoolean(
							TextResolver.resolve("")
									+ MyApplication.getCurrentUserId(),
							true);
				}

				startActivity2(CreateDateActivity.class);
			}
		}

	};

	/**
	 * Handles only a successful 211 reply: it parses and caches the detail, then stores the name,
	 * the first section's content (null when there are no sections) and the image URL.
	 */
	public void onDetailResponse(ApiResponse response, int requestCode) {
		switch (requestCode) {
			case 211:
				// org.json's optInt returns 0 when the key is missing, so a missing status also
				// counts as success.
				if (response.getJson()
						.optInt(TextResolver.resolve("")) == 0) {
					detail = JsonBeanParser.parseDateThemeDetail(response
							.getJson());
					CacheStore.put(TextResolver.resolve("")
							+ themeId, detail);

					List<LongContentSection> beens = detail
							.getContentSections();

					PrefUtils.saveAppString(
							TextResolver.resolve(""),
							detail.getName());
					PrefUtils.saveAppString(TextResolver.resolve(""),
							beens.size() == 0 ? null : beens.get(0).getContent());
					PrefUtils.saveAppString(
							TextResolver.resolve(""),
							detail.getImageUrl());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		// Must run first so detail already holds the new data when refreshViews and setSections
		// read it below.
		onDetailResponse(response, requestCode);
		JSONObject jsonObject = response.getJson();
		switch (requestCode) {
			case 211:
				if (jsonObject
						.optInt(TextResolver.resolve("")) == 0) {
					Logger.log(TextResolver.resolve(""),
							"" + detail.getInterestCount());

					refreshViews();

					adapter.setSections(detail.getContentSections());
				} else {
					showToast2(jsonObject
							.optString(TextResolver.resolve("")));
				}

				// The loading dialog is closed after both outcomes.
				dismissLoadingDialog();
				break;
			case 201:
				dismissLoadingDialog();
				if (jsonObject.optInt(TextResolver.resolve("")) == 0) {
					// The count is changed locally by one instead of fetched again, e.g. 5 becomes
					// 6 after a follow.
					headerView.updateUser(favoriteState.intValue(),
							MyApplication.currentUser, 0);

					if (1 == favoriteState) {
						headerView.interestCount++;
						if (detail != null) {
							detail.setFollowed(true);
						}
					} else if (favoriteState == 0) {
						headerView.interestCount--;
						if (detail != null) {
							detail.setFollowed(false);
						}
						// Clearing the flag stops onResume from re-following a theme the user has
						// just unfollowed.
						PrefUtils.saveAppBoolean(
								TextResolver.resolve("")
										+ MyApplication.getCurrentUserId(),
								false);
					}
					headerView.setInterestCount(headerView.interestCount);

					headerView.setInterestState(favoriteState);

					// After an unfollow the caller's position is stored; after a follow -1 is
					// stored in its place.
					if (favoriteState == 0
							&& requestPosition != -1) {
						PrefUtils
								.saveAppInt(TextResolver.resolve(""),
										requestPosition);
					} else if (favoriteState == 1
							&& requestPosition != -1) {
						PrefUtils
								.saveAppInt(TextResolver.resolve(""), -1);
					}
				} else {
					showToast2(jsonObject
							.optString(TextResolver.resolve("")));
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onError(int requestCode) {
		super.onError(requestCode);
	}

	@Override
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		// Ensures the back key also returns the follow state to the caller.
		setResultData();
		return super.handleBackKey(keyCode, event);
	}

	private void refreshViews() {
		topText.setText(detail.getName());
		// The map is hidden when longitude is null or NaN, or latitude is 0 or NaN, e.g. latitude
		// 0.0 hides it.
		if (detail.getLongitude() == null
				|| detail.getLongitude().isNaN()
				|| (detail.getLatitude() == 0 || detail.getLatitude().isNaN())) {
			mapButton.setVisibility(View.GONE);
		} else {
			mapButton.setVisibility(View.VISIBLE);
		}

		// The create-date bar shows unless the intent explicitly passes false.
		if (getIntent().getBooleanExtra(TextResolver.resolve(""), true)) {
			createDateLayout.setVisibility(View.VISIBLE);
		} else {
			createDateLayout.setVisibility(View.GONE);
		}

		headerView.coverImage.getLayoutParams().height = imageHeight;
		headerView.coverImage.setImageURI(Uri
				.parse(GeneralUtils.normalizeScheme(detail.getImageUrl())));

		List<User> users = detail.getUsers();

		long count = detail.getUserCount();
		// refreshViews can run twice (cached copy, then the network copy), so old user views are
		// removed before they are bound again.
		if (headerView.userContainer.getChildCount() > 0) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
			headerView.userContainer.removeAllViews();
		}

		headerView.bindUsers(detail.getName(), users,
				detail.isFollowed(), count);
	}

	protected void setResultData() {
		// With no detail loaded no result is set, and the caller gets the default result.
		if (detail != null) {
			Intent intent = new Intent();
			intent.putExtra(TextResolver.resolve(""),
					detail.isFollowed());

			setResult(Activity.RESULT_OK, intent);
		}
	}

}
