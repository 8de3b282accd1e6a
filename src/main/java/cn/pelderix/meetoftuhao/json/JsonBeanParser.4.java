package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {

	/**
	 * 解析个人主页
	 */
	public static PersonalHome parsePersonalHome(JSONObject json) {

		PersonalHome result = new PersonalHome();
		JSONObject userJson = json.optJSONObject(TextResolver.resolve(""));
        User user = new User();
        user.setUserId(userJson.optLong(TextResolver.resolve("")));
        user.setAddress(readString(userJson, TextResolver.resolve("")));

		if (!userJson.isNull(TextResolver.resolve(""))) {
			user.setGender(userJson.optInt(TextResolver.resolve("")));
		}
        user.setIntroduction(readString(userJson, TextResolver.resolve("")));
        user.setWechat(readString(userJson, TextResolver.resolve("")));
		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setLatitude(Double.valueOf(TextResolver.resolve("")));
		}else {
            user.setLatitude(userJson.optDouble(TextResolver.resolve("")));
		}

		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setLongitude(Double.valueOf(TextResolver.resolve("")));
		}else {
            user.setLongitude(userJson.optDouble(TextResolver.resolve("")));
		}

        user.setPhotoUrl(userJson.optString(TextResolver.resolve("")));
        user.setVideoUrl(userJson.optString(TextResolver.resolve("")));
		user.setVipLevel(userJson.optInt(TextResolver.resolve("")));
        user.setAuthStatus(userJson.optInt(TextResolver.resolve("")));
        user.setIncome(userJson.optInt(TextResolver.resolve("")));
        user.setHeight(userJson.optInt(TextResolver.resolve("")));
        user.setWeight(userJson.optInt(TextResolver.resolve("")));
        user.setEducation(userJson.optInt(TextResolver.resolve("")));

		if (!userJson.isNull(TextResolver.resolve(""))) {
            user.setScore(userJson.optDouble(TextResolver.resolve("")));
		}

		if (!userJson.isNull(TextResolver.resolve(""))) {
            user.setCharm(userJson.optDouble(TextResolver.resolve("")));
		}

        user.setCompany(userJson.optString(TextResolver.resolve("")));
        user.setSchool(userJson.optString(TextResolver.resolve("")));
        user.setHobby(userJson.optString(TextResolver.resolve("")));
        user.setTags(userJson.optString(TextResolver.resolve("")));
        user.setMotto(userJson.optString(TextResolver.resolve("")));
        user.setHometown(userJson.optString(TextResolver.resolve("")));
        user.setDream(userJson.optString(TextResolver.resolve("")));
        user.setLoveStatus(userJson.optInt(TextResolver.resolve("")));
        user.setIncome(userJson.optInt(TextResolver.resolve("")));
        user.setJob(userJson.optString(TextResolver.resolve("")));
		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setDistance(Double.valueOf(TextResolver.resolve("")));
		} else {
            user.setDistance(userJson.optDouble(TextResolver.resolve("")));
		}
		if (userJson.isNull(TextResolver.resolve(""))) {
            user.setCertifyStatus(1);
		}else{
            user.setCertifyStatus(userJson.optInt(TextResolver.resolve("")));
        }

		result.setHomeId(userJson.optLong(TextResolver.resolve("")));
		result.setHomeTime(userJson.optLong(TextResolver.resolve("")));
		result.setCount(userJson.optInt(TextResolver.resolve("")));
		result.setDescription(userJson.optString(TextResolver.resolve("")));

		if (!userJson.isNull(TextResolver.resolve(""))) {
			result.setRate(userJson.optDouble(TextResolver.resolve("")));
		}else{
			result.setRate(0.0);
		}

        user.setVisitTime(userJson.optLong(TextResolver.resolve("")));
        user.setRegisterTime(userJson.optLong(TextResolver.resolve("")));
        user.setLastActiveTime(userJson.optLong(TextResolver.resolve("")));
        user.setVipExpireTime(userJson.optLong(TextResolver.resolve("")));
        user.setModifyTime(userJson.optLong(TextResolver.resolve("")));
        user.setMaxAge(userJson.optInt(TextResolver.resolve("")));
        user.setMinAge(userJson.optInt(TextResolver.resolve("")));
        user.setRank(userJson.optInt(TextResolver.resolve("")));

		JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
		ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(js.optLong(TextResolver.resolve("")));
				goods.setTime(js.optLong(TextResolver.resolve("")));
				goods.setName(js.optString(TextResolver.resolve("")));
				goods.setDescription(js.optString(TextResolver.resolve("")));
				goods.setType(js.optInt(TextResolver.resolve("")));
				goods.setPrice(js.optInt(TextResolver.resolve("")));
				goods.setCount(js.optInt(TextResolver.resolve("")));
				goods.setStatus(js.optInt(TextResolver.resolve("")));
				goods.setSort(js.optInt(TextResolver.resolve("")));
				goods.setLevel(js.optInt(TextResolver.resolve("")));

				if (js.isNull(TextResolver.resolve(""))) {
					goods.setDiscount(Double.valueOf(TextResolver.resolve("")));
				} else {
					goods.setDiscount(js.optDouble(TextResolver.resolve("")));
				}

				goodsMap.put(goods.getKey(), goods);
			}
		}

        user.setGoodsMap(goodsMap);
        JSONObject apptJson = json.optJSONObject(TextResolver.resolve(""));
		AppointmentMessage am = new AppointmentMessage();
		am.setCity(apptJson.optString(TextResolver.resolve("")));
		am.setContent(apptJson.optString(TextResolver.resolve("")));
		am.setStatus(apptJson.optInt(TextResolver.resolve("")));
		am.setCover(apptJson.optString(TextResolver.resolve("")));
		am.setDescription(apptJson.optString(TextResolver.resolve("")));
		am.setCount(apptJson.optInt(TextResolver.resolve("")));

        //用户动态
		if (!json.isNull(TextResolver.resolve(""))) {
			JSONObject dynJson = json.optJSONObject(TextResolver.resolve(""));

			Dynamic dyn = new Dynamic();
			if (!dynJson.isNull(TextResolver.resolve(""))) {
				dyn.setContent(dynJson.optString(TextResolver.resolve("")));
			} else {
				dyn.setContent("");
			}
			dyn.setLocation(dynJson.optString(TextResolver.resolve("")));
			dyn.setRemark(dynJson.optString(TextResolver.resolve("")));
			dyn.setCity(dynJson.optString(TextResolver.resolve("")));

			result.setDynamic(dyn);
		}

		if (!json.isNull(TextResolver.resolve(""))) {
			JSONObject dateJs = json.optJSONObject(TextResolver.resolve(""));
			DateTheme dateTheme = new DateTheme();
			dateTheme.setId(dateJs.optLong(TextResolver.resolve("")));
			dateTheme.setTitle(dateJs.optString(TextResolver.resolve("")));
			dateTheme.setContent(dateJs.optString(TextResolver.resolve("")));
			dateTheme.setCover(dateJs.optString(TextResolver.resolve("")));
			result.setDateTheme(dateTheme);
		}

        JSONObject jsonObj = json.optJSONObject(TextResolver.resolve(""));
        JSONArray jsonArr = jsonObj.optJSONArray(TextResolver.resolve(""));
		if (jsonArr != null && jsonArr.length() > 0) {
			String[] tags = new String[jsonArr.length()];
			for (int i = 0; i < jsonArr.length(); i++) {
				tags[i] = jsonArr.optString(i);
			}
			result.setTags(tags);
		}

        JSONArray picJsonArr = json.optJSONArray(TextResolver.resolve(""));
		List<Pic> picList = new ArrayList<Pic>();
		if (picJsonArr != null && picJsonArr.length() > 0) {
			for (int i = 0; i < picJsonArr.length(); i++) {
				JSONObject picJo = picJsonArr.optJSONObject(i);
				Pic pic = new Pic();
				pic.setThumbnailUrl(picJo.optString(TextResolver.resolve("")));
				pic.setLockStatus(Integer.valueOf(picJo.optInt(TextResolver.resolve(""))));
				picList.add(pic);
			}
		}
		result.setPics(picList);
		result.setUser(user);

		result.setFlag(jsonObj.optInt(TextResolver.resolve("")));
		result.setAppointmentMessage(am);

		// 负数按 0 处理
		if(apptJson.optInt(TextResolver.resolve("")) < 0){
			result.setAppointmentCount(0);
		}else{
			result.setAppointmentCount(apptJson.optInt(TextResolver.resolve("")));
		}

		if(apptJson.optInt(TextResolver.resolve("")) < 0){
			result.setCount(0);
		}else{
			result.setCount(apptJson.optInt(TextResolver.resolve("")));
		}

		result.setChatStatus(json.optInt(TextResolver.resolve("")));
        result.setLikeCount(json.optInt(TextResolver.resolve("")));
        result.setVisitCount(json.optInt(TextResolver.resolve("")));
		return result;
	}

	// 解析图片数据
	public static List<Pic> parsePics(JSONObject jsonObject) {
		List<Pic> picList = new ArrayList<Pic>();
		JSONArray jsonArray = null;
		JSONObject picJSONObject = null;
		Pic pic = null;
		if (!jsonObject.isNull(TextResolver.resolve(""))) {
			jsonArray = jsonObject.optJSONArray(TextResolver.resolve(""));
			if (jsonArray == null || jsonArray.length() == 0) {
				return picList;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				picJSONObject = jsonArray.optJSONObject(i);
				pic = new Pic();
				pic.setId(picJSONObject.optLong(TextResolver.resolve("")));
				pic.setUrl(picJSONObject.optString(TextResolver.resolve("")));
				pic.setOriginalUrl(picJSONObject.optString(TextResolver.resolve("")));
				pic.setTime(picJSONObject.optLong(TextResolver.resolve("")));
				pic.setWidth(picJSONObject.optInt(TextResolver.resolve("")));
				pic.setHeight(picJSONObject.optInt(TextResolver.resolve("")));
				pic.setType(picJSONObject.optInt(TextResolver.resolve("")));

				pic.setStatus(picJSONObject.optInt(TextResolver.resolve("")));

				pic.setLikeCount(picJSONObject.optInt(TextResolver.resolve("")));

				picList.add(pic);
			}
		}
		return picList;
	}

	// 解析视频数据
	public static List<Video> parseVideos(JSONObject jsonObject) {
		List<Video> videoList = new ArrayList<Video>();
		JSONArray jsonArray = null;
		JSONObject videoJSONObject = null;
		Video video = null;
		if (!jsonObject.isNull(TextResolver.resolve(""))) {
			jsonArray = jsonObject.optJSONArray(TextResolver.resolve(""));
			if (jsonArray == null || jsonArray.length() == 0) {
				return videoList;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				videoJSONObject = jsonArray.optJSONObject(i);
				video = new Video();
				video.setId(videoJSONObject.optLong(TextResolver.resolve("")));
				video.setUrl(videoJSONObject.optString(TextResolver.resolve("")));
				video.setCoverUrl(videoJSONObject.optString(TextResolver.resolve("")));
				video.setTime(videoJSONObject.optLong(TextResolver.resolve("")));
				video.setStatus(videoJSONObject.optInt(TextResolver.resolve("")));
				videoList.add(video);
			}
		}
		return videoList;
	}

	// 解析分页用户数据
	public static PageList<User> parseUserPage(JSONObject json) {

		PageList<User> result = new PageList<User>();
		Vector<User> userList = new Vector<User>();
		result.setList(userList);
		if (!json.isNull(TextResolver.resolve(""))) {
			JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
			if (jsonArray != null) {
				JSONObject userJson = null;
				User user = null;
				for (int i = 0; i < jsonArray.length(); i++) {
					userJson = jsonArray.optJSONObject(i);
					user = new User();
                    user.setUserId(userJson.optLong(TextResolver.resolve("")));
                    user.setAddress(userJson.optString(TextResolver.resolve("")));
                    user.setLoveStatus(userJson.optInt(TextResolver.resolve("")));
                    user.setGender(userJson.optInt(TextResolver.resolve("")));
                    user.setIntroduction(userJson.optString(TextResolver.resolve("")));
                    user.setHeight(userJson.optInt(TextResolver.resolve("")));
                    user.setAuthStatus(userJson.optInt(TextResolver.resolve("")));
                    user.setWeight(userJson.optInt(TextResolver.resolve("")));
                    user.setVideoUrl(userJson.optString(TextResolver.resolve("")));
                    user.setMarriageStatus(userJson.optInt(TextResolver.resolve("")));
                    user.setIncome(userJson.optInt(TextResolver.resolve("")));

					if (userJson.isNull(TextResolver.resolve(""))) {
                        user.setDistance(Double.valueOf(TextResolver.resolve("")));
					} else {
                        user.setDistance(userJson.optDouble(TextResolver.resolve("")));
					}
                    user.setAvatarUrl(userJson.optString(TextResolver.resolve("")));
                    user.setLikeNum(userJson.optInt(TextResolver.resolve("")));
					userList.add(user);
				}
			}
			if (json.optBoolean(TextResolver.resolve(""), false)) {
				result.setNextPage(json.optInt(TextResolver.resolve("")) + 1);
				result.setHasMore(true);
			}
		}

		return result;
	}

	/**
	 * 解析用户列表
	 */
	public static Vector<User> parseUsers(JSONObject json) {

		Vector<User> userList = new Vector<User>();

        JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
		if (jsonArray != null) {
			JSONObject userJson = null;
			User user = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				userJson = jsonArray.optJSONObject(i);
				user = new User();
                user.setUserId(userJson.optLong(TextResolver.resolve("")));
                user.setAddress(userJson.optString(TextResolver.resolve("")));
                user.setLoveStatus(userJson.optInt(TextResolver.resolve("")));
                user.setGender(userJson.optInt(TextResolver.resolve("")));
                user.setIntroduction(userJson.optString(TextResolver.resolve("")));
                user.setHeight(userJson.optInt(TextResolver.resolve("")));
                user.setAuthStatus(userJson.optInt(TextResolver.resolve("")));
                user.setWeight(userJson.optInt(TextResolver.resolve("")));
                user.setVideoUrl(userJson.optString(TextResolver.resolve("")));
                user.setMarriageStatus(userJson.optInt(TextResolver.resolve("")));
                user.setAvatarUrl(userJson.optString(TextResolver.resolve("")));
				userList.add(user);
			}
		}

		return userList;
	}


	/**
	 * 解析支付标签
	 */
	public static Vector<PayTag> parsePayTags(JSONObject json) {

		Vector<PayTag> payTags = new Vector<PayTag>();
		JSONArray jsonArray = json.optJSONArray(TextResolver.resolve(""));
		if (jsonArray != null) {
			PayTag tag = null;
			JSONObject obj = null;
			for (int i = 0; i < jsonArray.length(); i++) {
				obj = jsonArray.optJSONObject(i);
				tag = new PayTag();
				tag.setId(obj.optLong(TextResolver.resolve("")));
				tag.setName(readString(obj, TextResolver.resolve("")));
				tag.setIconUrl(readString(obj, TextResolver.resolve("")));
				tag.setDescription(readString(obj, TextResolver.resolve("")));
				payTags.add(tag);
			}
		}
		return payTags;
	}
}
