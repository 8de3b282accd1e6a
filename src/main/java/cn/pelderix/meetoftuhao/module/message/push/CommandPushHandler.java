/*
 * Routes RongIM command messages, chosen by command name, to in-app actions: incoming call
 * invites, call notifications, opening a private chat, inserting a text message followed by a
 * recall screen, and coupon offers. Each action parses the command's JSON payload and checks which
 * activity is on top. Several actions stay silent while payment, VIP, loading, call or coupon
 * screens, or the phone-binding dialog, are showing. Launches go through
 * BaseActivity.currentActivity when it is set. Otherwise they go through the application context
 * with FLAG_ACTIVITY_NEW_TASK, where the private conversation is first opened from a URI built on
 * the package name. The shared state read here is that current activity, PhoneBoundDialog.showing,
 * and fields on MyApplication.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.LaunchMiniProActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.base.util.FlagHelper;
import cn.pelderix.meetoftuhao.module.base.view.PhoneBoundDialog;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.RecallActivity;
import cn.pelderix.meetoftuhao.module.message.activity.VideoCallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.EventDetailsActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipRenewActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.recevier.RongIMNotificationReceiver;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.alipay.sdk.app.H5PayActivity;

import frame.analytics.Analytics;
import frame.prefs.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;
import io.rong.push.notification.PushNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; every piece of state it reads lives in other classes.
 */
public class CommandPushHandler {

	/**
	 * Compares the command name against resolved names in order, and the first match wins; a name
	 * that matches none of the six branches is ignored. Malformed JSON in any branch is printed
	 * and dropped, so callers never see a JSONException.
	 */
	public static void handleCommand(Message message, CommandMessage cm) {
		String name = cm.getName();
		if (TextUtils.equals(name, TextResolver.resolve(""))) {
			Analytics.trackCallInvite();
			// When the call engine is ready and a profile exists, the invite is reshaped into the
			// payload handleIncomingCall expects; otherwise it goes to the video invite flow
			// instead.
			if (CallUtils.isAgoraCallReady() && MyApplication.userConfig.hasUserProfile()) {
				try {
					JSONObject json = new JSONObject(cm.getData());
					// Fixed values and copied fields are added onto the original payload, so keys
					// that are not overwritten still travel into the inserted message's extra.
					json.put(TextResolver.resolve(""), 1);
					// optLong and optString give 0 and an empty string when the source key is
					// absent, so a sparse invite still produces every target key.
					json.put(TextResolver.resolve(""), json.optLong(TextResolver.resolve("")));
					json.put(TextResolver.resolve(""), json.optString(TextResolver.resolve("")));
					json.put(TextResolver.resolve(""), 0);
					json.put(TextResolver.resolve(""), 22);
					json.put(TextResolver.resolve(""), json.optString(TextResolver.resolve("")));
					// Stamps the current user's id into the payload before it is stored and
					// launched.
					json.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());

					handleIncomingCall(json, message.getSenderUserId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject json = new JSONObject(cm.getData());
					handleVideoCallInvite(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (TextUtils.equals(name, TextResolver.resolve(""))) {
			// The raw data string is passed on unparsed; pushCallNotification parses it and also
			// attaches it verbatim.
			pushCallNotification(cm.getData());
		} else if (TextUtils.equals(name, TextResolver.resolve(""))) {
			try {
				JSONObject json = new JSONObject(cm.getData());
				openPrivateChat(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (TextUtils.equals(name, TextResolver.resolve(""))) {
			// This branch has no fallback: if the call engine is not ready, the command is
			// dropped.
			if (CallUtils.isAgoraCallReady()) {
				try {
					JSONObject json = new JSONObject(cm.getData());
					handleIncomingCall(json, message.getSenderUserId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (TextUtils.equals(name, TextResolver.resolve(""))) {
			// Empty data is logged and ends handling, while data failing isValidJson is skipped
			// without a log.
			if (TextUtils.isEmpty(cm.getData())) {
				Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
				return;
			}
			if (GeneralUtils.isValidJson(cm.getData())) {
				try {
					JSONObject json = new JSONObject(cm.getData());
					insertTextMessage(message, json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (TextUtils.equals(name, TextResolver.resolve(""))) {
			try {
				JSONObject json = new JSONObject(cm.getData());
				handleCouponPush(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static synchronized, so it shares the class lock with openPrivateChat and
	 * handleIncomingCall, and none of the three run at the same time.
	 */
	private synchronized static void handleVideoCallInvite(final JSONObject data) {
		String topActivity = GeneralUtils.getTopActivityName(MyApplication.getInstance2());
		// When any of these screens is on top, the invite is logged and discarded, not queued.
		// Unlike the lists in handleIncomingCall and handleCouponPush, this list does not contain
		// VideoCallActivity.
		if (TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, MyApplication.getInstance2().getPackageName() + TextResolver.resolve(""))
				|| TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VipActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName())
				|| TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName())
				|| (TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasUserProfile())
					|| PhoneBoundDialog.showing) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + topActivity);
			return;
		}

		// Only status 2 takes the URL path. Any other value, including 0 from a missing key,
		// launches at once with a null cache path.
		int status = data.optInt(TextResolver.resolve(""));
		if (status != 2) {
			launchVideoCall(topActivity, data, null);
		} else {
			Analytics.trackVideoUrlInvite();
			final String url = data.optString(TextResolver.resolve(""));
			// A status-2 invite with no URL is treated like any other status.
			if (TextUtils.isEmpty(url)) {
				launchVideoCall(topActivity, data, null);
			} else {
				final FileCache fileCache = new FileCache();
				// A cached file launches immediately; otherwise the download runs on a new thread
				// and the call launches once downloadFile returns, with whatever path it gives
				// back.
				if (fileCache.isCached(url)) {
					launchVideoCall(topActivity, data, fileCache.getCachePath(url));
				} else {
					// 下载文件，然后再打开
					new Thread(new Runnable() {
						@Override
						public void run() {
							// This runs on the worker thread after handleVideoCallInvite has
							// already returned and released the class lock.
							String path = fileCache.downloadFile(url);
							launchVideoCall(topActivity, data, path);
						}
					}).start();
				}
			}
		}
	}

	/**
	 * Copies six payload fields into extras, three as strings and three as ints, defaulting to
	 * empty string or 0. The cache path is added too and may be null. The private chat is started
	 * before VideoCallActivity, so the call screen is launched second.
	 */
	private static void launchVideoCall(String topActivity, JSONObject jsonObj, String cachePath) {
		Intent it = new Intent()
				.putExtra(TextResolver.resolve(""), jsonObj.optString(TextResolver.resolve("")))
				.putExtra(TextResolver.resolve(""), jsonObj.optString(TextResolver.resolve("")))
				.putExtra(TextResolver.resolve(""), jsonObj.optString(TextResolver.resolve("")))
				.putExtra(TextResolver.resolve(""), jsonObj.optInt(TextResolver.resolve("")))
				.putExtra(TextResolver.resolve(""), jsonObj.optInt(TextResolver.resolve("")))
				.putExtra(TextResolver.resolve(""), jsonObj.optInt(TextResolver.resolve("")))
				.putExtra(TextResolver.resolve(""), cachePath);
		// With a live activity, intents start from it directly; only the application-context
		// branch needs FLAG_ACTIVITY_NEW_TASK, because that context is not an activity.
		if (BaseActivity.currentActivity != null) {
			wakeScreen(BaseActivity.currentActivity, false);
			RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, jsonObj.optString(TextResolver.resolve("")),
					jsonObj.optString(TextResolver.resolve("")));
			it.setClass(BaseActivity.currentActivity, VideoCallActivity.class);
			BaseActivity.currentActivity.startActivity(it);
		} else if (MyApplication.getInstance2() != null) {
			wakeScreen(MyApplication.getInstance2(), false);
			// The conversation URI is a resolved prefix plus the package name, a resolved path
			// segment, the lowercased PRIVATE type name, and two query parameters read from the
			// payload.
			MyApplication.getInstance2()
					.startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.setData(Uri.parse(TextResolver.resolve("") + MyApplication.getInstance2().getPackageName()).buildUpon().appendPath(TextResolver.resolve(""))
									.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
									.appendQueryParameter(TextResolver.resolve(""), jsonObj.optString(TextResolver.resolve("")))
									.appendQueryParameter(TextResolver.resolve(""), jsonObj.optString(TextResolver.resolve(""))).build()));
			it.setClass(MyApplication.getInstance2(), VideoCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance2().startActivity(it);
		}
	}

	/**
	 * Does nothing unless FlagHelper.isEnabled(). If data is not JSON, the content keeps its
	 * resolved default; a JSON payload without the key gives empty content, because optString
	 * returns an empty string.
	 */
	private static void pushCallNotification(String data) {
		if (FlagHelper.isEnabled()) {
			PushNotificationMessage pushRongMsg = new PushNotificationMessage();
			pushRongMsg.setConversationType(RongPushClient.ConversationType.NONE);
			String content = TextResolver.resolve("");
			try {
				JSONObject json = new JSONObject(data);
				content = json.optString(TextResolver.resolve(""));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			pushRongMsg.setPushContent(content);
			// The unparsed data string is attached as push data even when parsing failed above.
			pushRongMsg.setPushData(data);
			pushRongMsg.setSenderName(TextResolver.resolve(""));
			// If neither an activity nor the application instance is available, no notification is
			// shown.
			if (BaseActivity.currentActivity != null) {
				RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(BaseActivity.currentActivity, pushRongMsg);
			} else if (MyApplication.getInstance2() != null) {
				RongIMNotificationReceiver.CustomRongNotificationInterface.showNotification(MyApplication.getInstance2(), pushRongMsg);
			}
		}
	}

	/**
	 * Wakes the screen with vibration before checking the top activity, so the wake and vibrate
	 * happen even when ChatFragmentActivity is already on top and no chat is opened.
	 */
	private synchronized static void openPrivateChat(final JSONObject data) {
		String topActivity = GeneralUtils.getTopActivityName(MyApplication.getInstance2());
		if (BaseActivity.currentActivity != null) {
			wakeScreen(BaseActivity.currentActivity, true);
			if (!TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName()))
				RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, data.optString(TextResolver.resolve("")),
						data.optString(TextResolver.resolve("")));
		} else if (MyApplication.getInstance2() != null) {
			wakeScreen(MyApplication.getInstance2(), true);
			if (!TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName()))
				MyApplication.getInstance2()
						.startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
								.setData(Uri.parse(TextResolver.resolve("") + MyApplication.getInstance2().getPackageName()).buildUpon().appendPath(TextResolver.resolve(""))
										.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
										.appendQueryParameter(TextResolver.resolve(""), data.optString(TextResolver.resolve("")))
										.appendQueryParameter(TextResolver.resolve(""), data.optString(TextResolver.resolve(""))).build()));
		}
	}

	/**
	 * The wake lock uses ACQUIRE_CAUSES_WAKEUP to turn an off screen on and is released straight
	 * away, so the screen then follows its normal timeout. When asked, it vibrates for 200 ms;
	 * hasVibrator is only checked from Honeycomb on, the level where that method exists.
	 */
	@SuppressWarnings("deprecation")
	private static void wakeScreen(final Context context, boolean vibrate) {
		PowerManager pm = (PowerManager) context.getSystemService(TextResolver.resolve(""));
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TextResolver.resolve(""));
		if (!pm.isScreenOn()) {
			wl.acquire(); // 点亮屏幕
			wl.release(); // 释放
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) context.getSystemService(TextResolver.resolve(""));
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				if (vibrator.hasVibrator()) {
					vibrator.vibrate(200);
				}
			} else {
				vibrator.vibrate(200);
			}
		}
	}

	/**
	 * First records the call in the sender's private conversation as a RichContentMessage whose
	 * extra is the whole payload, using senderUserId as both target and sender. The record is
	 * inserted even when the screen check below then drops the launch. A JSONException from put
	 * skips only the insert.
	 */
	private synchronized static void handleIncomingCall(final JSONObject data, String senderUserId) {
		try {
			data.put(TextResolver.resolve(""), TextResolver.resolve(""));
			RichContentMessage richMsg = RichContentMessage.obtain(TextResolver.resolve(""),
					TextResolver.resolve(""), null);
			richMsg.setExtra(data.toString());
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, senderUserId, senderUserId, richMsg,
					null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String topActivity = GeneralUtils.getTopActivityName(MyApplication.getInstance2());
		// Same blocked-screen rule as the coupon flow, including VideoCallActivity, so a call
		// already on screen stops a second launch.
		if (TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, MyApplication.getInstance2().getPackageName() + TextResolver.resolve(""))
				|| TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VipActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName())
				|| TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VideoCallActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName())
				|| (TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasUserProfile())
				|| PhoneBoundDialog.showing) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + topActivity);
			return;
		}

		// Opens the private chat, then ChatSingleCallActivity with the user parsed from the
		// payload, a true flag and the constant 1002 as extras.
		if (BaseActivity.currentActivity != null) {
			RongIM.getInstance().startPrivateChat(BaseActivity.currentActivity, data.optString(TextResolver.resolve("")),
					data.optString(TextResolver.resolve("")));
			BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, ChatSingleCallActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TextResolver.resolve(""), JsonBeanParser.parseUser(data))
					.putExtra(TextResolver.resolve(""), true).putExtra(TextResolver.resolve(""), 1002));
		} else if (MyApplication.getInstance2() != null) {
			// Without an activity, the conversation is opened through the same package-based URI
			// used in launchVideoCall before the call screen is started.
			MyApplication.getInstance2()
					.startActivity(new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.setData(Uri.parse(TextResolver.resolve("") + MyApplication.getInstance2().getPackageName()).buildUpon().appendPath(TextResolver.resolve(""))
									.appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase())
									.appendQueryParameter(TextResolver.resolve(""), data.optString(TextResolver.resolve("")))
									.appendQueryParameter(TextResolver.resolve(""), data.optString(TextResolver.resolve(""))).build()));
			MyApplication.getInstance2()
					.startActivity(new Intent(MyApplication.getInstance2(), ChatSingleCallActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
							.putExtra(TextResolver.resolve(""), JsonBeanParser.parseUser(data)).putExtra(TextResolver.resolve(""), true)
							.putExtra(TextResolver.resolve(""), 1002));
		}
	}

	/**
	 * If the chat screen is on top and the message target equals MyApplication.pendingText, the
	 * text goes in as a plain message. Otherwise it is inserted as incoming with
	 * ReceivedStatus(0), and on success its sent status is set to RECEIVED; errors are ignored.
	 * Both paths reuse the command's sent time.
	 */
	private static void insertTextMessage(Message message, JSONObject jsonObj) {
		String topActivity = GeneralUtils.getTopActivityName(MyApplication.getInstance2());
		if (TextUtils.equals(topActivity, ChatFragmentActivity.class.getCanonicalName())
				&& TextUtils.equals(message.getTargetId(), MyApplication.pendingText)) {
			RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(), message.getTargetId(),
					TextMessage.obtain(jsonObj.optString(TextResolver.resolve(""))), message.getSentTime(), null);
		} else {
			RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, message.getTargetId(),
					message.getTargetId(), new Message.ReceivedStatus(0),
					TextMessage.obtain(jsonObj.optString(TextResolver.resolve(""))), message.getSentTime(),
					new RongIMClient.ResultCallback() {
						@Override
						public void onSuccess(Object t) {
							Message m = (Message) t;
							RongIM.getInstance().setMessageSentStatus(m.getMessageId(), Message.SentStatus.RECEIVED, null);
						}

						@Override
						public void onError(RongIMClient.ErrorCode e) {

						}
					});
		}
		// Runs right after the insert call returns, without waiting for the callback.
		showRecall(jsonObj.optString(TextResolver.resolve("")), jsonObj.optString(TextResolver.resolve("")));
	}

	/**
	 * Starts RecallActivity only when the SD card is mounted or this is the first launch, and only
	 * for a non-empty target id; otherwise nothing happens. The mounted state is also passed on as
	 * an extra.
	 */
	public static void showRecall(String targetId, String msg) {
		boolean fromSDCard = GeneralUtils.isSdCardMounted();
		if (fromSDCard || MyApplication.firstLaunch) {
			if (!TextUtils.isEmpty(targetId)) {
				if (BaseActivity.currentActivity != null) {
					BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, RecallActivity.class)
							.putExtra(TextResolver.resolve(""), targetId).putExtra(TextResolver.resolve(""), msg)
							.putExtra(TextResolver.resolve(""), fromSDCard));
				} else if (MyApplication.getInstance2() != null) {
					MyApplication.getInstance2()
							.startActivity(new Intent(MyApplication.getInstance2(), RecallActivity.class)
									.putExtra(TextResolver.resolve(""), targetId).putExtra(TextResolver.resolve(""), msg)
									.putExtra(TextResolver.resolve(""), fromSDCard).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}
	}

	/**
	 * Caches the payload through GainCouponActivity.saveCache before the screen check, so an offer
	 * blocked by a busy screen is still saved.
	 */
	public static void handleCouponPush(JSONObject jsonObj) {
    	GainCouponActivity.saveCache(jsonObj.toString());
    	
		String topActivity = GeneralUtils.getTopActivityName(MyApplication.getInstance2());
		// When any of these screens is on top, the offer is logged and not shown now; only the
		// cache write above remains.
		if (TextUtils.equals(topActivity, H5PayActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, MyApplication.getInstance2().getPackageName() + TextResolver.resolve(""))
				|| TextUtils.equals(topActivity, QuickPayFcoinActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VipActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VipRenewActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, PayActivity1.class.getCanonicalName())
				|| TextUtils.equals(topActivity, EventDetailsActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, TermsServiceActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, VideoCallActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, ChatSingleCallActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, LoadingActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, LaunchMiniProActivity.class.getCanonicalName())
				|| TextUtils.equals(topActivity, GainCouponActivity.class.getCanonicalName())
				|| (TextUtils.equals(topActivity, PhoneBoundActivity.class.getCanonicalName()) && MyApplication.hasUserProfile())
				|| PhoneBoundDialog.showing) {
			Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + topActivity);
			return;
		}
		
    	// With a live activity, GainCouponActivity is started by class. Without one, an implicit
    	// intent with a resolved action and category is sent from the application context.
    	if (BaseActivity.currentActivity != null) {
			BaseActivity.currentActivity.startActivity(new Intent(BaseActivity.currentActivity, GainCouponActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} else if (MyApplication.getInstance2() != null) {
			MyApplication.getInstance2().startActivity(new Intent()
					.setAction(TextResolver.resolve(""))
					.addCategory(TextResolver.resolve(""))
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
    }
}
