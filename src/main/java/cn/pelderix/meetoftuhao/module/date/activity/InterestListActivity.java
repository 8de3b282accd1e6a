/*
 * Shows a paged list of users for the current user id, fetched by a vote request whose sex filter
 * comes from the signed-in user's member type. From the list the viewer can open a user's home
 * page or send that user a rich share message through RongIM. onCreate seeds the adapter from a
 * cached list, then sends request code 31 for the first page. onResponse first lets parseResponse
 * parse and cache a 31 page, then updates the adapter, while code 32 appends the page after
 * lastId. The adapter holds the handler, whose messages 11, 12 and 30 open a profile, open the
 * share dialog and reload from the top.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView3;
import cn.pelderix.meetoftuhao.module.date.adapter.InterestAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ShareMessageDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class InterestListActivity extends BaseActivity{
	private InterestAdapter adapter;
	private RefreshListView listView;
	private LinearLayout selectLayout;
	
	/**
	 * Cursor for the next page: set by every successful 31 and 32 response and passed as the
	 * offset of the load-more request, while 31 requests always ask from 0.
	 */
	private long lastId;
	private boolean hasMore;
	private CacheStore<InterestList> interestCache;
	/**
	 * Shared by parseResponse and onResponse: a 31 response replaces it and a 32 response appends
	 * to it, so updateLoadMode and load-more assume a page has already arrived.
	 */
	private InterestList interestList;
	private long userId;
	/**
	 * Sex filter sent with every vote request; onCreate replaces the initial -1 with 0, 1 or 2
	 * before any request is built.
	 */
	private Integer sexType = -1;
	private TopBarView3 topBar;
	
	private String content;
	private String imageUrl;
	/**
	 * Built anew on each message 12; the confirm and cancel clicks read it back.
	 */
	private ShareMessageDialog inviteDialog;
	private String avatarUrl;
	/**
	 * Recipient set by message 12 and required to be non-null by sendShareMessage.
	 */
	private User selectedUser;
	
	private RelativeLayout floatLayout;
	private RelativeLayout overflowBgLayout;
	private TranslateAnimation showFloatAnimation;
	private TranslateAnimation hideFloatAnimation;
	private RadioButton allSexRadio;
	private RadioButton maleSexRadio;
	private RadioButton femaleSexRadio;
	private RadioGroup sexRadioGroup;
	
	private String sexPrefKey = TextResolver.a("");
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The back arrow closes the open panel instead of leaving the screen.
			case R.id.top_main_left_ll:
				if (floatShowing) {
					dismissFloat(selectLayout);
				} else {
					finish();
				}
				break;
			// The finish text acts only while the panel is open: it closes the panel, stores the
			// radio choice and posts 30 to reload from the top.
			case R.id.top_main_finish_tx:
				if (floatShowing) {
					dismissFloat(selectLayout);
					saveSexSelection();
					handler.obtainMessage(30).sendToTarget();
				}
				break;
			case R.id.yh_invite_share_msg_confirm_btn:

				// Typed text wins; an empty edit falls back to a stored default message.
				String msg = null;

				if (inviteDialog != null
						&& !TextUtils.isEmpty(inviteDialog.messageEdit.getText()
								.toString())) {
					msg = inviteDialog.messageEdit.getText().toString();
				} else {
					msg = PrefUtils
							.loadAppString(TextResolver.a(""));
				}

				sendShareMessage(msg);

				inviteDialog.dismiss();
				break;
			case R.id.yh_invite_share_msg_cancle_btn:

				if (inviteDialog != null && inviteDialog.isShowing()) {
					inviteDialog.dismiss();
				}

				break;
			}
		}
	};
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:

				User user = (User) msg.obj;

				// Tapping one's own entry opens MeHomeActivity; any other user's id is stored in
				// preferences before OthersHomeActivity starts, so that screen can read it there.
				if (user.getUserId().longValue() == MyApplication.getCurrentUserId().longValue()) {
					startActivity2(MeHomeActivity.class);
				} else {
					PrefUtils.saveAppLong(
									TextResolver.a(""),
									user.getUserId().longValue());
					startActivity2(OthersHomeActivity.class);
				}

				break;

			case 12:

				selectedUser = (User) msg.obj;

				// Inviting oneself only shows a toast; otherwise the stored avatar, content and
				// image strings feed both the dialog and the later checks in sendShareMessage.
				if (selectedUser.getUserId().longValue() == MyApplication
						.getCurrentUserId().longValue()) {
					showToast2(TextResolver.a(""));
				} else {
					avatarUrl = PrefUtils
							.loadAppString(TextResolver.a(""));
					content = PrefUtils
							.loadAppString(TextResolver.a(""));
					imageUrl = PrefUtils
							.loadAppString(TextResolver.a(""));
					inviteDialog = new ShareMessageDialog(
							getSelf(), R.style.Dialog,
							imageUrl, content);
					inviteDialog.cancelButton.setOnClickListener(clickListener);
					inviteDialog.confirmButton.setOnClickListener(clickListener);
					inviteDialog.extraView.setVisibility(View.GONE);
					inviteDialog.confirmButton.setText(TextResolver.a(""));
					if (!inviteDialog.isShowing()) {
						inviteDialog.show();
					}
				}

				break;
			case 30:
				// Scrolls only when the list is away from the top, stopping any fling before
				// jumping to row 0.
				if (listView.getFirstVisiblePosition() > 0) {
					GeneralUtils.stopListViewFling(listView);
					listView.setSelectionFromTop(0, 0);
				}

				// Ends the header refresh state, then requests the first page again under code 31.
				listView.completeRefresh();
				RequestFactory
						.buildVoteRequest(userId, 0L, sexType.intValue())
						.send(getSelf(),
								31,
								TextResolver.a(""));
				break;
			}
		}
	};

	
	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {

		@Override
		public void onRefresh() {
			// Pull-to-refresh clears the footer state, then asks for the first page (offset 0)
			// under code 31.
			showMessage(TextResolver.a(""));
			listView.resetFooterState();

			if (NetworkUtils
					.isNetworkAvailable(getSelf())) {
				// 发送请求
				RequestFactory
						.buildVoteRequest(userId, 0L, sexType.intValue())
						.send(getSelf(),
								31,
								TextResolver.a(""));
			} else {
				// Without a network, no request is sent: a toast appears and the header is reset
				// after 200 ms.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetRefreshState();
					}
				}, 200L);
				showCenterToast(TextResolver.a(""));
			}
		}
	};

	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {

		@Override
		public void onLoad() {
			showMessage(TextResolver.a(""));
			// Load-more mirrors refresh: it clears the header state and asks for the page after
			// lastId under code 32.
			listView.resetRefreshState();

			if (NetworkUtils
					.isNetworkAvailable(getSelf())) {
				// 发送请求
				RequestFactory.buildVoteRequest(userId, lastId,
						sexType.intValue()).send(getSelf(),
						32,
						TextResolver.a(""));
			} else {
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						listView.resetFooterState();
					}
				}, 200L);
				showCenterToast(TextResolver.a(""));
			}
		}
	};

	/**
	 * True while the sex panel is shown; the back arrow, back key, finish text and background tap
	 * check it, and dismissFloat clears it.
	 */
	private boolean floatShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a signed-in user, the launcher is asked to open this screen after login and this
		// instance finishes without building any views.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(),
					InterestListActivity.class);
			finish();
		} else {

			// Long.parseLong throws if the stored string is not a number.
			userId = Long
					.parseLong(PrefUtils
							.readAppString(
									TextResolver.a(""),
									TextResolver.a("")));
			setContentView(R.layout.yh_date_theme_interest_list);

			initTopBar();
			bindListView();

			interestCache = new CacheStore<InterestList>();
			// The key is a prefix plus userId, the same key parseResponse writes, so a list cached
			// on a previous visit shows before the network answers; with no cache the adapter
			// starts with null data.
			interestList = interestCache.get(TextResolver
					.a("")
					+ userId);
			if (interestList != null) {
				adapter = new InterestAdapter(getSelf(), interestList
						.getItems(), handler);
			} else {
				adapter = new InterestAdapter(getSelf(), null, handler);
			}
			listView.setAdapter(adapter);
			sexType = MyApplication.currentUser == null ? 2
					: MyApplication.currentUser
							.getMemberType().intValue();
			// member type 0 and 1 are swapped for the request, anything else becomes 2
			if (sexType != null && sexType == 0) {
				sexType = 1;
			} else if (sexType != null && sexType == 1) {
				sexType = 0;
			} else {
				sexType = 2;
			}
			// First page request, offset 0, answered under code 31.
			RequestFactory.buildVoteRequest(userId, 0L, sexType.intValue())
					.send(getSelf(),
							31,
							TextResolver.a(""));

			
			setupListView();

			initFloatViews();
		}
	}
	
	/**
	 * Sends only when a recipient is chosen, the avatar, content and image strings are non-empty
	 * and RongIM is connected; otherwise it does nothing. It opens the private chat, then sends a
	 * RichContentMessage. Its title is a fixed prefix plus the typed text, its body is the stored
	 * content shortened when longer than 60 characters, and its extra is the JSON from
	 * buildMessageExtra.
	 */
	protected void sendShareMessage(String content) {
		if (selectedUser != null && !TextUtils.isEmpty(avatarUrl)
				&& !TextUtils.isEmpty(this.content)
				&& !TextUtils.isEmpty(imageUrl)
				&& RongIM
						.getInstance()
						.getCurrentConnectionStatus()
						.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
			long receiverId = selectedUser.getUserId();

			RongIM.getInstance().startPrivateChat(getSelf(),
					"" + receiverId, "" + selectedUser.getAddress());

			RichContentMessage msg = RichContentMessage.obtain(
					TextResolver.a("")
							+ content,
					this.content.length() > 60 ? this.content.substring(0,
							61) : this.content, imageUrl);
			msg.setExtra(buildMessageExtra(userId));
			RongIM.getInstance().sendMessage(
					Conversation.ConversationType.PRIVATE,
					"" + receiverId,
					msg,
					"",
					"" + userId,
					new RongIMClient.SendMessageCallback() {

						@Override
						public void onSuccess(Object object) {
							// The callback object is cast to Integer and passed to onSent, which
							// records the alert and shows a toast; onError shows a different
							// toast.
							onSent((Integer) object);
						}

						public void onSent(Integer message) {
							TrackingHelper.trackAlert();

							showToast2(TextResolver
									.a(""));
						}

						@Override
						public void onError(Integer msgId,
								RongIMClient.ErrorCode code) {
							showToast2(TextResolver
									.a(""));
						}
					}, null);
		}
	}
	
	/**
	 * Builds a JSON object holding this user's id and one fixed value; a JSONException is only
	 * printed, and whatever was put so far is still returned.
	 */
	private String buildMessageExtra(long userId) {
		JSONObject object = new JSONObject();

		try {
			object.put(TextResolver.a(""),
					userId);
			object.put(TextResolver.a(""),
					TextResolver.a(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return object.toString();
	}
	
	/**
	 * Starts with the header refreshing and load-more off; updateLoadMode turns load-more on only
	 * after a page reports more items.
	 */
	private void setupListView() {
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setOnLoadListener(null);
		listView.setCanLoadMore(false);
	}

	private void bindListView() {
		listView = (RefreshListView) findViewById(R.id.yh_date_theme_interest_lv);
	}

	private void initTopBar() {
		topBar = new TopBarView3(getSelf(),
				findViewById(R.id.yh_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.createDateImage
				.setImageResource(R.drawable.btn_bar_icon_default_normal);
		topBar.finishText.setText(TextResolver
				.a(""));
		topBar.leftLayout.setOnClickListener(clickListener);
		topBar.finishText.setOnClickListener(clickListener);
	}

	/**
	 * Runs before onResponse's own handling. For code 31 with a zero status it replaces
	 * interestList, copies lastId and hasMore from it and caches it under the userId key; other
	 * codes are left to onResponse.
	 */
	public void parseResponse(ApiResponse result,
			int requestCode) {
		switch (requestCode) {
		case 31:
			int code = result.getJson().optInt(TextResolver.a(""));
			if (code == 0) {
				interestList = JsonBeanParser.parseInterestList(result.getJson());
				lastId = interestList.getLastId();
				hasMore = interestList.hasMore();

				// 缓存列表
				CacheStore.put(
						TextResolver.a("")
								+ userId,
						interestList);
			}
			break;
		}
	}

	@Override
	public void onResponse(ApiResponse result,
			int requestCode) {
		parseResponse(result, requestCode);
		// A zero status field means success; any other value shows the response's message text as
		// a toast.
		JSONObject object = result.getJson();
		switch (requestCode) {
		case 31:
			listView.resetRefreshState();
			int code = object.optInt(TextResolver.a(""));
			if (code == 0) {
				// interestList here is the list parseResponse has just filled.
				adapter.setData(interestList.getItems());
				updateLoadMode();
			} else {
				showToast2(object.optString(TextResolver
						.a("")));
			}
			break;
		case 32:
			listView.resetFooterState();
			int code2 = object.optInt(TextResolver.a(""));
			if (code2 == 0) {
				// A 32 page is parsed locally and merged: its hasMore and lastId replace the
				// list's own, and its items are appended, so 20 kept rows plus 20 new ones give
				// 40.
				InterestList interestList2 = JsonBeanParser
						.parseInterestList(result.getJson());
				interestList.setHasMore(interestList2.hasMore());
				interestList.setLastId(interestList2.getLastId());
				interestList.getItems().addAll(
						interestList2.getItems());
				adapter.setData(interestList.getItems());
				lastId = interestList.getLastId();

				updateLoadMode();
			} else {
				showToast2(object.optString(TextResolver
						.a("")));
			}
			break;
		}
	}

	@Override
	public void onError(int requestCode) {
		super.onError(requestCode);
		// Both header and footer are reset because the failed request may be either a 31 refresh
		// or a 32 load-more.
		listView.resetRefreshState();
		listView.resetFooterState();
	}

	/**
	 * Load-more follows the newest hasMore flag; refresh stays enabled either way.
	 */
	private void updateLoadMode() {
		if (interestList.hasMore()) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}

		listView.setCanRefresh(true);
	}
	
	/** Closes the filter panel first if it is open. */
	@Override
	public boolean handleBackKey(int code, KeyEvent event) {
		boolean result = true;

		// After closing the panel it returns false and skips the base handling; otherwise the base
		// class decides.
		if (floatShowing) {
			dismissFloat(selectLayout);
			result = false;
		} else {
			result = super.handleBackKey(code, event);
		}
		
		return result;
	}
	
	/**
	 * Must run after setContentView: it finds the panel views, checks the stored radio button and
	 * wires the background tap and the animations.
	 */
	private void initFloatViews() {
		floatLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_rl);
		overflowBgLayout = (RelativeLayout) findViewById(R.id.interest_overflow_float_bg_rl);
		selectLayout = (LinearLayout) findViewById(R.id.interest_select_ll);
		sexRadioGroup = (RadioGroup) findViewById(R.id.interest_float_sex_rg);
		allSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_all_rb);
		maleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_male_rb);
		femaleSexRadio = (RadioButton) findViewById(R.id.interest_float_sex_female_rb);
		restoreSexSelection();

		// tapping the transparent background closes the panel
		overflowBgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (floatShowing) {
					dismissFloat(selectLayout);
				}
			}
		});
		// keeps taps inside the panel from reaching the background
		selectLayout.setOnClickListener(null);

		initAnimations();
	}

	/**
	 * Clears floatShowing at once, swaps the finish text for the create image and slides the given
	 * view up; floatLayout is hidden only when that animation ends.
	 */
	public void dismissFloat(View startMoving) {
		floatShowing = false;
		topBar.finishText.setVisibility(View.GONE);
		topBar.createDateImage.setVisibility(View.VISIBLE);
		startMoving.startAnimation(hideFloatAnimation);
	}

	private void initAnimations() {
		// Show slides down from one parent height above (-1) to 0 in 200 ms; hide slides from 0 to
		// -1 in 150 ms.
		showFloatAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_PARENT, 0);
		showFloatAnimation.setDuration(200);

		hideFloatAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT,
				0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, -1);
		hideFloatAnimation.setDuration(150);
		hideFloatAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				floatLayout.setVisibility(View.GONE);
			}
		});
	}
	
	private void restoreSexSelection() {
		// 2 = all, 1 = male, otherwise female
		int memberType = PrefUtils.readAppInt(sexPrefKey, 2);
		if (memberType == 2) {
			allSexRadio.setChecked(true);
		} else if (memberType == 1) {
			maleSexRadio.setChecked(true);
		} else {
			femaleSexRadio.setChecked(true);
		}
	}
	
	/**
	 * Maps the checked button back to the stored code: female 0, male 1, anything else including
	 * no selection 2, the inverse of restoreSexSelection.
	 */
	public void saveSexSelection() {
		int currentSex = 2;
		switch (sexRadioGroup.getCheckedRadioButtonId()) {
		case R.id.interest_float_sex_female_rb:
			currentSex = 0;
			break;
		case R.id.interest_float_sex_male_rb:
			currentSex = 1;
			break;
		}
		PrefUtils.saveAppInt(sexPrefKey, currentSex);
	}
	

}
