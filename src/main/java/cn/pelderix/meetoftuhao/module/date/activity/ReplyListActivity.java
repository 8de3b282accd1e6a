/*
 * Shows the replies to one date, whose id is read from app preferences, and handles the actions
 * taken on each reply. Pages of replies are requested with code 111 for a refresh and 115 for
 * load-more, and onResponse parses them into the shared replies list. The nextPage and hasMore
 * fields decide whether load-more is offered. The adapter posts user actions to messageHandler,
 * which stores the chosen reply and its position in currentReply and currentPosition before
 * sending a payment (114) or delete (117) request, so onResponse can update that row when the
 * answer arrives. A successful 114 marks the reply, counts it against the reply limit, saves chat
 * flags for the sender and sends the sender a private text message.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.view.TopBarView3;
import cn.pelderix.meetoftuhao.module.date.adapter.ReplyListAdapter;
import cn.pelderix.meetoftuhao.module.date.view.AgreeDateDialog;
import cn.pelderix.meetoftuhao.module.date.view.GoodsDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.date.view.VipConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtils;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;
import frame.view.RefreshListView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so the top bar's left area and the buy-VIP button both go through
 * onClick.
 */
public class ReplyListActivity extends BaseActivity implements View.OnClickListener {
	private TopBarView3 topBar;
	private RefreshListView listView;

	/**
	 * Backing list shared with the adapter. A refresh replaces this reference and passes it on
	 * through setReplies, while load-more appends in place and only notifies the adapter.
	 */
	private ArrayList<ReplyMessage> replies = new ArrayList<ReplyMessage>();
	private ReplyListAdapter replyAdapter;

	/**
	 * Set by loadDateId before the first page request. Every reply request and the chat message
	 * extra carry it.
	 */
	private long dateId;
	private boolean hasMore;
	/**
	 * The page number the server reports, plus one. For example, a response reporting page 2 makes
	 * the next load-more request ask for page 3.
	 */
	private int nextPage;
	private Button buyVipButton;
	private RelativeLayout buyVipLayout;

	private View headerView;

	private AgreeDateDialog replyDetailDialog;

	private ListDialog confirmDialog;
	/**
	 * The reply whose confirm dialog is open. The dialog listeners read it when a button is
	 * clicked, so it must stay set while that dialog shows.
	 */
	private ReplyMessage pendingReply;

	private VipConfirmDialog vipDialog;
	/**
	 * Index in replies of the reply being paid for or deleted. onResponse writes the updated reply
	 * back at this index, so the list order must not change between request and response.
	 */
	private int currentPosition;
	private ReplyMessage currentReply;
	long unitPrice;
	long totalPrice;
	/**
	 * payPrice equals totalPrice, or totalPrice minus unitPrice when the deduction is selected.
	 */
	long payPrice;
	private boolean showTips = true;
	/**
	 * Conversation state for the sender of a paid reply. It is replaced by an empty map when the
	 * helper returns null, so the lookups after it do not fail.
	 */
	private ConcurrentHashMap<String, Object> sessionCache;
	/**
	 * Amount taken off totalPrice: either zero or unitPrice.
	 */
	private long deductionApplied;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no logged-in user, the activity hands off to ActivityLauncher and finishes before
		// any layout is set or request is sent. The code after this point relies on currentUser
		// being non-null.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(),
					CreateDateActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_date_replylist);
			initTopBar();
			initViews();
			// dateId must be loaded before the first-page request (page 1, code 111), which sends
			// it.
			loadDateId();
			loadReplies(1, 111);
		}
	}

	/**
	 * Fills a GoodsDialog from the goods' image, name and price. Price types 1 and 2 each wrap the
	 * formatted price in their own text; any other type leaves the price text as the dialog had
	 * it.
	 */
	protected void showGoodsDialog(Goods mallGoods) {
		GoodsDialog goodsDialog = new GoodsDialog(getSelf(), R.style.Dialog);
		goodsDialog.goodsImage.setImageURI(Uri.parse(GeneralUtils
				.normalizeScheme(mallGoods.getImageUrl())));
		goodsDialog.goodsName.setText(mallGoods.getName());
		if (mallGoods.getPriceType() == 1) {
			goodsDialog.goodsPrice
					.setText(TextResolver.resolve("")
							+ GeneralUtils
									.formatNumber(mallGoods.getPrice())
							+ TextResolver.resolve(""));
		} else if (mallGoods.getPriceType() == 2) {
			goodsDialog.goodsPrice
					.setText(TextResolver.resolve("")
							+ GeneralUtils
									.formatNumber(mallGoods.getPrice())
							+ TextResolver.resolve(""));
		}
		goodsDialog.show();
	}

	// Actions posted by the reply list adapter
	private Handler messageHandler = new Handler() {
		@Override
		@SuppressLint("ResourceAsColor")
		public void handleMessage(Message m) {
			// Each what value is one adapter action. obj carries the ReplyMessage, and for 41 and
			// 42 arg1 carries its list position.
			switch (m.what) {
			case 33:
				if (replyDetailDialog != null && replyDetailDialog.isShowing()) {
				}
				break;
			case 35:
				currentReply = (ReplyMessage) m.obj;
				// Opens a private chat keyed by the sender's numeric user id written as a string.
				RongIM.getInstance().startPrivateChat(
						getSelf(),
						"" + currentReply.getSender().getUserId().longValue(),
						currentReply.getSender().getNickname());
				break;
			case 41:
				TrackingHelper.trackTypeChoice(1);
				currentReply = (ReplyMessage) m.obj;
				currentPosition = m.arg1;
				Logger.log(TextResolver.resolve(""),
						TextResolver.resolve("")
								+ MyApplication.userConfig
										.getReplyLimit()
								+ TextResolver.resolve("")
								+ MyApplication.userConfig.getReplyCount());
				// A limit of -1 sends the payment request straight away. Otherwise the request is
				// sent only while the count is below the limit. For example, limit 3 with count 3
				// opens VipActivity instead.
				if (MyApplication.userConfig.getReplyLimit() == -1) {
					requestPayment(currentReply.getId(), dateId, null, null,
							114);
				} else if (MyApplication.userConfig
						.getReplyCount() >= MyApplication.userConfig.getReplyLimit()) {
					startActivityWithClassExtra(VipActivity.class,
							TextResolver.resolve(""),
							ReplyListActivity.class);
				} else {
				requestPayment(currentReply.getId(), dateId, null, null,
						114);
				}
				break;
			case 42:
				// The reply and position are stored so the 117 response can update that row.
				currentReply = (ReplyMessage) m.obj;
				currentPosition = m.arg1;
				TrackingHelper.trackForward();
				deleteReply(currentReply.getId());
				break;
			case 43:
				ReplyMessage unlikeReply = (ReplyMessage) m.obj;
				showGoodsDialog(unlikeReply.getGoods());
				break;
			case 34:
				// The first button shows a toast, redraws the list and sends a request with code
				// 112. The second button shows a loading dialog and sends code 113, whose response
				// only dismisses that dialog.
				pendingReply = (ReplyMessage) m.obj;
				confirmDialog = new ListDialog(ReplyListActivity.this,
						R.style.Dialog);
				confirmDialog.setCustomText(TextResolver.resolve(""));
				confirmDialog.setCustom2Text(TextResolver.resolve(""));
				confirmDialog
						.setFirstListener(new ListDialog.OnFirstClickListener() {

							@Override
							public void onAction() {
								ReplyListActivity.this
										.showToast2(TextResolver.resolve(""));
								replyAdapter.notifyDataSetChanged();
								RequestFactory.buildKeywordLongRequest(
										pendingReply.getId(),
										dateId).send(getSelf(),
										112,
										TextResolver.resolve(""));
							}
						});

				confirmDialog
						.setSecondListener(new ListDialog.OnSecondClickListener() {

							@Override
							public void onAction() {
								ReplyListActivity.this
										.showLoadingDialog(TextResolver.resolve(""));
								RequestFactory.buildNameIdRequest(
										pendingReply.getId(),
										dateId).send(getSelf(),
										113,
										TextResolver.resolve(""));
							}
						});

				confirmDialog.show();
				break;
			}
		}
	};

	protected void deleteReply(String replyId) {
		// The loading dialog is dismissed by the 117 branch of onResponse.
		showLoadingDialog(TextResolver.resolve(""));
		RequestFactory.buildSearchTypedRequest(replyId, 1).send(getSelf(),
				117, TextResolver.resolve(""));
	}

	/**
	 * action is the request code the response comes back under; both callers pass 114. lat and lon
	 * may be null, as both callers pass them.
	 */
	protected void requestPayment(String replyId, long dateId,
			Double lat, Double lon, final int action) {
		showLoadingDialog(TextResolver.resolve(""));
		RequestFactory.buildLocationRequest(replyId, dateId, lat,
				lon).send(getSelf(), action,
				TextResolver.resolve(""));
	}

	private void initViews() {
		listView = (RefreshListView) findViewById(R.id.yh_reply_list_content_listview);
		buyVipButton = (Button) findViewById(R.id.yh_reply_list_buy_vip_btn);
		buyVipLayout = (RelativeLayout) findViewById(R.id.yh_reply_list_buy_vip_rl);
		bindBuyVipListener();
		// The header is added before setupList sets the adapter, because ListView on older
		// platform versions rejects headers added after setAdapter.
		addHeaderView();
		setupList();
	}

	/**
	 * Runs on every resume, so the buy-VIP bar follows a login state that may have changed in
	 * another screen.
	 */
	private void updateVipVisibility() {
		if (MyApplication.isLoggedIn()) {
			buyVipLayout.setVisibility(View.GONE);
		} else {
			buyVipLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindBuyVipListener() {
		buyVipButton.setOnClickListener(this);
	}

	private void addHeaderView() {
		headerView = getSelf().getLayoutInflater().inflate(
				R.layout.yh_date_replylist_header, null);
		listView.addHeaderView(headerView);
	}

	/**
	 * Starts in the refreshing state with load-more off. Load-more is enabled only after a page
	 * response reports more data.
	 */
	private void setupList() {
		listView.showRefreshing();
		listView.setOnRefreshListener(refreshListener);
		listView.setCanRefresh(true);
		listView.setCanLoadMore(false);
		listView.setOnLoadListener(null);
		replyAdapter = new ReplyListAdapter(messageHandler, getSelf(),
				replies);
		listView.setAdapter(replyAdapter);
	}

	/**
	 * requestCode selects how onResponse merges the page: 111 replaces the list and 115 appends to
	 * it.
	 */
	private void loadReplies(int pageNumber, int requestCode) {
		RequestFactory.buildIdCountRequest(dateId, pageNumber).send(
				getSelf(), requestCode);
	}

	public RefreshListView.RefreshListener refreshListener = new RefreshListView.RefreshListener() {
		@Override
		public void onRefresh() {
			showMessage(TextResolver.resolve(""));
			listView.resetFooterState();
			// When offline, no request is sent. The refresh header is reset after 200 ms on a new
			// Handler, and the footer was reset first so a pending load-more does not stay shown.
			if (NetworkUtils.isNetworkAvailable(ReplyListActivity.this
					.getSelf())) {
				loadReplies(1, 111);
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.log(TextResolver.resolve(""),
								TextResolver.resolve(""));
						listView.resetRefreshState();
					}
				}, 200);
				showCenterToast(TextResolver.resolve(""));
			}
		}
	};

	private void initTopBar() {
		topBar = new TopBarView3(getSelf(), findViewById(R.id.yh_reply_list_top));
		topBar.leftLayout.setVisibility(View.VISIBLE);
		topBar.titleText.setVisibility(View.VISIBLE);
		topBar.rightLayout.setVisibility(View.GONE);
		topBar.leftLayout.setOnClickListener(this);
		topBar.titleText.setText(TextResolver.resolve(""));
	}

	RefreshListView.LoadListener loadMoreListener = new RefreshListView.LoadListener() {
		@Override
		public void onLoad() {
			showMessage(TextResolver.resolve(""));
			// Mirrors the refresh listener: the header is reset, then nextPage is requested with
			// code 115, or when offline the footer is reset after 200 ms.
			listView.resetRefreshState();
			if (NetworkUtils.isNetworkAvailable(ReplyListActivity.this
					.getSelf())) {
				loadReplies(nextPage, 115);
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

	/**
	 * The appended rows are already in the adapter's list, so a notify is enough. When the server
	 * reports no more pages, load-more is switched off.
	 */
	private void finishLoadMore() {
		replyAdapter.notifyDataSetChanged();
		listView.resetFooterState();
		if (hasMore) {
			listView.setOnLoadListener(loadMoreListener);
		} else {
			listView.setCanLoadMore(false);
		}

	}

	private void finishRefresh() {
		// The adapter needs the new list because the refresh replaced the replies reference.
		replyAdapter.setReplies(replies);
		listView.resetRefreshState();
		if (hasMore) {
			listView.setOnLoadListener(loadMoreListener);
			listView.setCanLoadMore(true);
		} else {
			listView.setCanLoadMore(false);
		}
		listView.setCanRefresh(true);
	}

	void loadDateId() {
		dateId = PrefUtils.loadAppLong(TextResolver.resolve(""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateVipVisibility();
		// The open deduction dialog is recalculated on resume so its prices and diamond check
		// reflect the current user data.
		if (replyDetailDialog != null && replyDetailDialog.isShowing()) {
			refreshDeductionDialog();
		}
	}

	private void refreshDeductionDialog() {
		// unitPrice comes from calcMaxValue of the reply price, and totalPrice is the price
		// formatted and parsed back as a long.
		unitPrice = GeneralUtils.calcMaxValue(currentReply.getPrice());
		totalPrice = Long
				.parseLong(GeneralUtils.formatNumber(currentReply
						.getPrice().doubleValue()));
		// The description receives ten times unitPrice and unitPrice itself; for example, a
		// unitPrice of 5 gives 50 and 5.
		replyDetailDialog.deductionDescText.setText(GeneralUtils.getFormattedString(
				getSelf(), new String[] { "" + (unitPrice * 10),
						"" + unitPrice },
				R.string.reply_date_deductible_desc));
		payPrice = (Long) totalPrice;
		replyDetailDialog.priceText
				.setText(GeneralUtils.getFormattedString(getSelf(),
						new String[] { "" + totalPrice },
						R.string.agree_date_novip_num));

		// The deduction box's tag holds its selection state, so re-applying it recomputes
		// payPrice.
		updateDeductionSelection(replyDetailDialog.deductionBox.getTag());
	}

	private void updateDeductionSelection(Object deductionType) {
		String type = (String) deductionType;
		// For example, with totalPrice 30 and unitPrice 5: the first branch gives payPrice 30 with
		// nothing deducted, the second gives payPrice 25 with deductionApplied 5, and a tag
		// matching neither keeps the previous payPrice.
		if (TextUtils.equals(type, TextResolver.resolve(""))) {
			// 设置支付钻石值为agreePrice
			payPrice = (Long) totalPrice;
			deductionApplied = (Long) (long) 0;
			replyDetailDialog.deductionBox
					.setImageResource(R.drawable.deduction_box);
			replyDetailDialog.totalText.setText(payPrice
					+ TextResolver.resolve(""));

		} else if (TextUtils.equals(type,
				TextResolver.resolve(""))) {
			payPrice = (Long) (totalPrice - unitPrice);
			deductionApplied = (Long) unitPrice;
			replyDetailDialog.deductionBox
					.setImageResource(R.drawable.deduction_box_selct);
			replyDetailDialog.totalText.setText(payPrice
					+ TextResolver.resolve(""));
		}
		replyDetailDialog.totalText.setText(payPrice
				+ TextResolver.resolve(""));

		// The user's diamonds are compared with payPrice. Enough diamonds hides the recharge hint;
		// too few shows it. In both cases the confirm button's tag records which case applies.
		long myDiamonds = Long.parseLong(GeneralUtils
				.formatNumber(MyApplication.currentUser
						.getDiamonds().doubleValue()));
		if (myDiamonds >= payPrice) {
			replyDetailDialog.rechargeHint.setVisibility(View.GONE);
			replyDetailDialog.confirmButton
					.setText(TextResolver.resolve(""));
			replyDetailDialog.confirmButton.setTag(TextResolver
					.resolve(""));
		} else {
			replyDetailDialog.rechargeHint
					.setVisibility(View.VISIBLE);
			replyDetailDialog.confirmButton
					.setText(TextResolver.resolve(""));
			replyDetailDialog.confirmButton.setTag(TextResolver
					.resolve(""));
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject jo = response.getJson();
		// Dispatches on the code each request was sent with. For 111, 115, 114 and 117, a response
		// code of 0 means success; any other code shows the server's message.
		switch (requestCode) {
		case 111:
			int refreshN = jo.optInt(TextResolver.resolve(""));
			if (refreshN == 0) {
				replies.clear();
				replies = JsonBeanParser.parseReplyMessages(response
						.getJson());
				hasMore = jo.optBoolean(TextResolver.resolve(""));
				nextPage = jo.optInt(TextResolver.resolve(""))
						+ 1;
				finishRefresh();
			} else {
				String errMsg = jo.optString(TextResolver.resolve(""));
				showToast2(errMsg);
				// Stops the refresh spinner on failure so the list does not stay in the refreshing
				// state.
				listView.resetRefreshState();
			}
			break;
		case 115:
			int loadMoreN = jo.optInt(TextResolver.resolve(""));
			if (loadMoreN == 0) {
				ArrayList<ReplyMessage> moreReplies = JsonBeanParser
						.parseReplyMessages(response.getJson());
				replies.addAll(moreReplies);
				hasMore = jo.optBoolean(TextResolver.resolve(""));
				nextPage = jo.optInt(TextResolver.resolve(""))
						+ 1;
				finishLoadMore();
			} else {
				String errMsg = jo.optString(TextResolver.resolve(""));
				showToast2(errMsg);
			}
			break;
		case 114:
			dismissLoadingDialog();
			int replyCode = jo.optInt(TextResolver.resolve(""));
			if (replyCode == 0) {
				TrackingHelper.trackBack();
				showToast2(TextResolver.resolve(""));
				// Writes status 1 into the reply at currentPosition and pushes the list back to
				// the adapter.
				currentReply.setStatus(1);
				replies.set(currentPosition, currentReply);
				replyAdapter.setReplies(replies);
				if (replyDetailDialog != null
						&& replyDetailDialog.isShowing()) {
					replyDetailDialog.dismiss();
				}
				// The count only rises when a limit applies, matching the limit check in action
				// 41.
				if (MyApplication.userConfig.getReplyLimit() != -1) {
					MyApplication.userConfig
							.setReplyCount(MyApplication.userConfig
									.getReplyCount() + 1);
				}
				if (showTips) {
					TrackingHelper.trackExit();
				}
				// Updates the stored user location from two doubles in the response.
				MyApplication.updateUserLocation(jo
						.optDouble(TextResolver.resolve("")),
						jo.optDouble(TextResolver.resolve("")));
				Logger.log(TextResolver.resolve(""),
						TextResolver.resolve("")
								+ MyApplication.userConfig
										.getReplyLimit()
								+ TextResolver.resolve("")
								+ MyApplication.userConfig.getReplyCount());
				sessionCache = RongMessageHelper.getConversationState(""
						+ currentReply.getSender().getUserId().longValue());
				if (sessionCache == null) {
					sessionCache = new ConcurrentHashMap<String, Object>();
				}
				// If either stored state entry matches the checked text, the sender's flags are
				// saved with a null value; otherwise they are saved with resolved text. Both paths
				// pass the same booleans and the date id.
				if (TextUtils.equals(
						(String) sessionCache
								.get(TextResolver.resolve("")),
						TextResolver.resolve(""))
						|| TextUtils
								.equals((String) sessionCache
										.get(TextResolver
												.resolve("")),
										TextResolver.resolve(""))) {
					RongMessageHelper.saveConversationFlags(
							currentReply.getSender().getUserId().longValue()
									+ "", null, false, true,
							"" + dateId);
				} else {
					RongMessageHelper.saveConversationFlags(
							currentReply.getSender().getUserId().longValue()
									+ "",
							TextResolver.resolve(""), false,
							true, "" + dateId);

				}
				// Runs after the flags are saved, so the conversation state is in place before the
				// message goes out.
				sendChatMessage(currentReply);
			} else {
				String errMsg = jo.optString(TextResolver.resolve(""));
				showToast2(errMsg);
			}
			break;
		case 113:
			dismissLoadingDialog();
			break;
		case 117:
			dismissLoadingDialog();
			// On success, any open VIP dialog is closed, and status 8 is written into the reply at
			// currentPosition.
			int deleteRN = jo.optInt(TextResolver.resolve(""));
			if (deleteRN == 0) {
				if (vipDialog != null && vipDialog.isShowing()) {
					vipDialog.dismiss();
				}
				currentReply.setStatus(8);
				replies.set(currentPosition, currentReply);
				replyAdapter.setReplies(replies);
			} else {
				String errMsg = jo.optString(TextResolver.resolve(""));
				showToast2(errMsg);
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish is requested, but super still receives the key event afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		try {
			// The adapter's static release runs on both pause and destroy. Any exception it throws
			// is swallowed so the lifecycle call still reaches super.
			ReplyListAdapter.release();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			ReplyListAdapter.release();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yh_confirm_reply_vip_left_btn:
			if (vipDialog != null && vipDialog.isShowing()) {
				vipDialog.dismiss();
			}
			break;
		case R.id.yh_reply_list_buy_vip_btn:
			startActivityWithClassExtra(VipActivity.class,
					TextResolver.resolve(""),
					ReplyListActivity.class);
			break;
		case R.id.top_main_left_ll:
			finish();
			break;
		}
	}

	/**
	 * Sends a private text message to the reply's sender with the JSON extra attached. The send
	 * callbacks take no action on success or on error.
	 */
	protected void sendChatMessage(ReplyMessage rpMsg) {
		TextMessage text = TextMessage
				.obtain(TextResolver.resolve(""));
		String extra = buildExtraJson();
		text.setExtra(extra);
		RongIM.getInstance().sendMessage(
				Conversation.ConversationType.PRIVATE,
				"" + rpMsg.getSender().getUserId().longValue(), text, null,
				null, new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Object arg0) {
						handleSent((Integer) arg0);
					}

					public void handleSent(Integer messageId) {
					}

					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
					}
				}, null);
	}

	/**
	 * Builds a two-field JSON string whose second value is dateId as text. A JSONException is only
	 * printed, so a partly filled object is still returned.
	 */
	private String buildExtraJson() {
		JSONObject extraJson = new JSONObject();
		try {
			extraJson.put(TextResolver
							.resolve(""),
					TextResolver.resolve(""));
			extraJson.put(TextResolver
					.resolve(""), ""
					+ dateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extraJson.toString();
	}

}
