/*
 * Collects a text or recorded-voice reply to a date invitation, optionally with a gift, submits
 * it, and then announces it in the chat conversation. onCreate fetches the gift list (request 456)
 * unless gifts are disabled. The gift adapter reports taps back through the handler's message 12,
 * which updates the balance reminder and the balanceSufficient flag. The reply button either sends
 * at once or first shows a confirmation dialog; in voice mode the recorded file is uploaded (455)
 * and the returned URL goes into the reply request (444). The tag on modeToggleImg holds the
 * current input mode and is read by the click handler, the recorder and sendVoiceOrReply, while
 * ids such as replyDateId and sessionId are reloaded from preferences on each onResume.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import frame.analytics.Analytics;
import frame.http2.ApiResponse;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 免费约会回复界面
 */
public class FreeReplyDateActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Both permissions are requested together whenever either is missing; the touch listener
	 * checks index 0 first and then index 1.
	 */
	private static final String[] REQUIRED_PERMISSIONS = new String[] {
			TextResolver.resolve(""),
			TextResolver.resolve("") };

	private LinearLayout backLayout, additionalGiftLayout, giftListLayout,
			additionalGiftTipLayout;
	private HorizontalListView giftListView;
	private ImageView modeToggleImg, additionalGiftTipImg, twinkleImg;
	private Button replyBtn, recordBtn, playBtn;
	private EditText messageEdit;
	private TextView timeTx, themeTx, replyRemindTx, additionalGiftPromptTx,
			balanceCoinNumTx, goChargeTx;
	private RelativeLayout message1Layout, playLayout, balanceRemindLayout;
	private Long replyDateId;
	private long sessionId, replyId, userId;
	private ReplyData replyData;
	private AnimationDrawable speakAnimation;
	private String chargeTag, cachedValue, giftBenefitsParam;

	public String voiceUrl = "";
	private String voiceName = "";
	public int selectedIndex = 0;
	
	public boolean isEnabled = true;

	private boolean hasAdditionalGift, balanceSufficient;
	private ArrayList<Goods> giftList;
	private Goods selectedGoods;
	private ConfirmDialog2 promptDialog;
	/**
	 * Message 1 is the code passed to RongMessageHelper.sendTextMessage after a successful reply.
	 * Message 12 arrives through the handler handed to AdditionalGiftsAdapter, with the tapped
	 * Goods in obj and a non-negative arg1 for a selection.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Conversation state is saved only when the reply carried a gift;
				// hasAdditionalGift is set in the 444 success path before the chat message is
				// sent.
				if (hasAdditionalGift) {
					RongMessageHelper.saveConversationAll("" + sessionId, null, null,
							null, null, "" + replyId,
							null, null, null);
				}
				break;
			case 12:
				selectedGoods = (Goods) msg.obj;
				// A negative arg1 clears the selection, so the reply goes out with gift id 0 and
				// the reply button sends without a confirmation dialog.
				if (msg.arg1 >= 0) {
					balanceRemindLayout.setVisibility(View.VISIBLE);
					refreshBalanceRemind(selectedGoods);
				} else {
					balanceRemindLayout.setVisibility(View.GONE);
					selectedGoods = null;
					balanceSufficient = false;
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_free_replydate);
		// userId is read here rather than in onResume because requestReplyInfo needs it before
		// onResume runs.
		userId = PrefUtils.loadAppLong(TextResolver.resolve(""));
		
		// When gifts are disabled no request 456 is made, so giftList stays null and no adapter is
		// ever set.
		if (!MyApplication.isGiftDisabled())
			requestReplyInfo(); // 发起赠送礼物requestCode为456
		initViews();

	}

	/**
	 * Picks one of two price checks depending on whether the selected gift is free. When the check
	 * passes, the charge link is shown with a tag that onClick compares, and balanceSufficient
	 * becomes true, which makes the reply button ask for confirmation instead of sending.
	 */
	protected void refreshBalanceRemind(Goods goods) {
		// Free items are checked on getSecondaryPrice against the upper bound, and the balance
		// shown comes from getLongitude; paid items use getPrice, the lower bound and getLatitude.
		if (isFreeGoods(goods)) {
			balanceCoinNumTx
					.setText(GeneralUtils
							.getFormattedString(
									getSelf(),
									new String[] { GeneralUtils
											.formatNumber(MyApplication.currentUser
													.getLongitude()) },
									R.string.free_reply_date_balance_remind)
							+ TextResolver.resolve(""));
			if (GeneralUtils.exceedsUpperBound(goods.getSecondaryPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(TextResolver.resolve(""));
				balanceSufficient = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				balanceSufficient = false;
			}
		} else {
			balanceCoinNumTx
					.setText(GeneralUtils
							.getFormattedString(
									getSelf(),
									new String[] { GeneralUtils
											.formatNumber(MyApplication.currentUser
													.getLatitude()) },
									R.string.free_reply_date_balance_remind)
							+ TextResolver.resolve(""));
			if (GeneralUtils.exceedsLowerBound(goods.getPrice())) {
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(TextResolver.resolve(""));
				balanceSufficient = true;
			} else {
				goChargeTx.setVisibility(View.GONE);

				balanceSufficient = false;
			}
		}
	}

	private boolean isFreeGoods(Goods goods) {
		// A price of 0 on selectedGoods counts as free.
		if (selectedGoods.getPrice() == 0)
			return true;
		else
			return false;
	}

	private void requestReplyInfo() {
		// The loading dialog is closed in onResponse case 456, on both success and failure.
		showLoadingDialog(TextResolver.resolve(""));
		RequestFactory.buildSignStatusRequest(userId).execute(getSelf(), 456,
				TextResolver.resolve(""));
	}

	@Override
	protected void onResume() {
		// Re-read on each resume, so the next reply and chat message use whatever the preferences
		// hold at that moment.
		replyDateId = PrefUtils.loadAppLong(TextResolver.resolve(""));
		sessionId = PrefUtils.loadAppLong(TextResolver.resolve(""));
		cachedValue = PrefUtils.loadAppString(TextResolver.resolve(""));

		replyId = PrefUtils.loadAppLong(TextResolver.resolve(""));
		// Recomputing here refreshes the balance line after returning from the recharge screen
		// that goChargeTx opens.
		if (selectedGoods != null) {
			refreshBalanceRemind(selectedGoods);
		}
		super.onResume();
	}

	void initViews() {
		goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
		balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
		balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
		replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		additionalGiftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);
		giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// Makes the gift strip a third of the screen width tall; for example, 360 pixels on a
		// 1080-pixel-wide device.
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.width / 3;
		timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
		backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLayout.setOnClickListener(this);
		messageEdit = (EditText) findViewById(R.id.date_replydate_message_et);
		message1Layout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
		playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
		modeToggleImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// This initial tag sets the starting input mode that switchInputMode and sendVoiceOrReply
		// later compare against.
		modeToggleImg.setTag(TextResolver.resolve(""));
		modeToggleImg.setOnClickListener(this);
		replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyBtn.setOnClickListener(this);
		recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
		// A touch listener is used rather than a click listener so that recording can follow
		// press, drag and release.
		recordBtn.setOnTouchListener(recordTouchListener);
		playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
		playBtn.setOnClickListener(this);
		additionalGiftTipLayout.setOnClickListener(this);
		goChargeTx.setOnClickListener(this);
		// 加礼物提示
		additionalGiftPromptTx.setOnClickListener(this);
		twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
		// One AnimationDrawable is reused for every playback and is stopped by the player's
		// completion listener.
		speakAnimation = (AnimationDrawable) getResources().getDrawable(
				R.drawable.content_chat_speak_animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_replydate_back_ly:
			InputMethodManager inputManager = (InputMethodManager) getSystemService(TextResolver
					.resolve(""));
			// getCurrentFocus can be null when no view has focus, so the keyboard is hidden only
			// when a focused view can supply a window token.
			if (inputManager.isActive() && getSelf().getCurrentFocus() != null) {
				inputManager.hideSoftInputFromWindow(getSelf().getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			finish();
			break;
		case R.id.date_replydate_message1_right_img:
			switchInputMode(modeToggleImg.getTag());
			break;
		case R.id.date_replydate_play_btn:
			// recordPath stays null until startRecording has run at least once, so playback is
			// skipped before any recording.
			if (recordPath != null) {
				playVoice(recordPath);
			}
			break;
		case R.id.date_replydate_additional_gift_tine_ll: // 显示/隐藏赠送礼物提示
			// Toggles the gift list, its prompt and the reply reminder together, keeping the three
			// in step.
			if (giftListLayout.getVisibility() == View.VISIBLE) {
				giftListLayout.setVisibility(View.GONE);
				additionalGiftPromptTx.setVisibility(View.GONE);
				replyRemindTx.setVisibility(View.GONE);

			} else {
				TrackingHelper.trackDelete();
				giftListLayout.setVisibility(View.VISIBLE);
				additionalGiftPromptTx.setVisibility(View.VISIBLE);
				replyRemindTx.setVisibility(View.VISIBLE);

			}
			break;
		case R.id.date_replydate_additional_gift_promt_tx: // 跳转到免费礼物特权说明界面
			// giftBenefitsParam is filled only by a successful request 456, so the link does
			// nothing before that response or when gifts are disabled.
			if (!TextUtils.isEmpty(giftBenefitsParam)) {
				startActivityWithExtra(GiftbenefitsActivity.class,
						TextResolver.resolve(""), giftBenefitsParam);
			}
			break;

		case R.id.date_replydate_gocharge_tx:

			// Both recognised tags open RechargeVoiceActivity with this class as the extra; only
			// the second also records a tracking event, and any other tag does nothing.
			chargeTag = (String) goChargeTx.getTag();
			if (TextUtils.equals(chargeTag, TextResolver.resolve("")))
				startActivityWithClassExtra(RechargeVoiceActivity.class,
						TextResolver.resolve(""),
						FreeReplyDateActivity.class);
			else if (TextUtils.equals(chargeTag, TextResolver.resolve(""))) {
				TrackingHelper.trackClose();
				startActivityWithClassExtra(RechargeVoiceActivity.class,
						TextResolver.resolve(""),
						FreeReplyDateActivity.class);
			}

			break;

		case R.id.date_replydate_reply_btn:
			InputMethodManager inputManager1 = (InputMethodManager) getSystemService(TextResolver
					.resolve(""));
			if (inputManager1.isActive()) {
				inputManager1.hideSoftInputFromWindow(
						messageEdit.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// When balanceSufficient is true, the user must confirm in promptDialog, whose confirm
			// button drops the gift and then sends.
			if (!balanceSufficient)
				sendVoiceOrReply();
			else {
				showPromptDialog();
			}
			// 回复
			break;
		case R.id.jm_main_prompt_cancle_btn:
			if (promptDialog != null && promptDialog.isShowing()) {
				promptDialog.dismiss();
			}
			break;
		case R.id.jm_main_prompt_confirm_btn:
			// Clearing selectedGoods makes sendReplyRequest send gift id 0.
			selectedGoods = null;
			sendVoiceOrReply();
			break;

		default:
			break;
		}
	}

	/**
	 * In voice mode the file at recordPath is uploaded first, and the reply is sent only from the
	 * 455 response; otherwise the reply request goes out immediately. Both routes end in
	 * onResponse case 444.
	 */
	private void sendVoiceOrReply() {
		showProgress(TextResolver.resolve(""), TextResolver.resolve(""));
		if (TextUtils.equals((String) modeToggleImg.getTag(),
				TextResolver.resolve("")))
			RequestFactory.buildAvatarUploadRequest(new File(recordPath)).execute(
					getSelf(), 455, TextResolver.resolve(""));
		else
			sendReplyRequest();
	}

	/**
	 * Builds a new dialog on each call; this activity is the listener for both buttons, whose ids
	 * are matched in onClick.
	 */
	private void showPromptDialog() {
		promptDialog = new ConfirmDialog2(getSelf(),
				R.style.Dialog);
		promptDialog.confirmBtn.setText(TextResolver.resolve(""));
		promptDialog.messageTx.setText(TextResolver.resolve(""));
		promptDialog.confirmBtn.setTextColor(getResources().getColor(
				R.color.subject_color));
		promptDialog.cancelBtn.setOnClickListener(this);
		promptDialog.confirmBtn.setOnClickListener(this);
		promptDialog.show();
	}

	/**
	 * 发送回复请求
	 */
	public void sendReplyRequest() {
		// message stays null while the text field is hidden, so a voice reply carries no text even
		// if something was typed earlier.
		String message = null;
		String voice = null;
		String voiceTime;
		if (messageEdit.getVisibility() == View.VISIBLE)
			message = messageEdit.getText().toString();
		// voiceUrl is set only by a successful upload (455); when it is empty, the voice and its
		// duration are both sent as null. For example, a 7-second recording sends voiceTime "7".
		voice = voiceUrl;
		voiceTime = String.valueOf(recordSeconds);
		if (voiceUrl.equals("") || voiceUrl == null) {
			voice = null;
			voiceTime = null;
		}
		// The fifth argument is the gift id, which is 0 when no gift is selected or when the
		// confirmation dialog has cleared it.
		RequestFactory.buildSearchRequest(replyDateId, message, voice,
				voiceTime,
				selectedGoods == null ? 0 : selectedGoods.getId(), 0).execute(getSelf(),
				444, TextResolver.resolve(""));
	}

	/**
	 * Applies the mode named by the tag. One branch hides the text field, shows the record button
	 * and closes the keyboard; one shows the text field; one hides playback and returns to the
	 * record button; one hides both inputs and shows playback. Each branch writes a new tag and
	 * swaps the toggle image, and finishRecording and checkRecordTimeout write a tag first and
	 * then call this method.
	 */
	protected void switchInputMode(Object tag) {
		String currentMode = (String) tag;
		if (TextUtils.equals(currentMode, TextResolver.resolve(""))) {
			messageEdit.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeToggleImg.setTag(TextResolver.resolve(""));
			modeToggleImg.setBackgroundResource(R.drawable.btn_date_free_replydate_word);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(TextResolver
					.resolve(""));
			// A flags value of 0 hides the keyboard however it was opened, unlike the
			// HIDE_NOT_ALWAYS used in onClick.
			inputManager.hideSoftInputFromWindow(messageEdit.getWindowToken(),
					0);
		} else if (TextUtils.equals(currentMode, TextResolver.resolve(""))) {
			messageEdit.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			modeToggleImg.setTag(TextResolver.resolve(""));
			modeToggleImg.setBackgroundResource(R.drawable.btn_date_free_replydate_voice);
		} else if (TextUtils.equals(currentMode, TextResolver.resolve(""))) {
			messageEdit.setVisibility(View.GONE);
			playLayout.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeToggleImg.setTag(TextResolver.resolve(""));
			modeToggleImg.setBackgroundResource(R.drawable.btn_date_free_replydate_word);
		} else if (TextUtils.equals(currentMode, TextResolver.resolve(""))) {
			messageEdit.setVisibility(View.GONE);
			recordBtn.setVisibility(View.GONE);
			playLayout.setVisibility(View.VISIBLE);
			modeToggleImg.setTag(TextResolver.resolve(""));
			modeToggleImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);
		}
	}

	@Override
	public void onResponse(ApiResponse response, int requestCode) {
		JSONObject data;
		switch (requestCode) {
		case 444:
			dismissLoadingDialog();
			data = response.getJson();
			int code = data.optInt(TextResolver.resolve(""));
			// A code of 0 means success; any other value shows the server's message and leaves the
			// screen open so the user can try again.
			if (code == 0) {

				showToast2(TextResolver.resolve(""));// 回复成功
				// replyData is what either the detail screen or the calling activity receives: the
				// parsed users plus a message whose goods id comes from the response.
				replyData = new ReplyData();
				List<User> users = JsonBeanParser.parseUsers(data);
				replyData.setUsers(users);
				ReplyMessage replyMessage = new ReplyMessage();
				replyMessage
						.setContent(data.optString(TextResolver.resolve("")));
				Goods goods;
				if (replyMessage.getGoods() == null)
					goods = new Goods();
				else
					goods = replyMessage.getGoods();
				goods.setId(data.optLong(TextResolver.resolve("")));
				replyMessage.setGoods(goods);
				replyData.setReplyMessage(replyMessage);

				// Unless the user is exempt, the reply counter in userConfig grows by one per
				// successful reply; for example, 3 becomes 4.
				if (!MyApplication.isReplyCountExempt()) {
					MyApplication.userConfig
							.setCount(MyApplication.userConfig
									.getCount() + 1);
					Logger.log(
							TextResolver.resolve(""),
							TextResolver.resolve("")
									+ (MyApplication.userConfig
											.getCount()));
				}

				if (promptDialog != null && promptDialog.isShowing()) {
					promptDialog.dismiss();
				}
				// The current user's location is refreshed from two numbers in the response.
				MyApplication.updateUserLocation(
						data.optDouble(TextResolver.resolve("")), data.optDouble(TextResolver.resolve("")));

				// 回复成功跳转到详情页面.
				if (TextUtils.equals(PrefUtils.loadAppString(TextResolver.resolve("")
						+ replyDateId), TextResolver.resolve(""))) {
					TrackingHelper.trackChoice(Integer
							.parseInt(PrefUtils.loadAppString(TextResolver.resolve("")
									+ replyDateId)));
					PrefUtils.saveAppString(
							TextResolver.resolve("")
									+ replyDateId, null);
					startActivityNoHistoryWithExtra(
							DetailTestActivitiy.class,
							TextResolver.resolve(""), replyData);
				} else {
					TrackingHelper.trackChoice(0);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(TextResolver.resolve(""),
							replyData);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
				// hasAdditionalGift is reset and then recomputed from the goods id in the response
				// before the chat message is sent, so handler message 1 sees the value for this
				// reply.
				hasAdditionalGift = false;
				RongMessageHelper.saveConversationFlags(
						"" + sessionId, null, true, false,
						"" + replyDateId);
				if (goods != null && goods.getId() != 0) {
					TrackingHelper.trackOpen();
					hasAdditionalGift = true;
				}
				// The chat text differs when a gift was attached, and in that case it wraps the
				// cachedValue loaded in onResume.
				String giftContent = hasAdditionalGift ? TextResolver.resolve("")
						+ cachedValue
						+ TextResolver.resolve("") : TextResolver.resolve("");
				// contentB carries the date id, a numeric id read from the response and the
				// current user's id; that field must parse with Long.parseLong.
				String contentB = JsonBuilder.buildOrderJson(TextResolver.resolve(""), replyDateId,
						Long.parseLong(data.optString(TextResolver.resolve(""))),
						MyApplication.currentUser.getId(), TextResolver.resolve(""));
				RongMessageHelper.sendTextMessage(giftContent, "" + sessionId,
						contentB, handler, 1);
				RongMessageHelper.initConversationCount("" + sessionId, 1);
				RongMessageHelper.consumePendingNotice("" + sessionId);
				Analytics.reportReplySent();
				// The screen closes after success in both branches.
				finish();
			} else {
				showToast2(response.getString(TextResolver.resolve("")));
			}
			break;
		case 455:
			data = response.getJson();
			int statusCode = data.optInt(TextResolver.resolve(""));
			// On upload success the returned URL and name are stored and the reply request follows
			// at once, so the loading dialog stays open until the 444 response; on failure it is
			// closed here.
			if (statusCode == 0) {
				voiceUrl = response.getJson().optString(TextResolver.resolve(""));

				voiceName = response.getJson().optString(TextResolver.resolve(""));
				sendReplyRequest();
			} else {
				dismissLoadingDialog();
				showToast2(response.getString(TextResolver.resolve("")));
			}
			break;
		case 456:
			dismissLoadingDialog();
			data = response.getJson();
			int Code = data.optInt(TextResolver.resolve(""));
			if (Code == 0) {
				giftList = JsonBeanParser.parseGoodsList(response.getJson());

				// 礼物
				if (giftList != null && giftList.size() > 0) {
					showGiftList(giftList);
					additionalGiftLayout
							.setVisibility(MyApplication.isGiftDisabled() ? View.GONE
									: View.VISIBLE);
				} else {
					additionalGiftLayout.setVisibility(View.GONE);
				}
				giftBenefitsParam = response.getJson().optString(
						TextResolver.resolve(""));
			} else {
				showToast2(response.getString(TextResolver.resolve("")));
			}
			break;
		}
	}

	private void showGiftList(ArrayList<Goods> giftList) {
		// The adapter is given handler so that taps on a gift come back as message 12.
		AdditionalGiftsAdapter adapter = new AdditionalGiftsAdapter(getSelf(),
				handler, giftList);
		giftListView.setAdapter(adapter);
	}

	// ----------开始录音----------
	public String recordPath = null;
	private MediaRecorder recorder = null;
	/**
	 * isRecording is true only between a successful recorder.start and the next stopRecording.
	 */
	private boolean isRecording = false;
	Date recordStartDate, recordEndDate;
	/**
	 * Start and end of the current recording as wall-clock milliseconds, used for the 1-second
	 * minimum and the 40-second limit.
	 */
	long recordStartTime, recordEndTime;
	int recordSeconds;

	View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		private Rect rect = new Rect();

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// The button's visible bounds are captured on press; moving outside them later
				// cancels the recording.
				v.getLocalVisibleRect(rect);
				// A recording still running from an earlier press is stopped and released before a
				// new one starts.
				if (isRecording) {
					try {
						recorder.stop();
					} catch (Exception e) {
					}
					try {
						recorder.release();
					} catch (Exception e) {
					}
				}
				// Short-circuits, so the second permission is checked only when the first is
				// already granted; if a system prompt appears, recording can start later from
				// onRequestPermissionsResult.
				boolean succ = requestPermission(REQUIRED_PERMISSIONS[0], 7);
				succ = succ
						&& requestPermission(REQUIRED_PERMISSIONS[1], 7);
				if (succ) {
					// recorder is set to null because startRecording builds a new recorder only
					// when the field is null.
					recorder = null;
					recordStartDate = new Date();
					recordStartTime = recordStartDate.getTime();
					startRecording();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRecording) {
					// Leaving the bounds discards the take: stopRecording is used instead of
					// finishRecording, so no duration or mode change is applied.
					if (x > rect.right || x < rect.left || y < rect.top
							|| y > rect.bottom) {
						stopRecording();
						showToast2(TextResolver.resolve(""));
					}
					// The check runs on each move event, so the 40-second limit is enforced only
					// while the finger moves.
					checkRecordTimeout();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isRecording) {
					finishRecording();
				}
				break;
			}
			return false;
		}

	};

	/**
	 * Records AMR narrowband audio from the microphone to a fixed file on external storage,
	 * deleting any earlier file there first. If prepare or start throws, isRecording stays false
	 * and a toast is shown.
	 */
	public void startRecording() {
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recordPath = Environment.getExternalStorageDirectory()
					+ TextResolver.resolve("");
			File outFile = new File(recordPath);
			outFile.getParentFile().mkdirs();
			if (outFile.exists()) {
				outFile.delete();
			}
			recorder.setOutputFile(recordPath);
			try {
				recorder.prepare();
				recorder.start();
				isRecording = true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast2(TextResolver.resolve(""));
			}
		}
	}

	/**
	 * stop and release are each wrapped because either can throw, for example when the recorder
	 * never started or is null; the field is then cleared so startRecording can build a new one.
	 */
	private void stopRecording() {
		isRecording = false;
		try {
			recorder.stop();
		} catch (Exception e) {
		}
		try {
			recorder.release();
		} catch (Exception e) {
		}
		recorder = null;
	}

	private void finishRecording() {
		stopRecording();
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		// Takes under one second are rejected; for example, 800 ms shows a toast and leaves the
		// mode unchanged.
		if ((recordEndTime - recordStartTime) < 1000L) {
			showToast2(TextResolver.resolve(""));
		} else {
			// Integer division truncates, so 2,900 ms gives 2 seconds.
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000L);
			modeToggleImg.setTag(TextResolver.resolve(""));
			switchInputMode(modeToggleImg.getTag());
			twinkleImg
					.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeTx.setText(String.valueOf(recordSeconds)
					+ TextResolver.resolve(""));
		}
	}

	private void checkRecordTimeout() {
		recordEndDate = new Date();
		recordEndTime = recordEndDate.getTime();
		// At 40,000 ms or more the take is stopped and kept; for example, 40,250 ms gives 40
		// seconds. It gets the same tag change as a normal finish, but the playback image is not
		// reset.
		if ((recordEndTime - recordStartTime) >= 40000L) {
			stopRecording();
			recordSeconds = (int) ((recordEndTime - recordStartTime) / 1000L);
			modeToggleImg.setTag(TextResolver.resolve(""));
			switchInputMode(modeToggleImg.getTag());
			timeTx.setText(String.valueOf(recordSeconds)
					+ TextResolver.resolve(""));
		}
	}

	// ----------结束录音----------

	// ----------开始播放----------

	private MediaPlayer mediaPlayer = null;

	/**
	 * Each call releases the previous player and builds a new one, so only one clip plays at a
	 * time; the speaking animation runs until the completion listener resets the image.
	 */
	private void playVoice(String path) {
		if (path != null) {
			try {
				if (mediaPlayer != null)
					mediaPlayer.release();
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				twinkleImg.setBackgroundDrawable(speakAnimation);
				speakAnimation.start();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(
									MediaPlayer mediaPlayer) {
								speakAnimation.stop();
								twinkleImg
										.setBackgroundResource(R.drawable.content_chat_speak_1);
							}
						});
			} catch (Exception e) {
				mediaPlayer.release();
				e.printStackTrace();
			}
		}
	}

	// ----------结束播放----------

	private void releasePlayer() {
		// Nulling the field keeps a later call from releasing the same player again.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		try {
			// Playback stops when the activity leaves the foreground.
			releasePlayer();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {

			releasePlayer();
			// A recording still in progress is stopped and its recorder released when the activity
			// is destroyed.
			stopRecording();

		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 屏蔽回车
		switch (event.getKeyCode()) {

		// Enter and D-pad center are consumed for both key down and key up, so the message field
		// never receives a line break.
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 请求权限
	 */

	public boolean requestPermission(String permission, int requestCode) {
		Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + permission + " " + requestCode);
		// Any result other than 0 (PERMISSION_GRANTED) requests the whole REQUIRED_PERMISSIONS
		// array, not just the permission passed in, and reports false.
		if (ContextCompat.checkSelfPermission(this, permission) != 0) {
			ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS,
					requestCode);
			return false;
		}
		return true;
	}

	/**
	 * 权限请求被回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// succ ends false as soon as any result is denied; an empty results array, which Android
		// delivers when the request is interrupted, leaves it true.
		boolean succ = true;
		for (int granted : grantResults) {
			succ = granted == PackageManager.PERMISSION_GRANTED;
			if (!succ) {
				break;
			}
		}
		// Recording starts only if the button is still held when permission arrives; otherwise a
		// grant simply waits for the next press.
		if (succ && recordBtn.isPressed()) {
			recorder = null;
			recordStartDate = new Date();
			recordStartTime = recordStartDate.getTime();
			startRecording();
		} else if (!succ) {
			showToast2(TextResolver.resolve(""));
		}
	}
}
