package cn.pelderix.meetoftuhao.json;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// Turns JSON objects into bean objects: greets, message extras, goods, VIP data and user lists.
public class JsonBeanParser {
	public static Greet parseGreet(JSONObject object) {
		Greet rt = new Greet();
		rt.setFirstNumber(Integer.valueOf(object.optInt(TextResolver.resolve(""))));
		rt.setSecondNumber(Integer.valueOf(object.optInt(TextResolver.resolve(""))));
		rt.setSecondText(object.optString(TextResolver.resolve("")));
		rt.setFirstText(object.optString(TextResolver.resolve("")));
		return rt;
	}

	public static MessageExtra parseMessageExtra(JSONObject object) {
		MessageExtra rt = new MessageExtra();
		rt.setFirstText(object.optString(TextResolver.resolve("")));
		rt.setSecondText(object.optString(TextResolver.resolve("")));
		rt.setFourthText(object.optString(TextResolver.resolve("")));

		if (!object.isNull(TextResolver.resolve(""))) {
			rt.setNullableNumber(Integer.valueOf(object.optInt(TextResolver.resolve(""))));
		} else {
			rt.setNullableNumber(null);
		}

		if (!object.isNull(TextResolver.resolve(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray optionsArray = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < optionsArray.length(); i++) {
				JSONObject jo = optionsArray.optJSONObject(i);
				QuestionOption option = new QuestionOption();
				option.setLongValue(Long.valueOf(jo.optLong(TextResolver.resolve(""))));
				option.setFirstText(jo.optString(TextResolver.resolve("")));
				option.setSecondText(jo.optString(TextResolver.resolve("")));
				options.add(option);
			}
			rt.setQuestionOptions(options);
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setFirstNumber(object.optInt(TextResolver.resolve(""), 2));
			rt.setSecondNumber(object.optInt(TextResolver.resolve("")));
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			Goods goods = new Goods();
			goods.setLongValue(object.optLong(TextResolver.resolve("")));
			goods.setFirstText(object.optString(TextResolver.resolve("")));
			goods.setSecondNumber(object.optInt(TextResolver.resolve("")));
			goods.setSecondText(object.optString(TextResolver.resolve("")));
			goods.setFirstDecimal(object.optDouble(TextResolver.resolve("")));
			goods.setSecondDecimal(object.optDouble(TextResolver.resolve("")));

			rt.setGoods(goods);
			rt.setThirdText(object.optString(TextResolver.resolve("")));
			rt.setFirstLongValue(object.optLong(TextResolver.resolve("")));
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setSecondLongValue(object.optLong(TextResolver.resolve("")));
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setSecondLongValue(object.optLong(TextResolver.resolve("")));
			rt.setFirstNumber(object.optInt(TextResolver.resolve(""), 2));
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setSecondLongValue(object.optLong(TextResolver.resolve("")));
			rt.setThirdLongValue(object.optLong(TextResolver.resolve("")));
			rt.setFourthLongValue(object.optLong(TextResolver.resolve("")));
		}

		if (TextUtils.equals(object.optString(TextResolver.resolve("")), TextResolver.resolve(""))) {
			rt.setFifthLongValue(object.optLong(TextResolver.resolve("")));
		}

		return rt;
	}

	public static ArrayList<Goods> parseGoodsList(JSONObject object) {
		ArrayList<Goods> goodsList;
		if (object.isNull(TextResolver.resolve(""))) {
			// 为空
			goodsList = null;
		} else {
			goodsList = new ArrayList<Goods>();
			JSONArray array = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setLongValue(jo.optLong(TextResolver.resolve("")));
				goods.setFirstText(jo.optString(TextResolver.resolve("")));
				goods.setSecondNumber(jo.optInt(TextResolver.resolve("")));
				goods.setSecondText(jo.optString(TextResolver.resolve("")));
				goods.setFirstNumber(jo.optInt(TextResolver.resolve("")));

				if (!jo.isNull(TextResolver.resolve(""))) {
					goods.setFirstDecimal(jo.optDouble(TextResolver.resolve("")));
				}
				if (!jo.isNull(TextResolver.resolve(""))) {
					goods.setSecondDecimal(jo.optDouble(TextResolver.resolve("")));
				}
				goodsList.add(goods);
			}
		}
		return goodsList;
	}

	public static Vip parseVip(JSONObject object) {
		Vip vip = new Vip();

		if (object.isNull(TextResolver.resolve(""))) {
			vip = null;
		} else {
			ArrayList<VipTag> vipTagList = new ArrayList<VipTag>();
			JSONArray array = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < array.length(); i++) {

				JSONObject jo = array.optJSONObject(i);
				VipTag vipTag = new VipTag();
				vipTag.setLongValue(jo.optLong(TextResolver.resolve("")));
				vipTag.setFifthNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setSecondDecimal(jo.optDouble(TextResolver.resolve("")));
				vipTag.setFirstDecimal(jo.optDouble(TextResolver.resolve("")));
				vipTag.setSeventhText(jo.optString(TextResolver.resolve("")));
				vipTag.setFourthNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setThirdText(jo.optString(TextResolver.resolve("")));
				vipTag.setFourthText(jo.optString(TextResolver.resolve("")));
				vipTag.setFifthText(jo.optString(TextResolver.resolve("")));
				vipTag.setSixthText(jo.optString(TextResolver.resolve("")));
				vipTag.setFirstText(jo.optString(TextResolver.resolve("")));
				vipTag.setSecondText(jo.optString(TextResolver.resolve("")));
				vipTag.setSecondNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setThirdNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setFirstNumber(jo.optInt(TextResolver.resolve("")));
				vipTag.setEighthText(jo.optString(TextResolver.resolve("")));
				vipTag.setNinthText(jo.optString(TextResolver.resolve("")));
				vipTagList.add(vipTag);
			}
			vip.setVipTags(vipTagList);

			if (!object.isNull(TextResolver.resolve(""))) {
				ArrayList<Privileges> privilegesList = new ArrayList<Privileges>();
				JSONArray array2 = object.optJSONArray(TextResolver.resolve(""));
				for (int i = 0; i < array2.length(); i++) {
					JSONObject jo = array2.optJSONObject(i);
					Privileges privileges = new Privileges();
					ArrayList<String> faList = new ArrayList<String>();
					JSONArray array1 = jo.optJSONArray(TextResolver.resolve(""));
					for (int j = 0; j < array1.length(); j++) {
						faList.add(array1.optString(j));
					}
					privileges.setTextList(faList);
					privileges.setSecondText(jo.optString(TextResolver.resolve("")));
					privileges.setFirstText(jo.optString(TextResolver.resolve("")));
					privilegesList.add(privileges);
				}
				vip.setPrivilegesList(privilegesList);
			}

			if (!object.isNull(TextResolver.resolve(""))) {
				ArrayList<PhoneBillName> phoneList = new ArrayList<PhoneBillName>();
				JSONArray array3 = object.optJSONArray(TextResolver.resolve(""));
				for (int i = 0; i < array3.length(); i++) {
					JSONObject jo = array3.optJSONObject(i);
					PhoneBillName p = new PhoneBillName();
					p.setNumber(jo.optInt(TextResolver.resolve("")));
					p.setFirstText(jo.optString(TextResolver.resolve("")));
					p.setSecondText(jo.optString(TextResolver.resolve("")));
					phoneList.add(p);
				}
				vip.setPhoneBillNames(phoneList);
			}

			if (!object.isNull(TextResolver.resolve(""))) {
				JSONObject jo = object.optJSONObject(TextResolver.resolve(""));
				UserCashCoupon couponsMessage = new UserCashCoupon();
				couponsMessage.setFirstLongValue(jo.optLong(TextResolver.resolve("")));
				couponsMessage.setSecondLongValue(jo.optLong(TextResolver.resolve("")));
				couponsMessage.setFirstNumber(jo.optInt(TextResolver.resolve("")));
				couponsMessage.setFirstText(jo.optString(TextResolver.resolve("")));
				couponsMessage.setSecondNumber(jo.optInt(TextResolver.resolve("")));
				couponsMessage.setThirdNumber(jo.optInt(TextResolver.resolve("")));
				couponsMessage.setSecondText(jo.optString(TextResolver.resolve("")));
				couponsMessage.setFourthNumber(jo.optInt(TextResolver.resolve("")));
				vip.setCashCoupon(couponsMessage);
			}
		}
		return vip;
	}

	public static List<User> parseUserList(JSONObject object) {
		List<User> userList;
		if (object.isNull(TextResolver.resolve(""))) {
			// 为空
			userList = null;
		} else {
			userList = new ArrayList<User>();
			JSONArray array = object.optJSONArray(TextResolver.resolve(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jo = array.optJSONObject(i);
				User user = new User();
				user.setIntroduction(jo.optString(TextResolver.resolve("")));
				user.setPhone(jo.optString(TextResolver.resolve("")));
				user.setLoveStatus(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setAddress(jo.optString(TextResolver.resolve("")));
				user.setIncome(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setMemberType(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setAuthStatus(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setUserId(Long.valueOf(jo.optLong(TextResolver.resolve(""))));
				user.setWeight(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setHeight(Integer.valueOf(jo.optInt(TextResolver.resolve(""))));
				user.setLatitude(Double.valueOf(jo.optDouble(TextResolver.resolve(""))));
				userList.add(user);
			}

		}

		return userList;

	}
}
