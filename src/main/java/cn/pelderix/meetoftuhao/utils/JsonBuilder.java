/*
 * Turns fixed sets of values into JSON object strings with org.json. Each method fills a fresh
 * JSONObject under keys from TextResolver and returns its toString(). If a put throws
 * JSONException, the stack trace is printed and the object built so far is still returned, so
 * callers always get a string, though it may lack the later keys. No state is shared between
 * methods.
 */
package cn.pelderix.meetoftuhao.utils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.pelderix.meetoftuhao.TextResolver;

public class JsonBuilder {
	public static String buildRecordJson(String linkId, long tradeId,
			int moneyType, String moneyInfo, String refe, int amount) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TextResolver.resolve(""), linkId);
			obj.put(TextResolver.resolve(""), tradeId);
			obj.put(TextResolver.resolve(""), moneyType);
			obj.put(TextResolver.resolve(""), moneyInfo);
			obj.put(TextResolver.resolve(""), refe);
			obj.put(TextResolver.resolve(""), amount);
			// The last entry is always the constant 0 and is not taken from any parameter.
			obj.put(TextResolver.resolve(""), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public static String buildOrderJson(String orderInfo, long orderTime,
			long moneyCount, long id, String payChannel) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TextResolver.resolve(""), orderInfo);
			obj.put(TextResolver.resolve(""), orderTime);
			// A zero moneyCount leaves this key out instead of writing 0. For example, moneyCount
			// 0 yields one key fewer than moneyCount 5.
			if (moneyCount != 0)
				obj.put(TextResolver.resolve(""), moneyCount);
			obj.put(TextResolver.resolve(""), id);
			// These last two entries hold fixed resolved strings that do not depend on the
			// arguments.
			obj.put(TextResolver.resolve(""), TextResolver.resolve(""));
			obj.put(TextResolver.resolve(""), TextResolver.resolve(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * key1 is stored as a value, not used as a key name. The three key names are fixed whatever
	 * the arguments are.
	 */
	public static String buildPairJson(String key1, long value1, long value2) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TextResolver.resolve(""), key1);
			obj.put(TextResolver.resolve(""), value1);
			obj.put(TextResolver.resolve(""), value2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}


	/**
	 * One-entry object whose only value is the argument. The key name is fixed.
	 */
	public static String buildSingleJson(String key) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TextResolver.resolve(""), key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}


	/**
	 * Same shape as buildSingleJson, under its own resolved key.
	 */
	public static String buildTokenJson(String key) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TextResolver.resolve(""), key);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * Writes all fourteen arguments in parameter order, each under its own key. A null String
	 * argument leaves its key out, since JSONObject.put with a null value removes the mapping.
	 */
	public static String buildDetailJson(int photoSizeType, long userId,
			String username, int sex, int age, String address, String email,
			long personId, String birthDay, int salary, int userType,
			String loginType, String bio, int height) {
		JSONObject obj = new JSONObject();
		try {
			obj.put(TextResolver.resolve(""), photoSizeType);
			obj.put(TextResolver.resolve(""), userId);
			obj.put(TextResolver.resolve(""), username);
			obj.put(TextResolver.resolve(""), sex);
			obj.put(TextResolver.resolve(""), age);
			obj.put(TextResolver.resolve(""), address);
			obj.put(TextResolver.resolve(""), email);
			obj.put(TextResolver.resolve(""), personId);
			obj.put(TextResolver.resolve(""), birthDay);
			obj.put(TextResolver.resolve(""), salary);
			obj.put(TextResolver.resolve(""), userType);
			obj.put(TextResolver.resolve(""), loginType);
			obj.put(TextResolver.resolve(""), bio);
			obj.put(TextResolver.resolve(""), height);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
