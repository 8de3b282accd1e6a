/*
 * Builds the RequestParams for the app's server calls, one public static builder per call. Most
 * builders fill a new JSONObject from their arguments and from MyApplication's static state: the
 * current user id and token, and the device location and address. They pass its string form to
 * createHttpRequest, which carries that string in a header map with a signature from
 * computeSignature and the channel and version constants, and picks ParamRequestTask as the
 * handler. The upload builders instead put a MultipartForm and the same kind of constant entries
 * into an extras map and pick FileRequestTask or ListRequestTask. No state is kept between calls,
 * so builders can be called in any order; they read MyApplication's values at the moment of the
 * call. A JSONException from a put is only printed, so the request is still returned with the keys
 * added before the failure.
 */
package cn.pelderix.meetoftuhao.request;

import android.os.Build;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.CreateDate;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.http2.MultipartForm;
import frame.http2.RequestParams;
import frame.net.task.FileRequestTask;
import frame.net.task.ListRequestTask;
import frame.net.task.ParamRequestTask;
import frame.net.task.SimpleRequestTask;
import frame.prefs.HashUtils;
import frame.prefs.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工厂类
 * 
 */
public class RequestFactory {

	/**
	 * 默认请求处理器的字节码
	 */
	private static final Class defaultHandlerClass = ParamRequestTask.class;
	/**
	 * 文件请求处理器字节码
	 */
	private static final Class fileHandlerClass = FileRequestTask.class;
	/**
	 * 发布图片请求处理器字节码
	 */
	private static final Class listHandlerClass = ListRequestTask.class;
	/**
	 * 简单请求处理器字节码
	 */
	private static final Class extraHandlerClass = SimpleRequestTask.class;

	/**
	 * 登录
	 */
	public static RequestParams buildLoginRequest(String username,
			String registerId, String password) {
		// Builds the login call from the user's name, password and register id, plus the device id
		// and the location and city MyApplication currently holds. The body is signed and sent by
		// createHttpRequest to Constants.instance.loginUrl.
		JSONObject json = new JSONObject();
		try {
			// A fixed 0 is sent under the first key here; buildTypedRequest sends the same 0 and
			// buildAmountRequest sends a 2 in the same position, all to loginUrl.
			json.put(TextResolver.resolve(""), 0);
			json.put(TextResolver.resolve(""), username);
			json.put(TextResolver.resolve(""), password);
			json.put(TextResolver.resolve(""), registerId);
			json.put(TextResolver.resolve(""), TextResolver.resolve(""));
			// Longitude, latitude, province and city are read from MyApplication when the request
			// is built, not when it is sent, so a location update after this call does not reach
			// this request.
			json.put(TextResolver.resolve(""), MyApplication.getLongitude());
			json.put(TextResolver.resolve(""), MyApplication.deviceInfo.id);
			json.put(TextResolver.resolve(""), MyApplication.getLatitude());
			json.put(TextResolver.resolve(""), MyApplication.getProvince());
			json.put(TextResolver.resolve(""), MyApplication.getCity());
			// The build time in milliseconds is part of the signed string, so two calls with the
			// same arguments still give different bodies and different signatures.
			json.put(TextResolver.resolve(""), System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON is serialised only after every put, so the signature covers every field added
		// above, the timestamp included.
		return createHttpRequest(Constants.instance.loginUrl, json.toString());
	}

	/**
	 * Sends the same base fields as buildLoginRequest, with deviceToken in the slot that holds
	 * registerId there, plus flag, status and versionCode, and posts to loginUrl as well.
	 */
	public static RequestParams buildTypedRequest(String registerId, String deviceToken,
			String password, String flag, int status, String versionCode) {
		JSONObject json = new JSONObject();
		try {
			json.put(TextResolver.resolve(""), 0);
			json.put(TextResolver.resolve(""), registerId);
			json.put(TextResolver.resolve(""), password);
			json.put(TextResolver.resolve(""), deviceToken);
			json.put(TextResolver.resolve(""), TextResolver.resolve(""));
			json.put(TextResolver.resolve(""), MyApplication.getLongitude());
			json.put(TextResolver.resolve(""), MyApplication.deviceInfo.id);
			json.put(TextResolver.resolve(""), MyApplication.getLatitude());
			json.put(TextResolver.resolve(""), MyApplication.getProvince());
			json.put(TextResolver.resolve(""), MyApplication.getCity());
			json.put(TextResolver.resolve(""), System.currentTimeMillis());
			// The three extra fields follow the shared login fields. A null flag or versionCode
			// makes JSONObject.put remove the key instead of sending a null value.
			json.put(TextResolver.resolve(""), flag);
			json.put(TextResolver.resolve(""), status);
			json.put(TextResolver.resolve(""), versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.loginUrl, json.toString());
	}

	/**
	 * Builds a third call to loginUrl that starts with a fixed 2 and sends the app's package name,
	 * the location, address and device id, then account, type and flag, and extra only when it is
	 * not null.
	 */
	public static RequestParams buildAmountRequest(String account, int type,
			String flag, String extra) {
		JSONObject json = new JSONObject();
		try {
			json.put(TextResolver.resolve(""), 2);
			json.put(TextResolver.resolve(""), TextResolver.resolve(""));
			// The package name comes from MyApplication.appInfo and is read at call time, so
			// appInfo must be set before this builder runs.
			json.put(TextResolver.resolve(""), MyApplication.appInfo.packageName);
			json.put(TextResolver.resolve(""), System.currentTimeMillis());
			json.put(TextResolver.resolve(""), MyApplication.getLongitude());
			json.put(TextResolver.resolve(""), MyApplication.getLatitude());
			json.put(TextResolver.resolve(""), MyApplication.getProvince());
			json.put(TextResolver.resolve(""), MyApplication.getCity());
			json.put(TextResolver.resolve(""), MyApplication.deviceInfo.id);
			json.put(TextResolver.resolve(""), MyApplication.getAddress());
			// currentTimeMillis is read a second time here under another key, so the two time
			// values can differ by the few milliseconds the puts in between take.
			json.put(TextResolver.resolve(""), System.currentTimeMillis());
			json.put(TextResolver.resolve(""), account);
			json.put(TextResolver.resolve(""), type);
			json.put(TextResolver.resolve(""), flag);
			// Leaving out a null extra keeps the key out of the body altogether; passing a null
			// would have the same effect through JSONObject.put, but the check makes that
			// explicit.
			if (extra != null) {
				json.put(TextResolver.resolve(""), extra);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.loginUrl, json.toString());
	}

	/**
	 * Copies the profile fields of the given User into the body, with androidAppVersionProperty
	 * and loginDate in front. The User must not be null: its getters are called directly and only
	 * JSONException is caught, so a NullPointerException leaves the method. Unlike most builders,
	 * it does not add the current user id or token.
	 */
	public static RequestParams buildUserProfileRequest(long androidAppVersionProperty,
			String loginDate, User imagePathProperty) {
		JSONObject body = new JSONObject();
		try {
			body.put(TextResolver.resolve(""), androidAppVersionProperty);
			body.put(TextResolver.resolve(""), loginDate);
			body.put(TextResolver.resolve(""), imagePathProperty.getAddress());
			body.put(TextResolver.resolve(""), imagePathProperty.getMemberType());
			body.put(TextResolver.resolve(""), imagePathProperty.getPhotoUrl());
			body.put(TextResolver.resolve(""), imagePathProperty.getVideoUrl());
			body.put(TextResolver.resolve(""), imagePathProperty.getVipLevel());
			body.put(TextResolver.resolve(""), imagePathProperty.getAuthStatus());
			body.put(TextResolver.resolve(""), imagePathProperty.getScore());
			body.put(TextResolver.resolve(""), imagePathProperty.getCharm());
			body.put(TextResolver.resolve(""), imagePathProperty.getCompany());
			body.put(TextResolver.resolve(""), imagePathProperty.getSchool());
			body.put(TextResolver.resolve(""), imagePathProperty.getHobby());
			body.put(TextResolver.resolve(""), imagePathProperty.getHometown());
			body.put(TextResolver.resolve(""), imagePathProperty.getDream());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each getter result that is null is dropped from the body by JSONObject.put, so the
		// server sees missing keys rather than JSON nulls for empty profile fields.
		return createHttpRequest(Constants.instance.userProfileUrl, body.toString());
	}

	/**
	 * 获取基本信息请求
	 * */
	public static RequestParams buildBaseInfoRequest() {
		// Collects the user session, when there is one, and the current location and address for
		// the base info call.
		JSONObject mJsonObject = new JSONObject();
		try {
			// The user id and token are added together and only when a user id exists, so a call
			// made before login sends only the location fields; this guard repeats in almost every
			// builder below.
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getProvince());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCity());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getAddress());
		} catch (Exception e) {
			// This builder catches every Exception, not only JSONException, so a runtime failure
			// in a MyApplication getter is also printed and the request is still built with the
			// fields put so far.
			e.printStackTrace();
		}

		return createHttpRequest(Constants.instance.baseInfoUrl, mJsonObject.toString());
	}

	/**
	 * 获取设备信息和设备ID请求
	 * */
	public static RequestParams buildDeviceModelRequest(String imeiStr,
			String channelId) {
		// Sends the device's imeiStr and channelId with a fixed resolved value, the app package
		// name, the device model and the location block. No user id or token is added, so this
		// call works before any login.
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put(TextResolver.resolve(""), imeiStr);
			mJsonObject.put(TextResolver.resolve(""), channelId);
			mJsonObject.put(TextResolver.resolve(""), TextResolver.resolve(""));
			mJsonObject
					.put(TextResolver.resolve(""), MyApplication.appInfo.packageName);
			// Build.MODEL is the model name the Android platform reports for the device.
			mJsonObject.put(TextResolver.resolve(""), Build.MODEL);
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getProvince());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCity());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getAddress());
			mJsonObject.put(TextResolver.resolve(""), System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.deviceModelUrl, mJsonObject.toString());
	}

	/**
	 * 约会
	 */
	public static RequestParams buildCreateDateRequest(CreateDate createDate) {
		// Copies every field of CreateDate into the body together with the session and the
		// device's current location. createDate must not be null, because its fields are read
		// without a check.
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), createDate.title);
			mJsonObject.put(TextResolver.resolve(""), createDate.type);
			mJsonObject.put(TextResolver.resolve(""), createDate.time);
			mJsonObject.put(TextResolver.resolve(""), createDate.place);
			mJsonObject.put(TextResolver.resolve(""), createDate.payType);
			mJsonObject.put(TextResolver.resolve(""), createDate.cost);
			mJsonObject.put(TextResolver.resolve(""), createDate.gender);
			mJsonObject.put(TextResolver.resolve(""), createDate.minAge);
			mJsonObject.put(TextResolver.resolve(""), createDate.maxAge);
			mJsonObject.put(TextResolver.resolve(""), createDate.content);
			mJsonObject.put(TextResolver.resolve(""), createDate.cityId);
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getProvince());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCity());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getAddress());
			mJsonObject.put(TextResolver.resolve(""), createDate.provinceId);
			mJsonObject.put(TextResolver.resolve(""), createDate.areaName);
			mJsonObject.put(TextResolver.resolve(""), createDate.imageUrl);
			mJsonObject.put(TextResolver.resolve(""), createDate.duration);
			// The date's own coordinates are optional and are sent only when set; the device's
			// current location above is sent either way, so the body can carry both positions.
			if (createDate.latitude != null) {
				mJsonObject.put(TextResolver.resolve(""), createDate.latitude);
			}
			if (createDate.longitude != null) {
				mJsonObject.put(TextResolver.resolve(""), createDate.longitude);
			}
			// A giftId of 0 means no gift, and the key is left out; any other value, negatives
			// included, is sent as given.
			if (createDate.giftId != 0) {
				mJsonObject.put(TextResolver.resolve(""), createDate.giftId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.createDateUrl, mJsonObject.toString());
	}

	/**
	 * Sends orderStatus and dateId, after the session fields, to idCountUrl.
	 */
	public static RequestParams buildIdCountRequest(long dateId,
			int orderStatus) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), orderStatus);
			mJsonObject.put(TextResolver.resolve(""), dateId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.idCountUrl, mJsonObject.toString());
	}

	/**
	 * Sends dateId and name, after the session fields, to nameAmountUrl.
	 */
	public static RequestParams buildNameAmountRequest(String name, long dateId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), dateId);
			mJsonObject.put(TextResolver.resolve(""), name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.nameAmountUrl, mJsonObject.toString());
	}

	/**
	 * Same shape as buildNameAmountRequest, with a result string instead of a name, posted to
	 * nameIdUrl.
	 */
	public static RequestParams buildNameIdRequest(String result, long dateId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), dateId);
			mJsonObject.put(TextResolver.resolve(""), result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.nameIdUrl, mJsonObject.toString());
	}

	/**
	 * Sends dateId and address, and the given coordinates only when each is non-null, to
	 * locationUrl. Latitude and longitude are checked separately, so one can be sent without the
	 * other.
	 */
	public static RequestParams buildLocationRequest(String address, long dateId,
			Double latitude, Double longitude) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), dateId);
			mJsonObject.put(TextResolver.resolve(""), address);
			// A null Double would otherwise go through JSONObject.put(String, Object), which drops
			// the key; the check makes the omission explicit.
			if (latitude != null) {
				mJsonObject.put(TextResolver.resolve(""), latitude);
			}
			if (longitude != null) {
				mJsonObject.put(TextResolver.resolve(""), longitude);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.locationUrl, mJsonObject.toString());
	}

	/**
	 * Sends an int dateId and imagePath, after the session fields, to stringIntUrl.
	 */
	public static RequestParams buildStringIntRequest(String imagePath, int dateId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), dateId);
			mJsonObject.put(TextResolver.resolve(""), imagePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.stringIntUrl, mJsonObject.toString());

	}

	/**
	 * Sends the page number and the order id string, after the session fields, to pageUrl.
	 */
	public static RequestParams buildPageRequest(String mOrderId, int mPage) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), mPage);
			mJsonObject.put(TextResolver.resolve(""), mOrderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.pageUrl, mJsonObject.toString());
	}

	/**
	 * Sends athleteId, name and imagePath, in that order, after the session fields, to
	 * stringPairIntUrl.
	 */
	public static RequestParams buildStringPairIntRequest(String imagePath,
			String name, int athleteId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), athleteId);
			mJsonObject.put(TextResolver.resolve(""), name);
			mJsonObject.put(TextResolver.resolve(""), imagePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.stringPairIntUrl, mJsonObject.toString());
	}

	/**
	 * 以 JSON 串构造带签名的请求
	 */
	private static RequestParams createHttpRequest(String url, String json) {
		// Turns a URL and a JSON string into a RequestParams for ParamRequestTask. Each call
		// builds a fresh header map, so one request's headers are never shared with another.
		RequestParams params = new RequestParams(url);
		HashMap<String, String> headers = new HashMap<String, String>();
		// The JSON itself travels as a header value under a resolved key, which is what every JSON
		// builder in this class relies on.
		headers.put(TextResolver.resolve(""), json);
		headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
		headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
		// The signature is computed from the same json string stored in the first header, so the
		// two always describe the same body; changing either one alone would make them disagree.
		headers.put(TextResolver.resolve(""), computeSignature(json));
		headers.put(TextResolver.resolve(""), TextResolver.resolve(""));
		headers.put(TextResolver.resolve(""), Constants.channelId);
		headers.put(TextResolver.resolve(""), Constants.versionCode);
		headers.put(TextResolver.resolve(""),
				TextResolver.resolve(""));
		// The headers replace whatever RequestParams held, and the map is built completely before
		// it is set, so the handler never sees a partial set.
		params.setHeaders(headers);
		// ParamRequestTask is chosen for every request built here, while the upload builders
		// choose their own handler classes.
		params.setTaskClass(defaultHandlerClass);
		return params;
	}

	/**
	 * 计算签名
	 * 
	 * @param rawData
	 *            原始数据
	 * @return 签名串
	 */
	private static String computeSignature(String rawData) {
		// Appends a resolved suffix to the raw JSON and applies HashUtils.hash twice, the second
		// time to the first hash, so the result depends on both the whole body and the suffix. The
		// suffix is joined after the body, so for the same suffix an identical body always gives
		// an identical signature.
		String combined = rawData + TextResolver.resolve("");
		String hash = HashUtils.hash(combined);
		String sig = HashUtils.hash(hash);
		// The finished signature is written to the log under a resolved tag on every call.
		Logger.log(TextResolver.resolve(""),
				"" + sig);
		return sig;
	}

	/**
	 * Sends address, the device's current coordinates, dateId and flag to flagUrl. A null dateId
	 * is dropped by JSONObject.put.
	 */
	public static RequestParams buildFlagRequest(String address, Long dateId,
			boolean flag) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), address);
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), dateId);
			mJsonObject.put(TextResolver.resolve(""), flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.flagUrl, mJsonObject.toString());

	}

	/**
	 * Sends type and maxId for a paged list, after the session fields, to pagedUrl.
	 */
	public static RequestParams buildPagedRequest(long type, int maxId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), type);
			mJsonObject.put(TextResolver.resolve(""), maxId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.pagedUrl, mJsonObject.toString());

	}

	/**
	 * Sends province, city, fallbackId, score and orderStatus to scoreUrl. The next two builders
	 * send the same fields in the same order to the update and delete URLs; a null orderStatus is
	 * dropped from the body.
	 */
	public static RequestParams buildScoreRequest(long province, int city,
			int fallbackId, int score, Integer orderStatus) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), province);
			mJsonObject.put(TextResolver.resolve(""), city);
			mJsonObject.put(TextResolver.resolve(""), fallbackId);
			mJsonObject.put(TextResolver.resolve(""), score);
			mJsonObject.put(TextResolver.resolve(""), orderStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.scoreUrl, mJsonObject.toString());

	}

	/**
	 * Same fields as buildScoreRequest, posted to scoreUpdateUrl.
	 */
	public static RequestParams buildScoreUpdateRequest(long province, int city,
			int fallbackId, int score, Integer orderStatus) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), province);
			mJsonObject.put(TextResolver.resolve(""), city);
			mJsonObject.put(TextResolver.resolve(""), fallbackId);
			mJsonObject.put(TextResolver.resolve(""), score);
			mJsonObject.put(TextResolver.resolve(""), orderStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.scoreUpdateUrl, mJsonObject.toString());
	}

	/**
	 * Same fields as buildScoreRequest, posted to scoreDeleteUrl.
	 */
	public static RequestParams buildScoreDeleteRequest(long province, int city,
			int fallbackId, int score, Integer orderStatus) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), province);
			mJsonObject.put(TextResolver.resolve(""), city);
			mJsonObject.put(TextResolver.resolve(""), fallbackId);
			mJsonObject.put(TextResolver.resolve(""), score);
			mJsonObject.put(TextResolver.resolve(""), orderStatus);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.scoreDeleteUrl, mJsonObject.toString());
	}

	/**
	 * Sends only address and the device id, with no user id or token, to singleStringUrl, so it
	 * can be called without a logged-in user.
	 */
	public static RequestParams buildSingleStringRequest(String address) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put(TextResolver.resolve(""), address);
			mJsonObject.put(TextResolver.resolve(""), MyApplication.deviceInfo.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.singleStringUrl, mJsonObject.toString());

	}

	/**
	 * Sends address, content, messageType, fromId and flag, after the session fields, to
	 * messageUrl.
	 */
	public static RequestParams buildMessageRequest(long fromId, String address,
			String content, int messageType, boolean flag) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), address);
			mJsonObject.put(TextResolver.resolve(""), content);
			mJsonObject.put(TextResolver.resolve(""), messageType);
			mJsonObject.put(TextResolver.resolve(""), fromId);
			mJsonObject.put(TextResolver.resolve(""), flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.messageUrl, mJsonObject.toString());
	}

	/**
	 * Sends provinceId, address and the int flag, after the session fields, to noteUrl.
	 */
	public static RequestParams buildNoteRequest(long provinceId, String address,
			int flag) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), provinceId);
			mJsonObject.put(TextResolver.resolve(""), address);
			mJsonObject.put(TextResolver.resolve(""), flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.noteUrl, mJsonObject.toString());
	}

	/**
	 * Sends mListener, mAnchorId, score and flag to messageUrl. Because mAnchorId and score are
	 * boxed, a null for either is dropped from the body instead of being sent.
	 */
	public static RequestParams buildStatusRequest(long mListener, Long mAnchorId,
			Integer score, boolean flag) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), mListener);
			mJsonObject.put(TextResolver.resolve(""), mAnchorId);
			mJsonObject.put(TextResolver.resolve(""), score);
			mJsonObject.put(TextResolver.resolve(""), flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.messageUrl, mJsonObject.toString());
	}

	/**
	 * Sends mListener, mAnchorId and the mLoadingId string, after the session fields, to timedUrl.
	 */
	public static RequestParams buildTimedRequest(long mListener, long mAnchorId,
			String mLoadingId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), mListener);
			mJsonObject.put(TextResolver.resolve(""), mAnchorId);
			mJsonObject.put(TextResolver.resolve(""), mLoadingId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.timedUrl, mJsonObject.toString());
	}

	/**
	 * Builds a filtered search. mOrderDate is always put, while the three string filters and the
	 * division pair are added only when set, so an empty filter is absent from the body rather
	 * than sent as an empty string.
	 */
	public static RequestParams buildSearchRequest(Long mOrderDate, String mSearchString,
			String mSearchStatus, String searchType, long administrativeDivision,
			int mBean) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// A null mOrderDate is dropped by JSONObject.put, so a search without an order date
			// sends no such key.
			mJsonObject.put(TextResolver.resolve(""), mOrderDate);
			// TextUtils.isEmpty treats both null and "" as empty, so either value leaves this
			// filter out.
			if (!TextUtils.isEmpty(mSearchString)) {
				mJsonObject.put(TextResolver.resolve(""), mSearchString);
			}
			if (!TextUtils.isEmpty(mSearchStatus)) {
				mJsonObject.put(TextResolver.resolve(""), mSearchStatus);
			}
			if (!TextUtils.isEmpty(searchType)) {
				mJsonObject.put(TextResolver.resolve(""), searchType);
			}
			// The division is turned into its decimal string and compared with a resolved value.
			// Only when they differ are both the division and mBean sent, so mBean never goes out
			// without the division.
			if (!TextUtils.equals(administrativeDivision + "",
					TextResolver.resolve(""))) {
				mJsonObject.put(TextResolver.resolve(""),
						administrativeDivision);
				mJsonObject.put(TextResolver.resolve(""), mBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.searchUrl, mJsonObject.toString());
	}

	/**
	 * Builds a multipart avatar upload for FileRequestTask. The file and the signing-related
	 * constants go into an extras map instead of headers, and no JSON signature is computed.
	 */
	public static RequestParams buildAvatarUploadRequest(File photoFile) {
		RequestParams params = new RequestParams(Constants.instance.avatarUploadUrl);
		MultipartForm form = new MultipartForm();
		// The extras map holds mixed value types, a MultipartForm beside strings and numbers,
		// which is why it is keyed to Object.
		HashMap<String, Object> extras = new HashMap<String, Object>();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				extras.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				extras.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// addFile can throw FileNotFoundException; the form is added to the map only after it
			// succeeds.
			form.addFile(TextResolver.resolve(""), photoFile);
			extras.put(TextResolver.resolve(""), form);
			extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
			extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
			extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
			extras.put(TextResolver.resolve(""), Constants.channelId);
			extras.put(TextResolver.resolve(""), Constants.versionCode);
			extras.put(TextResolver.resolve(""),
					TextResolver.resolve(""));
		} catch (FileNotFoundException e) {
			// If the file is missing, every put after addFile is skipped, but the extras and
			// handler class are still set below, so the request carries only the session fields.
			e.printStackTrace();
		}
		// Setting extras outside the try means the caller always gets a request with a handler
		// class, even when the file could not be added.
		params.setExtras(extras);
		// FileRequestTask is selected here and in buildImageUploadRequest and buildFileRequest,
		// for multipart sending.
		params.setTaskClass(fileHandlerClass);
		return params;
	}

	/**
	 * Builds a multipart image upload for a date, with dateId and userName beside the form. It
	 * adds no user id or token, unlike buildAvatarUploadRequest.
	 */
	public static RequestParams buildImageUploadRequest(File file,
			long dateId, String userName) {
		RequestParams params = new RequestParams(Constants.instance.imageUploadUrl);
		MultipartForm imageFile = new MultipartForm();
		try {
			imageFile.addFile(TextResolver.resolve(""), file);
			HashMap<String, Object> extras = new HashMap<String, Object>();
			extras.put(TextResolver.resolve(""), dateId);
			extras.put(TextResolver.resolve(""), userName);
			extras.put(TextResolver.resolve(""), imageFile);
			// A fixed 1 is sent with the upload; buildFileRequest sends the same 1 in the same
			// position.
			extras.put(TextResolver.resolve(""), 1);
			extras.put(TextResolver.resolve(""),
					TextResolver.resolve(""));
			extras.put(TextResolver.resolve(""),
					TextResolver.resolve(""));
			extras.put(TextResolver.resolve(""),
					TextResolver.resolve(""));
			extras.put(TextResolver.resolve(""), Constants.channelId);
			extras.put(TextResolver.resolve(""), Constants.versionCode);
			extras.put(TextResolver.resolve(""),
					TextResolver.resolve(""));
			// Here setExtras and setTaskClass sit inside the try, so when the file is missing the
			// returned request has only its URL, with no extras and no handler class.
			params.setExtras(extras);
			params.setTaskClass(fileHandlerClass);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The request is returned in both the success and the failure case; the caller cannot tell
		// from the return value whether the file was attached.
		return params;
	}

	/**
	 * Sends a single boxed member id, after the session fields, to longIdUrl; a null member is
	 * dropped from the body.
	 */
	public static RequestParams buildLongIdRequest(Long member) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), member);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.longIdUrl, mJsonObject.toString());
	}

	/**
	 * Sends one description string, after the session fields, to stringOnlyUrl.
	 */
	public static RequestParams buildStringOnlyRequest(String desc) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.stringOnlyUrl, mJsonObject.toString());
	}

	/**
	 * 请求带两个参数的接口
	 */
	public static RequestParams buildStringPairRequest(String json, String desc) {
		// The first argument is put as a plain string value, not parsed, so a JSON text passed in
		// arrives as a quoted string inside the body.
		JSONObject mJsonObject = new JSONObject();
		try {
			if(MyApplication.getCurrentUserId() != null){
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), json);
			mJsonObject.put(TextResolver.resolve(""), desc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.stringPairUrl, mJsonObject.toString());
	}

	/**
	 * Sends mSession and mUserBalance, after the session fields, to longIntPairUrl.
	 */
	public static RequestParams buildLongIntPairRequest(Long mSession,
			int mUserBalance) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), mSession);
			mJsonObject.put(TextResolver.resolve(""), mUserBalance);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.longIntPairUrl, mJsonObject.toString());
	}

	/**
	 * Sends one boxed order date, after the session fields, to idOnlyUrl.
	 */
	public static RequestParams buildIdOnlyRequest(Long orderDate) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), orderDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.idOnlyUrl, mJsonObject.toString());
	}

	/**
	 * Sends the device's coordinates, score, fallbackId, pageType, the city and the city code to
	 * rankUrl.
	 */
	public static RequestParams buildRankRequest(long score, int fallbackId,
			int pageType) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), score);
			mJsonObject.put(TextResolver.resolve(""), fallbackId);
			mJsonObject.put(TextResolver.resolve(""), pageType);
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCity());
			// The city code comes from MyApplication.getCityCode, which sits beside the city name
			// read on the line before.
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCityCode());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.rankUrl, mJsonObject.toString());
	}

	/**
	 * Sends a string and musicTrackColor, after the session fields, to namedLongUrl.
	 */
	public static RequestParams buildNamedLongRequest(String string,
			long musicTrackColor) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), string);
			mJsonObject.put(TextResolver.resolve(""), musicTrackColor);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.namedLongUrl, mJsonObject.toString());
	}

	/**
	 * Sends the device's coordinates, orderId, sortType, maxId and key to searchStringUrl. Unlike
	 * buildSearchRequest, no field here is optional except through the null handling of
	 * JSONObject.put.
	 */
	public static RequestParams buildSearchStringRequest(Long orderId, int sortType,
			int maxId, String key) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), orderId);
			mJsonObject.put(TextResolver.resolve(""), sortType);
			mJsonObject.put(TextResolver.resolve(""), maxId);
			mJsonObject.put(TextResolver.resolve(""), key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.searchStringUrl, mJsonObject.toString());
	}

	/**
	 * Sends only the session fields, or "{}" when no user id is set, to emptyUrl.
	 */
	public static RequestParams buildEmptyRequest() {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.emptyUrl, mJsonObject.toString());
	}

	/**
	 * Sends titles and details as two separate JSON arrays. Both lists must be non-null, and their
	 * lengths are not compared, so the server receives them exactly as given.
	 */
	public static RequestParams buildListsRequest(List<String> titles,
			List<String> details) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			JSONArray titlesArray = new JSONArray();
			// The loops copy the list items in index order, so the arrays keep the order of the
			// lists and an empty list gives an empty array.
			for (int i = 0; i < titles.size(); i++) {
				titlesArray.put(titles.get(i));
			}
			JSONArray detailsArray = new JSONArray();
			for (int i = 0; i < details.size(); i++) {
				detailsArray.put(details.get(i));
			}
			mJsonObject.put(TextResolver.resolve(""), titlesArray);
			mJsonObject.put(TextResolver.resolve(""), detailsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.listsUrl, mJsonObject.toString());
	}

	/**
	 * Sends one boolean, after the session fields, to booleanUrl.
	 */
	public static RequestParams buildBooleanRequest(boolean booleanValue) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), booleanValue);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.booleanUrl, mJsonObject.toString());
	}

	/**
	 * Builds a card or payment request whose card fields depend on athleteId and isPrimary. The id
	 * argument is cast to BankCard or RechangeCard according to isPrimary, so a caller must pass
	 * the matching type or a ClassCastException leaves the method.
	 */
	public static RequestParams buildBankCardRequest(long byteCounterProperty,
			int athleteId, Object id, int isPrimary) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// A fixed 1 is sent first; buildBankCardNameRequest starts the same way.
			mJsonObject.put(TextResolver.resolve(""), 1);
			mJsonObject.put(TextResolver.resolve(""), byteCounterProperty);
			mJsonObject.put(TextResolver.resolve(""), athleteId);
			mJsonObject.put(TextResolver.resolve(""), TextResolver.resolve(""));
			// Card details are added only when athleteId is 4. For any other value the body holds
			// just the fixed fields and athleteId.
			if (athleteId == 4) {
				mJsonObject.put(TextResolver.resolve(""), isPrimary);
				if (isPrimary == 3) {
					// With athleteId 4 and isPrimary 3, the bank card number, bank name, holder
					// name and phone are sent; an isPrimary other than 3 or 4 sends only isPrimary
					// itself.
					BankCard bankCard = (BankCard) id;
					mJsonObject.put(TextResolver.resolve(""), bankCard.getCardNumber());
					mJsonObject.put(TextResolver.resolve(""), bankCard.getBankName());
					mJsonObject.put(TextResolver.resolve(""), bankCard.getHolderName());
					mJsonObject.put(TextResolver.resolve(""), bankCard.getPhone());
				} else if (isPrimary == 4) {
					// With isPrimary 4, the recharge card's number and password are sent instead
					// of bank card fields.
					RechangeCard rechangeCard = (RechangeCard) id;
					mJsonObject.put(TextResolver.resolve(""),
							rechangeCard.getCardNumber());
					mJsonObject.put(TextResolver.resolve(""),
							rechangeCard.getCardPassword());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return createHttpRequest(Constants.instance.bankCardUrl, mJsonObject.toString());
	}

	/**
	 * Follows the same athleteId and isPrimary branching as buildBankCardRequest, adding remark
	 * and mOrderDate to the fixed fields, and posts to bankCardNameUrl.
	 */
	public static RequestParams buildBankCardNameRequest(long byteCounterProperty,
			Long mOrderDate, int athleteId, Object id, int isPrimary, String remark) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), 1);
			mJsonObject.put(TextResolver.resolve(""), byteCounterProperty);
			mJsonObject.put(TextResolver.resolve(""), remark);
			mJsonObject.put(TextResolver.resolve(""), athleteId);
			mJsonObject.put(TextResolver.resolve(""), mOrderDate);
			mJsonObject.put(TextResolver.resolve(""), TextResolver.resolve(""));
			if (athleteId == 4) {
				mJsonObject.put(TextResolver.resolve(""), isPrimary);
				if (isPrimary == 3) {
					BankCard bankCard = (BankCard) id;
					mJsonObject.put(TextResolver.resolve(""), bankCard.getCardNumber());
					mJsonObject.put(TextResolver.resolve(""), bankCard.getBankName());
					mJsonObject.put(TextResolver.resolve(""), bankCard.getHolderName());
					mJsonObject.put(TextResolver.resolve(""), bankCard.getPhone());
				} else if (isPrimary == 4) {
					RechangeCard rechangeCard = (RechangeCard) id;
					mJsonObject.put(TextResolver.resolve(""),
							rechangeCard.getCardNumber());
					mJsonObject.put(TextResolver.resolve(""),
							rechangeCard.getCardPassword());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.bankCardNameUrl, mJsonObject.toString());
	}

	/**
	 * Sends athleteId, targetUserId, payType, price and content to withdrawUrl, with
	 * byteCounterProperty added only when it is not 0.
	 */
	public static RequestParams buildWithdrawRequest(long targetUserId, int payType,
			int content, long price, int athleteId, long byteCounterProperty) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), athleteId);
			mJsonObject.put(TextResolver.resolve(""), targetUserId);
			mJsonObject.put(TextResolver.resolve(""), payType);
			mJsonObject.put(TextResolver.resolve(""), price);
			mJsonObject.put(TextResolver.resolve(""), content);
			// 0 is treated as not given, so a real value of 0 cannot be sent through this builder.
			if (byteCounterProperty != 0) {
				mJsonObject.put(TextResolver.resolve(""), byteCounterProperty);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.withdrawUrl, mJsonObject.toString());
	}

	/**
	 * Sends one boxed tag id, after the session fields, to tagUrl.
	 */
	public static RequestParams buildTagRequest(Long tagId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), tagId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.tagUrl, mJsonObject.toString());
	}

	/**
	 * 根据请求参数创建请求对象
	 * 
	 * @return 请求对象
	 */
	public static RequestParams buildLongOnlyRequest(long targetId) {
		// Sends one long target id, after the session fields, to longOnlyUrl.
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), targetId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.longOnlyUrl, json.toString());
	}

	/**
	 * Sends only the session fields to oneTypeUrl.
	 */
	public static RequestParams buildOneTypeRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.oneTypeUrl, json.toString());
	}

	/**
	 * Sends targetId with a fixed 0 to typeToggleUrl; buildTimeRequest(long) sends the same shape
	 * with a 1.
	 */
	public static RequestParams buildZeroTypeRequest(long targetId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), targetId);
			// The fixed 0 here and the 1 in buildTimeRequest(long) are the only difference between
			// the two builders.
			json.put(TextResolver.resolve(""), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.typeToggleUrl, json.toString());
	}

	/**
	 * Same as buildZeroTypeRequest but with a fixed 1, to the same typeToggleUrl.
	 */
	public static RequestParams buildTimeRequest(long targetId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), targetId);
			json.put(TextResolver.resolve(""), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.typeToggleUrl, json.toString());
	}

	/**
	 * Sends one user id, after the session fields, to deleteUrl.
	 */
	public static RequestParams buildDeleteRequest(long userId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.deleteUrl, json.toString());
	}

	/**
	 * Sends one user id, after the session fields, to countUrl.
	 */
	public static RequestParams buildCountRequest(long userId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.countUrl, mJsonObject.toString());
	}

	/**
	 * Sends id, a fixed 0 and nickname to goodsUrl, and the goods' type id and count when a Goods
	 * is given. buildGoodsSimpleRequest uses a fixed 1 instead.
	 */
	public static RequestParams buildGoodsRequest(Long id, String nickname,
			Goods goods) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), id);
			// This fixed 0 against the 1 in buildGoodsSimpleRequest is what tells the two calls
			// apart on the shared goodsUrl.
			mJsonObject.put(TextResolver.resolve(""), 0);
			mJsonObject.put(TextResolver.resolve(""), nickname);
			// A null goods leaves out both goods fields together, so the server never gets a count
			// without a type id.
			if (goods != null) {
				mJsonObject.put(TextResolver.resolve(""), goods.getTypeId());
				mJsonObject.put(TextResolver.resolve(""), goods.getCount());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.goodsUrl, mJsonObject.toString());
	}

	/**
	 * Sends id, a fixed 1 and nickname to goodsUrl, with no goods fields.
	 */
	public static RequestParams buildGoodsSimpleRequest(Long id, String nickname) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), id);
			mJsonObject.put(TextResolver.resolve(""), 1);
			mJsonObject.put(TextResolver.resolve(""), nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.goodsUrl, mJsonObject.toString());
	}

	/**
	 * Sends targetId, nextPage and pageType, after the session fields, to intLongUrl.
	 */
	public static RequestParams buildIntLongRequest(int pageType, Long targetId,
			int nextPage) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), targetId);
			mJsonObject.put(TextResolver.resolve(""), nextPage);
			mJsonObject.put(TextResolver.resolve(""), pageType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.intLongUrl, mJsonObject.toString());
	}

	/**
	 * Builds the same body as buildIntLongRequest but posts to swapUrl.
	 */
	public static RequestParams buildSwapRequest(int pageType, Long targetId,
			int nextPage) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), targetId);
			mJsonObject.put(TextResolver.resolve(""), nextPage);
			mJsonObject.put(TextResolver.resolve(""), pageType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.swapUrl, mJsonObject.toString());
	}

	/**
	 * Sends id and btnCancel, after the session fields, to idCodeUrl.
	 */
	public static RequestParams buildIdCodeRequest(Long id, int btnCancel) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), id);
			mJsonObject.put(TextResolver.resolve(""), btnCancel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.idCodeUrl, mJsonObject.toString());
	}

	/**
	 * Sends userId, otherId and pageType, after the session fields, to longLongUrl; either boxed
	 * id is dropped when null.
	 */
	public static RequestParams buildLongLongRequest(Long userId, int pageType,
			Long otherId) {

		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), userId);
			mJsonObject.put(TextResolver.resolve(""), otherId);
			mJsonObject.put(TextResolver.resolve(""), pageType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.longLongUrl, mJsonObject.toString());
	}

	/**
	 * 以文件方式发送请求
	 */
	public static RequestParams buildFileRequest(File file) throws FileNotFoundException {
		// Builds a multipart upload for FileRequestTask. Unlike the other uploads, a missing file
		// is not caught here: FileNotFoundException goes to the caller and no request is returned.
		RequestParams params = new RequestParams(Constants.instance.fileUrl);
		MultipartForm form = new MultipartForm();
		form.addFile(TextResolver.resolve(""), file);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		// No user-id check is made here, so when no one is logged in the user id and token are
		// stored as whatever the getters return, and HashMap accepts a null value.
		extras.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
		extras.put(TextResolver.resolve(""),
				MyApplication.getToken());
		extras.put(TextResolver.resolve(""), form);
		extras.put(TextResolver.resolve(""), 1);
		extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
		extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
		extras.put(TextResolver.resolve(""),
				TextResolver.resolve(""));
		extras.put(TextResolver.resolve(""), Constants.channelId);
		extras.put(TextResolver.resolve(""), Constants.versionCode);
		extras.put(TextResolver.resolve(""),
				TextResolver.resolve(""));
		// Extras are set only after the form was added, so a returned request always carries its
		// file.
		params.setExtras(extras);
		params.setTaskClass(fileHandlerClass);
		return params;
	}

	/**
	 * Sends one key with no session fields, to keyOnlyUrl, so it works without a logged-in user.
	 */
	public static RequestParams buildKeyOnlyRequest(String key) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put(TextResolver.resolve(""), key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.keyOnlyUrl, mJsonObject.toString());
	}

	/**
	 * Sends two strings with no session fields, to pairUrl.
	 */
	public static RequestParams buildPairRequest(String first, String second) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put(TextResolver.resolve(""), first);
			mJsonObject.put(TextResolver.resolve(""), second);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.pairUrl, mJsonObject.toString());
	}

	/**
	 * Sends three strings with no session fields, to tripleUrl.
	 */
	public static RequestParams buildTripleRequest(String mAmountView, String second,
			String mCheckBox) {
		JSONObject mJsonObject = new JSONObject();
		try {
			mJsonObject.put(TextResolver.resolve(""), mAmountView);
			mJsonObject.put(TextResolver.resolve(""), second);
			mJsonObject.put(TextResolver.resolve(""), mCheckBox);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.tripleUrl, mJsonObject.toString());
	}

	/**
	 * Sends index, startId and endId, after the session fields, to positionUrl.
	 */
	public static RequestParams buildPositionRequest(int index, Long startId, Long endId) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), index);
			mJsonObject.put(TextResolver.resolve(""), startId);
			mJsonObject.put(TextResolver.resolve(""), endId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.positionUrl, mJsonObject.toString());
	}

	/**
	 * Sends only the session fields to loadUrl.
	 */
	public static RequestParams buildLoadRequest() {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.loadUrl, mJsonObject.toString());
	}

	/**
	 * Sends key to selectUrl, but when key equals a resolved string a different resolved value is
	 * sent in its place.
	 */
	public static RequestParams buildSelectRequest(String key) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			// TextUtils.equals is null-safe, so a null key is not matched here and goes to the
			// else branch, where JSONObject.put drops it.
			if (TextUtils.equals(key, TextResolver.resolve(""))) {
				json.put(TextResolver.resolve(""),
						TextResolver.resolve(""));
			} else {
				json.put(TextResolver.resolve(""), key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.selectUrl, json.toString());
	}

	/**
	 * Sends the current city, after the session fields, to metricUrl.
	 */
	public static RequestParams buildMetricRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""),
					MyApplication.getCity());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.metricUrl, json.toString());
	}

	/**
	 * Builds a multipart publish upload handled by ListRequestTask, with a progress listener
	 * attached. A missing file throws FileNotFoundException to the caller before any extras are
	 * made.
	 */
	public static RequestParams buildPublishImageRequest(File file, int item2,
			Double akActiveTime, String addPicturesTextview, frame.http.ProgressListener shareData,
			int imeiStr, double latitude, double longitude) throws FileNotFoundException {
		RequestParams params = new RequestParams(Constants.instance.publishImageUrl);
		MultipartForm form = new MultipartForm();
		form.addFile(TextResolver.resolve(""), file);
		HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
		extras.put(TextResolver.resolve(""), MyApplication.getToken());
		extras.put(TextResolver.resolve(""), form);
		extras.put(TextResolver.resolve(""), item2);
		extras.put(TextResolver.resolve(""), akActiveTime);
		extras.put(TextResolver.resolve(""), addPicturesTextview);
		// A positive imeiStr adds a fixed 1; zero or a negative value leaves that key out.
		if (imeiStr > 0)
			extras.put(TextResolver.resolve(""), 1);
		// Both coordinates must be non-zero. For example latitude 0.0 with longitude 121.5 sends
		// neither, so a point on the equator or the prime meridian is never sent.
		if (latitude != 0.0D && longitude != 0.0D) {
			extras.put(TextResolver.resolve(""), latitude);
			extras.put(TextResolver.resolve(""), longitude);
		}
		extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
		extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
		extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
		extras.put(TextResolver.resolve(""), Constants.channelId);
		extras.put(TextResolver.resolve(""), Constants.versionCode);
		extras.put(TextResolver.resolve(""), TextResolver.resolve(""));
		// The listener is stored on the request before it is returned, so the handler can report
		// progress from the first byte.
		params.listener = shareData;
		params.setExtras(extras);
		// ListRequestTask is chosen only here, which is what sets this upload apart from the
		// FileRequestTask uploads.
		params.setTaskClass(listHandlerClass);
		return params;
	}

	/**
	 * Builds a publish post that sends the session, the device's location and address, content,
	 * akActiveTime, imeiStr, channelId, the key list, the given coordinates and, when present, the
	 * picture descriptions, to publishUrl.
	 */
	public static RequestParams buildPublishRequest(String content,
			Integer akActiveTime, String imeiStr,
			Integer channelId, List<String> listAKkeys,
			double latitude, double longitude, List<String> selectedPhotoList2,
			List<PublishImgFileBean> picBeans) {

		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// The device's current location is sent here, and the latitude and longitude arguments
			// are sent further down under their own keys, so the body can carry two positions.
			json.put(TextResolver.resolve(""), MyApplication.getLatitude());
			json.put(TextResolver.resolve(""), MyApplication.getLongitude());
			json.put(TextResolver.resolve(""), MyApplication.getProvince());
			json.put(TextResolver.resolve(""), MyApplication.getCity());
			json.put(TextResolver.resolve(""), MyApplication.getAddress());
			json.put(TextResolver.resolve(""), content);
			json.put(TextResolver.resolve(""), akActiveTime);
			json.put(TextResolver.resolve(""), imeiStr);
			json.put(TextResolver.resolve(""), channelId);
			JSONArray listAKArray = new JSONArray();
			// listAKkeys must not be null, since size is called on it; an empty list sends an
			// empty array.
			for (int i = 0; i < listAKkeys.size(); i++) {
				listAKArray.put(listAKkeys.get(i));
			}
			json.put(TextResolver.resolve(""), listAKArray);
			// JSONObject.put throws JSONException for a NaN or infinite double, and then the
			// remaining fields, the pictures included, are skipped.
			json.put(TextResolver.resolve(""), latitude);
			json.put(TextResolver.resolve(""), longitude);
			// Pictures are sent only for a non-null, non-empty list, each as an object with its
			// url, width and height, in list order.
			if (picBeans != null && !picBeans.isEmpty()) {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < picBeans.size(); i++) {
					JSONObject jo = new JSONObject();
					jo.put(TextResolver.resolve(""),
							picBeans.get(i).getUrl());
					jo.put(TextResolver.resolve(""),
							picBeans.get(i).getWidth());
					jo.put(TextResolver.resolve(""),
							picBeans.get(i).getHeight());
					jsonArray.put(jo);
				}
				json.put(TextResolver.resolve(""), jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.publishUrl, json.toString());
	}

	/**
	 * Sends member, versionCode and inviteCodeEditText, after the session fields, to idQueryUrl.
	 */
	public static RequestParams buildIdQueryRequest(Long member,
			String versionCode, String inviteCodeEditText) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), member);
			json.put(TextResolver.resolve(""), versionCode);
			json.put(TextResolver.resolve(""), inviteCodeEditText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.idQueryUrl, json.toString());
	}

	/**
	 * Sends akActiveTime and addr, after the session fields, to codeUrl.
	 */
	public static RequestParams buildCodeRequest(Long addr, int akActiveTime) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), akActiveTime);
			json.put(TextResolver.resolve(""), addr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.codeUrl, json.toString());
	}

	/**
	 * Sends one boxed member id, after the session fields, to idDetailUrl.
	 */
	public static RequestParams buildIdDetailRequest(Long member) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), member);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.idDetailUrl, json.toString());
	}

	/**
	 * Sends addr and provinceId, after the session fields, to idTypeUrl.
	 */
	public static RequestParams buildIdTypeRequest(Long addr, int provinceId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), addr);
			json.put(TextResolver.resolve(""), provinceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.idTypeUrl, json.toString());
	}

	/**
	 * Sends mAthleteId, anchorId when it is set and positive, the device's coordinates,
	 * mMajorResult, imagePathProperty and athleteId to orderStatusUrl.
	 */
	public static RequestParams buildOrderStatusRequest(Long anchorId, Long mMajorResult,
			Boolean mAthleteId, Long imagePathProperty, Integer athleteId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// A null Boolean, like the boxed Long and Integer values below, is dropped from the
			// body by JSONObject.put.
			json.put(TextResolver.resolve(""), mAthleteId);
			// A null, 0 or negative anchorId is left out; for example anchorId 0 sends no such
			// key.
			if (anchorId != null
					&& anchorId > 0)
				json.put(TextResolver.resolve(""), anchorId);
			json.put(TextResolver.resolve(""), MyApplication.getLatitude());
			json.put(TextResolver.resolve(""), MyApplication.getLongitude());
			json.put(TextResolver.resolve(""), mMajorResult);
			json.put(TextResolver.resolve(""), imagePathProperty);
			json.put(TextResolver.resolve(""), athleteId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.orderStatusUrl, json.toString());
	}

	/**
	 * Sends content and orderDate with the device's coordinates, province and city to
	 * keywordLongUrl.
	 */
	public static RequestParams buildKeywordLongRequest(String content, Long orderDate) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), content);
			json.put(TextResolver.resolve(""), orderDate);
			json.put(TextResolver.resolve(""),
					MyApplication.getLatitude());
			json.put(TextResolver.resolve(""),
					MyApplication.getLongitude());
			json.put(TextResolver.resolve(""),
					MyApplication.getProvince());
			json.put(TextResolver.resolve(""),
					MyApplication.getCity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.keywordLongUrl, json.toString());
	}

	/**
	 * Sends one boxed anchor id, after the session fields, to singleIdUrl.
	 */
	public static RequestParams buildSingleIdRequest(Long anchorId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), anchorId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.singleIdUrl, json.toString());
	}

	/**
	 * Sends the device's coordinates, anchorId, a string and the city, after the session fields,
	 * to nameIdQueryUrl.
	 */
	public static RequestParams buildNameIdQueryRequest(String string, Long anchorId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""),
					MyApplication.getLatitude());
			json.put(TextResolver.resolve(""),
					MyApplication.getLongitude());
			json.put(TextResolver.resolve(""), anchorId);
			json.put(TextResolver.resolve(""), string);
			json.put(TextResolver.resolve(""),
					MyApplication.getCity());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.nameIdQueryUrl, json.toString());
	}

	/**
	 * Sends the string arguments, the province and the device's coordinates, then the four Integer
	 * arguments, to saveUrl. Despite its name, the latitude parameter is an Integer put beside the
	 * device's own coordinates.
	 */
	public static RequestParams buildSaveRequest(String address, Integer latitude,
			Integer status, Integer values, Integer content, String mExceptionHandler,
			String mWindPower, String imagePath) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), address);
			json.put(TextResolver.resolve(""), mExceptionHandler);
			json.put(TextResolver.resolve(""),
					MyApplication.getProvince());
			json.put(TextResolver.resolve(""), mWindPower);
			json.put(TextResolver.resolve(""), imagePath);
			json.put(TextResolver.resolve(""),
					MyApplication.getLatitude());
			json.put(TextResolver.resolve(""),
					MyApplication.getLongitude());
			json.put(TextResolver.resolve(""), latitude);
			json.put(TextResolver.resolve(""), status);
			json.put(TextResolver.resolve(""), values);
			json.put(TextResolver.resolve(""), content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.saveUrl, json.toString());
	}

	/**
	 * Sends only the session fields to statusDeleteUrl.
	 */
	public static RequestParams buildStatusDeleteRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.statusDeleteUrl, json.toString());
	}

	/**
	 * Sends only the session fields to fetchUrl.
	 */
	public static RequestParams buildFetchRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.fetchUrl, json.toString());
	}

	/**
	 * Sends only the session fields to refreshUrl.
	 */
	public static RequestParams buildRefreshRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.refreshUrl, json.toString());
	}

	/**
	 * Sends only the session fields to syncUrl.
	 */
	public static RequestParams buildSyncRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.syncUrl, json.toString());
	}

	/**
	 * Sends only the session fields to listUrl.
	 */
	public static RequestParams buildListRequest() {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.listUrl, mJsonObject.toString());
	}

	/**
	 * Sends one int type, after the session fields, to stateUrl.
	 */
	public static RequestParams buildStateRequest(int type) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.stateUrl, json.toString());
	}

	/**
	 * Sends the location block and address, then contactType and index, to statsUrl.
	 */
	public static RequestParams buildStatsRequest(int contactType, int index) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getProvince());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCity());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getAddress());
			mJsonObject.put(TextResolver.resolve(""), contactType);
			mJsonObject.put(TextResolver.resolve(""), index);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.statsUrl, mJsonObject.toString());
	}

	/**
	 * Sends the city code and the int content, after the session fields, to tokenOnlyUrl.
	 */
	public static RequestParams buildTokenOnlyRequest(int content) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""),
					MyApplication.getCityCode());
			mJsonObject.put(TextResolver.resolve(""), content);
		} catch (JSONException e) {
			e.printStackTrace();

		}
		return createHttpRequest(Constants.instance.tokenOnlyUrl, mJsonObject.toString());
	}

	/**
	 * Sends the city, mLoginInfo and session to signStatusUrl; the one-argument overload further
	 * down posts only a user id to the same URL.
	 */
	public static RequestParams buildSignStatusRequest(long session, int mLoginInfo) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""),
					MyApplication.getCity());
			json.put(TextResolver.resolve(""), mLoginInfo);
			json.put(TextResolver.resolve(""), session);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.signStatusUrl, json.toString());
	}

	/**
	 * Sends one target id, after the session fields, to followUrl.
	 */
	public static RequestParams buildFollowRequest(long targetId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), targetId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.followUrl, json.toString());
	}
	
	/**
	 * Sends an empty object with no session fields, so the signed string is always "{}".
	 */
	public static RequestParams buildNoParamRequest() {
		JSONObject json = new JSONObject();
		return createHttpRequest(Constants.instance.noParamUrl, json.toString());
	}

	/**
	 * Same as buildNoParamRequest, but posted to altUrl.
	 */
	public static RequestParams buildAltRequest() {
		JSONObject json = new JSONObject();
		return createHttpRequest(Constants.instance.altUrl, json.toString());
	}

	/**
	 * Sends targetId and athleteType, after the session fields, to defaultUrl.
	 */
	public static RequestParams buildDefaultRequest(long targetId, int athleteType) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), targetId);
			json.put(TextResolver.resolve(""), athleteType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.defaultUrl, json.toString());
	}

	/**
	 * Sends eventTarget, eventSource and eventAction to voteUrl. The two-argument overload further
	 * down posts themeId and favorite to the same URL, and Java chooses between them by argument
	 * count.
	 */
	public static RequestParams buildVoteRequest(long eventTarget, long eventSource,
			int eventAction) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), eventTarget);
			mJsonObject.put(TextResolver.resolve(""), eventSource);
			mJsonObject.put(TextResolver.resolve(""), eventAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.voteUrl, mJsonObject.toString());
	}

	/**
	 * Sends eventTarget and eventAction, after the session fields, to receiveUrl.
	 */
	public static RequestParams buildReceiveRequest(long eventTarget, int eventAction) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), eventTarget);
			mJsonObject.put(TextResolver.resolve(""), eventAction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.receiveUrl, mJsonObject.toString());
	}

	/**
	 * Sends only the session fields to deleteStringUrl.
	 */
	public static RequestParams buildDeleteStringRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.deleteStringUrl, json.toString());
	}

	/**
	 * Sends the province, city, address and coordinates, then maxId, statusView and musicTrackId
	 * parsed as an int, to bindUrl.
	 */
	public static RequestParams buildBindRequest(String musicTrackId, int maxId,
			int statusView) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getProvince());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCity());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getAddress());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLatitude());
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getLongitude());
			mJsonObject.put(TextResolver.resolve(""), maxId);
			mJsonObject.put(TextResolver.resolve(""), statusView);
			// musicTrackId must be a decimal int such as "42", which is sent as 42.
			// Integer.parseInt throws NumberFormatException, which the JSONException catch does
			// not stop, so a bad string leaves the method.
			mJsonObject.put(TextResolver.resolve(""), Integer.parseInt(musicTrackId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.bindUrl, mJsonObject.toString());

	}

	/**
	 * Sends a string, athleteId and mAnchorId, after the session fields, to namedIntUrl.
	 */
	public static RequestParams buildNamedIntRequest(String string, int athleteId,
			long mAnchorId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), string);
			json.put(TextResolver.resolve(""), athleteId);
			json.put(TextResolver.resolve(""), mAnchorId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.namedIntUrl, json.toString());
	}

	/**
	 * Sends the current user's member type, the two strings, athleteId and a fixed 1 to authUrl.
	 * buildNameLongTypeRequest posts to the same URL with a fixed 2.
	 */
	public static RequestParams buildAuthRequest(String string, String type,
			int athleteId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// MyApplication.currentUser and its member type must both be set, because intValue is
			// called directly and a NullPointerException is not caught.
			json.put(TextResolver.resolve(""), MyApplication.currentUser.getMemberType().intValue());
			json.put(TextResolver.resolve(""), string);
			json.put(TextResolver.resolve(""), type);
			json.put(TextResolver.resolve(""), athleteId);
			// The fixed 1 here and the 2 in buildNameLongTypeRequest are what separate the two
			// calls on authUrl.
			json.put(TextResolver.resolve(""), 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.authUrl, json.toString());
	}

	/**
	 * Sends a string, athleteId, a fixed 2 and athleteType, after the session fields, to authUrl.
	 */
	public static RequestParams buildNameLongTypeRequest(String string, Long athleteId,
			int athleteType) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), string);
			json.put(TextResolver.resolve(""), athleteId);
			// The fixed 2 marks this call, against the 1 sent by buildAuthRequest on the same URL.
			json.put(TextResolver.resolve(""), 2);
			json.put(TextResolver.resolve(""), athleteType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.authUrl, json.toString());
	}

	/**
	 * Sends mMajorResult, or a resolved substitute when it matches a resolved value, then
	 * provinceId and musicTrackSet when each is set, to nameTypeDataUrl.
	 */
	public static RequestParams buildNameTypeDataRequest(String mMajorResult,
			int provinceId, String musicTrackSet) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// As in buildSelectRequest, a matching value is replaced by a different resolved
			// value, and any other value, null included, goes to the else branch.
			if (TextUtils.equals(mMajorResult,
					TextResolver.resolve(""))) {
				json.put(TextResolver.resolve(""),
						TextResolver.resolve(""));
			} else {
				json.put(TextResolver.resolve(""), mMajorResult);
			}
			// -1 means no province and leaves the key out; any other value, 0 included, is sent.
			if (provinceId != -1) {
				json.put(TextResolver.resolve(""), provinceId);
			}
			if (!TextUtils.isEmpty(musicTrackSet)) {
				json.put(TextResolver.resolve(""), musicTrackSet);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.nameTypeDataUrl, json.toString());
	}

	/**
	 * Sends session and a first-launch flag with no user id or token, to timestampUrl.
	 */
	public static RequestParams buildTimestampRequest(long session) {
		JSONObject json = new JSONObject();
		try {
			json.put(TextResolver.resolve(""), session);
			// The boolean from MyApplication.isFirstLaunch is sent as 1 for true and 0 for false.
			json.put(TextResolver.resolve(""),
					MyApplication.isFirstLaunch() ? 1 : 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.timestampUrl, json.toString());
	}

	/**
	 * Sends session and a state derived from mMusicTrackType, after the session fields, to
	 * toggleUrl.
	 */
	public static RequestParams buildToggleRequest(long session, boolean mMusicTrackType) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), session);
			// true is sent as 1 and false as 2, not 0.
			if (mMusicTrackType) {
				json.put(TextResolver.resolve(""), 1);
			} else {
				json.put(TextResolver.resolve(""), 2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.toggleUrl, json.toString());
	}

	/**
	 * Sends one int level type, after the session fields, to levelUrl.
	 */
	public static RequestParams buildLevelRequest(int athleteLevelType) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), athleteLevelType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.levelUrl, json.toString());
	}

	/**
	 * Sends only what applies: the referrer code with musicTrackColor, a VIP flag, and a flag for
	 * musicTrackId 1, after the session fields, to categoryUrl.
	 */
	public static RequestParams buildCategoryRequest(Integer musicTrackColor, int musicTrackId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// The referrer code is sent only when it is non-empty and musicTrackColor is non-null;
			// if either is missing, neither key is sent.
			if (!TextUtils.isEmpty(MyApplication.referrerCode)) {
				if (musicTrackColor != null) {
					json.put(TextResolver.resolve(""),
							MyApplication.referrerCode);
					json.put(TextResolver.resolve(""), musicTrackColor);
				}
			}
			// currentUser is checked for null before getVipLevel is called, so this builder also
			// works with no user loaded.
			if (MyApplication.currentUser != null && MyApplication.currentUser.getVipLevel() == 1) {
				json.put(TextResolver.resolve(""), 1);
			}
			// Only a musicTrackId of exactly 1 adds the flag; every other value leaves it out.
			if (musicTrackId == 1) {
				json.put(TextResolver.resolve(""), 1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.categoryUrl, json.toString());
	}

	/**
	 * Sends displayOrder, administrativeDivision, longitude and latitude, in that order, after the
	 * session fields, to geoUrl.
	 */
	public static RequestParams buildGeoRequest(int displayOrder, long administrativeDivision,
			double longitude, double latitude) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), displayOrder);
			json.put(TextResolver.resolve(""),
					administrativeDivision);
			json.put(TextResolver.resolve(""), longitude);
			json.put(TextResolver.resolve(""), latitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.geoUrl, json.toString());
	}

	/**
	 * Sends mSearchView and deviceType, after the session fields, to searchTypedUrl.
	 */
	public static RequestParams buildSearchTypedRequest(String mSearchView, int deviceType) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), mSearchView);
			json.put(TextResolver.resolve(""), deviceType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.searchTypedUrl, json.toString());
	}

	/**
	 * Sends a fixed 2 and keyword, after the session fields, to requestCountUrl.
	 */
	public static RequestParams buildRequestCountRequest(String keyword) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), 2);
			mJsonObject.put(TextResolver.resolve(""), keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.requestCountUrl, mJsonObject.toString());

	}

	/**
	 * Sends a fixed 2, a fixed resolved value, message, EventType and mOrderDate, after the
	 * session fields, to tripleUrl.
	 */
	public static RequestParams buildCommentRequest(String message, String EventType,
			String mOrderDate) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), 2);
			mJsonObject.put(TextResolver.resolve(""), TextResolver.resolve(""));
			mJsonObject.put(TextResolver.resolve(""), message);
			mJsonObject.put(TextResolver.resolve(""), EventType);
			mJsonObject.put(TextResolver.resolve(""), mOrderDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.tripleUrl, mJsonObject.toString());
	}

	/**
	 * Sends only the session fields to recentUrl.
	 */
	public static RequestParams buildRecentRequest() {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.recentUrl, json.toString());
	}

	/**
	 * Sends one string, after the session fields, to userCodeUrl.
	 */
	public static RequestParams buildUserCodeRequest(String displayOrder) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), displayOrder);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.userCodeUrl, json.toString());
	}

	/**
	 * Sends one string with no session fields, to plainCodeUrl, so it works without a logged-in
	 * user.
	 */
	public static RequestParams buildPlainCodeRequest(String akActiveTime) {
		JSONObject json = new JSONObject();
		try {
			json.put(TextResolver.resolve(""), akActiveTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.plainCodeUrl, json.toString());
	}

	/**
	 * 构造键值对请求
	 */
	public static RequestParams buildNameValueRequest(String string, String eventSource) {
		// Sends two strings as separate fields, after the session fields, to nameValueUrl.
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), string);
			mJsonObject.put(TextResolver.resolve(""), eventSource);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.nameValueUrl, mJsonObject.toString());
	}

	/**
	 * Sends one key, after the session fields, to verifyUrl.
	 */
	public static RequestParams buildVerifyRequest(String key) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.verifyUrl, json.toString());
	}

	/**
	 * Sends athleteId, keyword, imagePath, description and isNewMember, after the session fields,
	 * to codeStringUrl.
	 */
	public static RequestParams buildCodeStringRequest(int athleteId, String keyword,
			String imagePath, String description, boolean isNewMember) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), athleteId);
			json.put(TextResolver.resolve(""), keyword);
			json.put(TextResolver.resolve(""), imagePath);
			json.put(TextResolver.resolve(""), description);
			json.put(TextResolver.resolve(""), isNewMember);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.codeStringUrl, json.toString());
	}

	/**
	 * Sends one keyword, after the session fields, to queryValueUrl.
	 */
	public static RequestParams buildQueryValueRequest(String keyword) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), keyword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.queryValueUrl, json.toString());
	}

	/**
	 * Sends one string parameter, after the session fields, to findUrl.
	 */
	public static RequestParams buildFindRequest(String param) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.findUrl, json.toString());
	}

	/**
	 * Sends one object for each Goods, holding only its id, as a JSON array to goodsListUrl. An
	 * empty vector sends an empty array; a null one throws out of the method.
	 */
	public static RequestParams buildGoodsListRequest(Vector<Goods> goodsList) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			JSONArray jsonArray = new JSONArray();
			// The enhanced for uses the Vector's iterator, so the array keeps the vector's order.
			for (Goods goods : goodsList) {
				JSONObject jo = new JSONObject();
				jo.put(TextResolver.resolve(""), goods.getId());
				jsonArray.put(jo);
			}
			json.put(TextResolver.resolve(""), jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.goodsListUrl, json.toString());
	}

	/**
	 * Sends one key, after the session fields, to removeUrl.
	 */
	public static RequestParams buildRemoveRequest(String key) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.removeUrl, json.toString());
	}

	/**
	 * Sends provinceId, month and day, after the session fields, to dayUrl.
	 */
	public static RequestParams buildDayRequest(long provinceId, int month, int day) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), provinceId);
			json.put(TextResolver.resolve(""), month);
			json.put(TextResolver.resolve(""), day);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.dayUrl, json.toString());
	}

	/**
	 * Sends athleteId and startDate, and adds orderStatus, duration and variance only for the
	 * combinations checked below, to periodUrl.
	 */
	public static RequestParams buildPeriodRequest(int athleteId, int orderStatus,
			long startDate, int duration, int variance) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), athleteId);
			// orderStatus is sent only when athleteId is 2, so for any other athleteId the body
			// holds just athleteId and startDate.
			if (athleteId == 2)
				mJsonObject.put(TextResolver.resolve(""), orderStatus);
			mJsonObject.put(TextResolver.resolve(""), startDate);
			// duration requires athleteId 2 and orderStatus 4; for example (2, 1) sends
			// orderStatus and variance but no duration.
			if (athleteId == 2 && orderStatus == 4)
				mJsonObject.put(TextResolver.resolve(""), duration);
			// variance goes with orderStatus 1 or 4 under athleteId 2, so (2, 4) sends all three
			// optional fields and (2, 3) sends only orderStatus.
			if (athleteId == 2 && (orderStatus == 1 || orderStatus == 4)) {
				mJsonObject.put(TextResolver.resolve(""), variance);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.periodUrl, mJsonObject.toString());
	}

	/**
	 * Sends the current city and contactType, after the session fields, to stateTypeUrl.
	 */
	public static RequestParams buildStateTypeRequest(int contactType) {
		JSONObject mJsonObject = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getCurrentUserId());
				mJsonObject.put(TextResolver.resolve(""), MyApplication.getToken());
			}
			mJsonObject.put(TextResolver.resolve(""), MyApplication.getCity());
			mJsonObject.put(TextResolver.resolve(""), contactType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.stateTypeUrl, mJsonObject.toString());
	}

	/**
	 * Sends mObject, mTo and mFrom, after the session fields, to nameTimeUrl.
	 */
	public static RequestParams buildNameTimeRequest(long mObject, String mTo,
			int mFrom) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), mObject);
			json.put(TextResolver.resolve(""), mTo);
			json.put(TextResolver.resolve(""), mFrom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.nameTimeUrl, json.toString());
	}

	/**
	 * Sends one string, after the session fields, to removeKeyUrl.
	 */
	public static RequestParams buildRemoveKeyRequest(String mTargetMid) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), mTargetMid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.removeKeyUrl, json.toString());
	}

	/**
	 * Sends orderNo and fred, after the session fields, to pairIntUrl.
	 */
	public static RequestParams buildPairIntRequest(int orderNo, int fred) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), orderNo);
			json.put(TextResolver.resolve(""), fred);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.pairIntUrl, json.toString());
	}

	/**
	 * Sends the three int arguments in order, after the session fields, to tripleIntUrl.
	 */
	public static RequestParams buildTripleIntRequest(int mRechargeAmountValueText,
			int mRechargeAmountName, int mCreditText) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), mRechargeAmountValueText);
			json.put(TextResolver.resolve(""), mRechargeAmountName);
			json.put(TextResolver.resolve(""), mCreditText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.tripleIntUrl, json.toString());
	}

	/**
	 * Sends provinceId and month, after the session fields, to pairIntTwoUrl.
	 */
	public static RequestParams buildPairIntTwoRequest(int provinceId, int month) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), provinceId);
			json.put(TextResolver.resolve(""), month);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.pairIntTwoUrl, json.toString());
	}

	/**
	 * Two-argument overload of buildVoteRequest: sends themeId and favorite, after the session
	 * fields, to voteUrl.
	 */
	public static RequestParams buildVoteRequest(long themeId, int favorite) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), themeId);
			json.put(TextResolver.resolve(""), favorite);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.voteUrl, json.toString());
	}

	/**
	 * Two-argument overload of buildTimeRequest: sends themeId and page, after the session fields,
	 * to the same typeToggleUrl as buildZeroTypeRequest.
	 */
	public static RequestParams buildTimeRequest(long themeId, int page) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), themeId);
			json.put(TextResolver.resolve(""), page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.typeToggleUrl, json.toString());
	}

	/**
	 * One-argument overload of buildSignStatusRequest: sends only userId, after the session
	 * fields, to signStatusUrl.
	 */
	public static RequestParams buildSignStatusRequest(long userId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.signStatusUrl, json.toString());
	}

	/**
	 * Sends score, userId and messageId, after the session fields, to intLongLongUrl; a null
	 * userId is dropped from the body.
	 */
	public static RequestParams buildIntLongLongRequest(int score, Long userId, long messageId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), score);
			json.put(TextResolver.resolve(""), userId);
			json.put(TextResolver.resolve(""), messageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.intLongLongUrl, json.toString());
	}

	/**
	 * Sends dateId and type, after the session fields, to feedbackUrl.
	 */
	public static RequestParams feedback(long dateId, int type) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			json.put(TextResolver.resolve(""), dateId);
			json.put(TextResolver.resolve(""), type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.feedbackUrl, json.toString());
	}

	/**
	 * Sends the given userId string, optionId and questionId, after the session fields, to
	 * answerQuestionUrl.
	 */
	public static RequestParams answerQuestion(String userId, long optionId, long questionId) {
		JSONObject json = new JSONObject();
		try {
			if (MyApplication.getCurrentUserId() != null) {
				json.put(TextResolver.resolve(""),
						MyApplication.getCurrentUserId());
				json.put(TextResolver.resolve(""),
						MyApplication.getToken());
			}
			// The userId argument is sent as well as the session's own user id, under a separate
			// key, so the two can differ.
			json.put(TextResolver.resolve(""), userId);
			json.put(TextResolver.resolve(""), optionId);
			json.put(TextResolver.resolve(""), questionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return createHttpRequest(Constants.instance.answerQuestionUrl, json.toString());
	}

}
