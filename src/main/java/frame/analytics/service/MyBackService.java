/*
 * Background worker that dispatches each incoming intent by its action, builds request parameters
 * through EventReporter and passes them to sendRequest with a numeric request type (110, 114 or
 * 115 to 118). The matching callback, onRequestSuccess or onRequestFailure, switches on that same
 * type to log the outcome, store preferences or notify AnalyticsTracker. Session uploads share the
 * static AnalyticsTracker.isSending flag: it is raised just before the type 114 request and
 * lowered in every 114 outcome, whether success, error code or transport failure. Event uploads go
 * out only once a device id exists and AppInfo.deviceId appears in one of the EventParams key
 * arrays.
 */
package frame.analytics.service;

import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.AnalyticsTracker;
import frame.analytics.LocalMicrospot;
import frame.analytics.config.AppInfo;
import frame.analytics.config.EventParams;
import frame.analytics.http.EventReporter;
import frame.http.ServiceHelper;
import frame.http2.ApiResponse;
import frame.http2.RequestParams;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * 后台服务
 * 
 */
public class MyBackService extends BaseService {

	/**
	 * id同步动作类型
	 */
	@Deprecated
	public static final String ACTION_SYNC = TextResolver.resolve("");
	/**
	 * 发送会话数据动作类型
	 */
	public static final String ACTION_SEND_SPOT = TextResolver.resolve("");
	/**
	 * 发送事件数据动作类型
	 */
	public static final String ACTION_SEND_EVENT = TextResolver.resolve("");

	// 对于日志记录的设置
	private final String logTag = TextResolver.resolve("");

	public MyBackService() {
		super(MyBackService.class.getName());
		Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Logger.log(logTag, TextResolver.resolve(""));
		// A null intent skips all work and only produces the closing log line.
		if (intent != null) {
			String action = intent.getAction();
			// 生成用户手机ID同步请求参数
			if (TextUtils.equals(action, ACTION_SYNC)) {
				// Type 110 is matched in onRequestSuccess, where a 200 code stores an app-level
				// boolean preference.
				RequestParams params = EventReporter.buildLegacyEvent(MyApplication.deviceInfo.id);
				sendRequest(params, 110, TextResolver.resolve(""));
			}
			// 生成发送会话数据请求参数
			else if (TextUtils.equals(action, ACTION_SEND_SPOT)) {

				// 重新构建的用户对象
				User rebuildUser = (User) intent.getSerializableExtra(TextResolver.resolve(""));
				// 用户是否登录
				boolean isLogin = intent.getBooleanExtra(TextResolver.resolve(""), true);
				// 获取会话信息
				LocalMicrospot spot = AnalyticsTracker.getMicrospot();

				// Only a non-empty session batch is sent; isSending is raised before the request
				// so it reads true while the upload is outstanding.
				if ((spot != null) && (spot.getCount() > 0)) {
					AnalyticsTracker.isSending = true;
					// isLogin falls back to true when the intent lacks that extra, and rebuildUser
					// is passed on as read, null included.
					RequestParams params = EventReporter.buildUserEvent(rebuildUser, isLogin, spot.getData());
					sendRequest(params, 114, TextResolver.resolve(""));
				} else {
					Logger.log(logTag, TextResolver.resolve(""));
				}
			}
			// 生成事件数据请求参数
			else if (TextUtils.equals(action, ACTION_SEND_EVENT)) {
				// 当已经生成手机ID，则发送
				if (!TextUtils.isEmpty(MyApplication.deviceInfo.id)) {
					String eventCode = intent.getStringExtra(TextResolver.resolve(""));
					String eventValue = intent.getStringExtra(TextResolver.resolve(""));
					// 将字符串类型的事件值转成double类型
					Double dval = null;
					// An empty or unparsable value leaves dval null, so the event is built without
					// a number instead of failing, e.g. "3.5" gives 3.5 while "abc" gives null.
					if (!TextUtils.isEmpty(eventValue)) {
						try {
							dval = Double.parseDouble(eventValue);
						} catch (NumberFormatException nfe) {
						}
					}

					// params stays null unless a branch below matches: the first outer condition
					// that holds wins, and inside it AppInfo.deviceId must be found in the named
					// key array, otherwise no request is made.
					RequestParams params = null;
					if (TextResolver.resolve("").contains(TextResolver.resolve(""))) {
						// List membership uses equals, so a null deviceId matches only a null
						// entry in the array.
						if (Arrays.asList(EventParams.firstAppBlankKeys).contains(AppInfo.deviceId)) {
							// For ids in firstAppBlankKeys the three leading fields are sent as
							// empty strings.
							params = EventReporter.buildSignedEvent("", "", "", eventCode, MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						} else if (Arrays.asList(EventParams.firstAppKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						}
					} else if (TextResolver.resolve("").contains(TextResolver.resolve(""))) {
						if (Arrays.asList(EventParams.secondAppKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						} else if (Arrays.asList(EventParams.secondAppAltKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						}
					} else if (TextResolver.resolve("").contains(TextResolver.resolve(""))) {
						if (Arrays.asList(EventParams.thirdAppKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						} else if (Arrays.asList(EventParams.thirdAppAltKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						}
					} else if (TextResolver.resolve("").contains(TextResolver.resolve(""))) {
						if (Arrays.asList(EventParams.fourthAppKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						}
					} else if (TextResolver.resolve("").contains(TextResolver.resolve(""))) {
						if (Arrays.asList(EventParams.fifthAppKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						}
					} else if (TextResolver.resolve("").contains(TextResolver.resolve(""))) {
						if (Arrays.asList(EventParams.sixthAppKeys).contains(AppInfo.deviceId)) {
							params = EventReporter.buildSignedEvent(TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), eventCode,
									MyApplication.deviceInfo.id, GeneralUtils.getLocalIpAddress(this), dval);
						}
					}

					// The four eventCode checks are independent ifs rather than else-if, each
					// sending the same params under its own type (115 to 118); a code matching
					// none of them sends nothing.
					if (params != null) {
						if (TextUtils.equals(eventCode, TextResolver.resolve(""))) {
							sendRequest(params, 115, TextResolver.resolve(""));
						}
						if (TextUtils.equals(eventCode, TextResolver.resolve(""))) {
							sendRequest(params, 116, TextResolver.resolve(""));
						}
						if (TextUtils.equals(eventCode, TextResolver.resolve(""))) {
							sendRequest(params, 117, TextResolver.resolve(""));
						}
						if (TextUtils.equals(eventCode, TextResolver.resolve(""))) {
							sendRequest(params, 118, TextResolver.resolve(""));
						}
					}
				} else {
					Logger.log(logTag, TextResolver.resolve(""));
				}
			}
		}

		Logger.log(logTag, TextResolver.resolve(""));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks ServiceHelper to cancel requests tied to this service once the base teardown has
		// run.
		ServiceHelper.cancelAll(this);
		Logger.log(logTag, TextResolver.resolve(""));
	}

	@Override
	public void onRequestSuccess(ApiResponse response, int requestType) {

		// getJson is used without a null check, so every response reaching here is expected to
		// carry a JSON body.
		JSONObject obj = response.getJson();

		// optInt yields 0 when the key is missing or not numeric, so for types 110 and 114, which
		// need 200, a missing code counts as failure.
		int code = obj.optInt(TextResolver.resolve(""));

		switch (requestType) {
		case 110:
			if (code == 200) {// 执行成功
				Logger.log(logTag, TextResolver.resolve(""));
				PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
			} else {// 执行失败
				Logger.log(logTag, TextResolver.resolve(""));
			}
			break;
		case 114:
			if (code == 200) {// 执行成功
				Logger.log(logTag, TextResolver.resolve(""));
				AnalyticsTracker.isSending = false;
				// onSendSucceeded runs before afterSendSucceeded, and both only after isSending
				// has been cleared.
				AnalyticsTracker.onSendSucceeded();
				AnalyticsTracker.afterSendSucceeded();
			} else {// 执行失败
				Logger.log(logTag, TextResolver.resolve(""));
				AnalyticsTracker.isSending = false;
				AnalyticsTracker.onSendFailed();
			}
			break;
		case 115:
			// Event responses reread the code from their own key, and here 0 means success;
			// because optInt also returns 0 for a missing key, such a response is treated as
			// success.
			code = obj.optInt(TextResolver.resolve(""));
			if (code == 0) {
				// Only type 115 records a preference on success; types 116 to 118 just log.
				PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
				Logger.log(logTag, TextResolver.resolve(""));
			} else {
				// The failure log appends another integer read with optInt, which is 0 if that key
				// is absent.
				Logger.log(logTag, TextResolver.resolve("") + obj.optInt(TextResolver.resolve("")));
			}
			break;
		case 116:
			code = obj.optInt(TextResolver.resolve(""));
			if (code == 0) {
				Logger.log(logTag, TextResolver.resolve(""));
			} else {
				Logger.log(logTag, TextResolver.resolve("") + obj.optInt(TextResolver.resolve("")));
			}
			break;
		case 117:
			code = obj.optInt(TextResolver.resolve(""));
			if (code == 0) {
				Logger.log(logTag, TextResolver.resolve(""));
			} else {
				Logger.log(logTag, TextResolver.resolve("") + obj.optInt(TextResolver.resolve("")));
			}
			break;
		case 118:
			code = obj.optInt(TextResolver.resolve(""));
			if (code == 0) {
				Logger.log(logTag, TextResolver.resolve(""));
			} else {
				Logger.log(logTag, TextResolver.resolve("") + obj.optInt(TextResolver.resolve("")));
			}
			break;
		}

	}

	@Override
	public void onRequestFailure(int requestType) {
		switch (requestType) {

		// Only a failed session upload needs handling: clearing isSending keeps the flag from
		// staying raised after a transport failure, matching the error-code path in
		// onRequestSuccess; other types are ignored.
		case 114:
			Logger.log(logTag, TextResolver.resolve(""));
			AnalyticsTracker.isSending = false;
			AnalyticsTracker.onSendFailed();
			break;
		}
	}

}
