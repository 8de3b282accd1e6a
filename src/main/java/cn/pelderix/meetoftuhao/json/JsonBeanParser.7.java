package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonBeanParser {
	public static PageList<DateTheme> parseDateThemePage(JSONObject pagedJson) {
		PageList<DateTheme> page = new PageList<DateTheme>();
		Vector<DateTheme> themes = new Vector<DateTheme>();
		if(!pagedJson.isNull(TextResolver.resolve(""))) {
			JSONArray themesJson = pagedJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<themesJson.length();i++) {
				DateTheme theme = new DateTheme();
				JSONObject themeJson = themesJson.optJSONObject(i);
				theme.setId(themeJson.optLong(TextResolver.resolve("")));
				theme.setName(themeJson.optString(TextResolver.resolve("")));
				theme.setCover(themeJson.optString(TextResolver.resolve("")));
				theme.setFavorite(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setHot(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setNew(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setSort(themeJson.optInt(TextResolver.resolve("")));
				themes.add(theme);
			}	
		}
		page.setItems(themes);
		page.setHasMore(pagedJson.optBoolean(TextResolver.resolve("")));
		page.setPage(pagedJson.optInt(TextResolver.resolve(""))+1);
		return page;
	}
	
	public static ThemeList parseThemeList(JSONObject pagedJson) {
		ThemeList page = new ThemeList();
		List<DateTheme> themes = new ArrayList<DateTheme>();
		if(!pagedJson.isNull(TextResolver.resolve(""))) {
			JSONArray themesJson = pagedJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<themesJson.length();i++) {
				DateTheme theme = new DateTheme();
				JSONObject themeJson = themesJson.optJSONObject(i);
				theme.setId(themeJson.optLong(TextResolver.resolve("")));
				theme.setName(themeJson.optString(TextResolver.resolve("")));
				theme.setCover(themeJson.optString(TextResolver.resolve("")));
				theme.setFavorite(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setHot(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setNew(themeJson.optBoolean(TextResolver.resolve("")));
				theme.setSort(themeJson.optInt(TextResolver.resolve("")));
				themes.add(theme);
			}	
		}
		page.setThemes(themes);
		page.setHasMore(pagedJson.optBoolean(TextResolver.resolve("")));
		page.setPage(pagedJson.optInt(TextResolver.resolve(""))+1);
		return page;
	}

	public static SingleTheme parseSingleTheme(JSONObject json) {
		SingleTheme theme = new SingleTheme();
		PageList<HotPlace> pagedJson = new PageList<HotPlace>();
		Vector<HotPlace> places = new Vector<HotPlace>();
			if(!json.isNull(TextResolver.resolve(""))) {
			JSONArray placesJson = json.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<placesJson.length();i++)			
			{
				JSONObject placeJson = placesJson.optJSONObject(i);
				HotPlace place = new HotPlace();
				User owner = new User();
				place.setId(placeJson.optLong(TextResolver.resolve("")));
				place.setName(placeJson.optString(TextResolver.resolve("")));
				place.setCity(placeJson.optString(TextResolver.resolve("")));
				place.setCover(placeJson.optString(TextResolver.resolve("")));
				place.setPhoto(placeJson.optString(TextResolver.resolve("")));
				owner.setUserId(placeJson.optLong(TextResolver.resolve("")));
				owner.setAddress(placeJson.optString(TextResolver.resolve("")));
				owner.setIntroduction(placeJson.optString(TextResolver.resolve("")));
				owner.setMemberType(placeJson.optInt(TextResolver.resolve("")));
				owner.setLoveStatus(placeJson.optInt(TextResolver.resolve("")));
				place.setRank(placeJson.optInt(TextResolver.resolve("")));
				place.setCount(placeJson.optInt(TextResolver.resolve("")));
				if(!placeJson.isNull(TextResolver.resolve("")))
				{
					List<User> users = new ArrayList<User>();
					JSONArray usersJson = placeJson.optJSONArray(TextResolver.resolve(""));
					for(int j=0;j<usersJson.length();j++)
					{
						JSONObject userJson = usersJson.optJSONObject(j);
						User user = new User();
						user.setUserId(userJson.optLong(TextResolver.resolve("")));
						user.setAddress(userJson.optString(TextResolver.resolve("")));
						user.setIntroduction(userJson.optString(TextResolver.resolve("")));
						users.add(user);
					}
					place.setUsers(users);
				}                            
				if(!placeJson.isNull(TextResolver.resolve(""))) {
				place.setScore(placeJson.optDouble(TextResolver.resolve("")));
				}
				place.setVisible(placeJson.optBoolean(TextResolver.resolve("")));
				place.setOwner(owner);
				places.add(place);
			}
		}
		pagedJson.setItems(places);
		pagedJson.setHasMore(json.optBoolean(TextResolver.resolve("")));
		pagedJson.setPage(json.optInt(TextResolver.resolve(""))+1);
		theme.setDescription(json.optString(TextResolver.resolve("")));
		theme.setImage(json.optString(TextResolver.resolve("")));
		theme.setTitle(json.optString(TextResolver.resolve("")));
		theme.setPlaces(pagedJson); 
		return theme;
	}
	
	public static DateThemeDetail parseDateThemeDetail(JSONObject json) {
		DateThemeDetail detail = new DateThemeDetail();
		if(json!=null) {
			detail.setTitle(json.optString(TextResolver.resolve("")));
			detail.setSubtitle(json.optString(TextResolver.resolve("")));
			if(!json.isNull(TextResolver.resolve(""))) {
				detail.setLatitude(json.optDouble(TextResolver.resolve("")));
			} else {
				detail.setLatitude(null);
			}
			if(!json.isNull(TextResolver.resolve(""))) {
				detail.setLongitude(json.optDouble(TextResolver.resolve("")));
			} else {
				detail.setLongitude(null);
			}
			detail.setCover(json.optString(TextResolver.resolve("")));
			detail.setContent(json.optString(TextResolver.resolve("")));
			detail.setCreateTime(json.optLong(TextResolver.resolve("")));
			detail.setAuthor(json.optString(TextResolver.resolve("")));
			detail.setLocation(json.optString(TextResolver.resolve("")));
			detail.setType(json.optInt(TextResolver.resolve("")));
			detail.setCount(json.optInt(TextResolver.resolve("")));
			detail.setFavorite(json.optBoolean(TextResolver.resolve("")));
			detail.setStartTime(json.optLong(TextResolver.resolve("")));
			if (!json.isNull(TextResolver.resolve(""))) {
				if (0 != json.optDouble(TextResolver.resolve("")) 
						&& !Double.isNaN(json.optDouble(TextResolver.resolve("")))) {
					detail.setScore(json.optDouble(TextResolver.resolve("")));	
				} else {
					detail.setScore(0);
				}
			} else {
				detail.setScore(0);
			}
			detail.setLiked(json.optBoolean(TextResolver.resolve("")));
			detail.setJoined(json.optBoolean(TextResolver.resolve("")));
			detail.setFull(json.optBoolean(TextResolver.resolve("")));
			detail.setEndTime(json.optLong(TextResolver.resolve("")));
			List<User> users = new ArrayList<User>();
			if(!json.isNull(TextResolver.resolve(""))) {
				JSONArray likes = json.optJSONArray(TextResolver.resolve(""));
				for(int i=0;i<likes.length();i++) {
					JSONObject like = likes.optJSONObject(i);
					User user = new User();
					user.setUserId(like.optLong(TextResolver.resolve("")));
					user.setAddress(like.optString(TextResolver.resolve("")));
					user.setIntroduction(like.optString(TextResolver.resolve("")));
					users.add(user);
				}
				
			}
			detail.setUsers(users);
			JSONArray paragraphs = json.optJSONArray(TextResolver.resolve(""));
			if(paragraphs!=null) {
				ArrayList<LongContentSection> sections = new ArrayList<LongContentSection>();
				for(int i=0;i<paragraphs.length();i++) {
					JSONObject paragraph = paragraphs.optJSONObject(i);
					LongContentSection section = new LongContentSection();
					section.setTitle(paragraph.optString(TextResolver.resolve("")));
					section.setText(paragraph.optString(TextResolver.resolve("")));
					if (!paragraph.isNull(TextResolver.resolve(""))) {
						section.setWidth(paragraph.optDouble(TextResolver.resolve("")));
					} else {
						section.setWidth(0D);
					}
					if (!paragraph.isNull(TextResolver.resolve(""))) {
						section.setHeight(paragraph.optDouble(TextResolver.resolve("")));
					} else {
						section.setHeight(0D);
					}
					sections.add(section);
				}
				detail.setSections(sections);
			}
		}
		return detail;
	}
	
	public static InterestList parseInterestList(JSONObject json) {
		InterestList interestList = new InterestList();
		interestList.setTotal(json.optLong(TextResolver.resolve("")));
		interestList.setHasMore(json.optBoolean(TextResolver.resolve("")));
		List<Interest> interests = new ArrayList<Interest>();
		if(!json.isNull(TextResolver.resolve(""))) {
			JSONArray pagedJson = json.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<pagedJson.length();i++)			
			{
				JSONObject json2 = pagedJson.optJSONObject(i);			
				Interest interest = new Interest();
				User user = new User();
				interest.setId(json2.optLong(TextResolver.resolve("")));
				user.setUserId(json2.optLong(TextResolver.resolve("")));
				user.setAddress(json2.optString(TextResolver.resolve("")));
				user.setIntroduction(json2.optString(TextResolver.resolve("")));
				user.setHeight(json2.optInt(TextResolver.resolve("")));
				interest.setUser(user);
				interest.setCreateTime(json2.optLong(TextResolver.resolve("")));
				interests.add(interest);
			}	
		}
		interestList.setItems(interests);
		return interestList;
	}
	
	public static Vector<WantGo> parseWantGoList(JSONObject json) {
		Vector<WantGo> likePlacesList = new Vector<WantGo>();
		if(json.optJSONArray(TextResolver.resolve(""))!=null) {
			JSONArray likePlacesJson = json.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<likePlacesJson.length();i++)			
			{
				JSONObject json2 = likePlacesJson.optJSONObject(i);			
				WantGo place = new WantGo();
				place.setId(json2.optLong(TextResolver.resolve("")));
				place.setTitle(json2.optString(TextResolver.resolve("")));
				place.setCity(json2.optString(TextResolver.resolve("")));
				place.setAddress(json2.optString(TextResolver.resolve("")));
				place.setImage(json2.optString(TextResolver.resolve("")));
				place.setTime(json2.optLong(TextResolver.resolve("")));
				place.setNote(json2.optString(TextResolver.resolve("")));
				place.setLocation(json2.optString(TextResolver.resolve("")));
				place.setType(json2.optInt(TextResolver.resolve("")));
				place.setCount(json2.optInt(TextResolver.resolve("")));
				likePlacesList.add(place);
			}				
		}			
		return likePlacesList;
	}
	
	public static PageList<AppointmentMessage> parseAppointmentPage(JSONObject pagedJson) {
		PageList<AppointmentMessage> page = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appts = new Vector<AppointmentMessage>();
		if(!pagedJson.isNull(TextResolver.resolve(""))) {
			JSONArray items = pagedJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<items.length();i++) {
				JSONObject item = items.optJSONObject(i);
				AppointmentMessage appointment = new AppointmentMessage();
				User user = new User();
				appointment.setCover(item.optString(TextResolver.resolve("")));
				appointment.setRank(item.optInt(TextResolver.resolve("")));
				if(item.isNull(TextResolver.resolve(""))) {
					appointment.setBudget(Double.valueOf(TextResolver.resolve("")));
				} else {
					appointment.setBudget(item.optDouble(TextResolver.resolve("")));
				}
				appointment.setImage(item.optString(TextResolver.resolve("")));
				appointment.setThumbnail(item.optString(TextResolver.resolve("")));
				appointment.setTimestamp(item.optLong(TextResolver.resolve("")));
				appointment.setContent(item.optString(TextResolver.resolve("")));
				appointment.setDescription(item.optString(TextResolver.resolve("")));
				appointment.setCount(item.optInt(TextResolver.resolve("")));
				appointment.setMaxAge(item.optInt(TextResolver.resolve("")));
				appointment.setStatus(item.optInt(TextResolver.resolve("")));
				appointment.setSortOrder(item.optInt(TextResolver.resolve("")));
				appointment.setMinAge(item.optInt(TextResolver.resolve("")));
				appointment.setCity(item.optString(TextResolver.resolve("")));
				appointment.setLikeCount(item.optInt(TextResolver.resolve("")));
				appointment.setCount(item.optInt(TextResolver.resolve("")));
				appointment.setCreateTime(item.optLong(TextResolver.resolve("")));
				appointment.setCity(item.optString(TextResolver.resolve("")));
				appointment.setType(item.optInt(TextResolver.resolve("")));
				if(!item.isNull(TextResolver.resolve(""))) {
					appointment.setAddress(item.optString(TextResolver.resolve("")));
				}
				JSONObject target = item.optJSONObject(TextResolver.resolve(""));
				if(item.isNull(TextResolver.resolve(""))) {
					user.setDistance(Double.valueOf(TextResolver.resolve("")));
				} else {
					user.setDistance(item.optDouble(TextResolver.resolve("")));
				}
				user.setIntroduction(target.optString(TextResolver.resolve("")));
				user.setAddress(target.optString(TextResolver.resolve("")));
				user.setUserId(target.optLong(TextResolver.resolve("")));
				user.setLoveStatus(target.optInt(TextResolver.resolve("")));
				user.setMemberType(target.optInt(TextResolver.resolve("")));
				user.setEducation(target.optInt(TextResolver.resolve("")));
				user.setHeight(target.optInt(TextResolver.resolve("")));
				user.setWeight(target.optInt(TextResolver.resolve("")));
				user.setAuthStatus(target.optInt(TextResolver.resolve("")));
				appointment.setTarget(user);
				appts.add(appointment);
			}
			page.setItems(appts);
			if(pagedJson.optBoolean(TextResolver.resolve(""), false)) {
				page.setPage(pagedJson.optInt(TextResolver.resolve(""))+1);
				page.setHasMore(true);
			}
		}
		return page;
	}
	
	
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject searchJson) {
		List<RecommendPlace> result = new ArrayList<RecommendPlace>();
		if(!searchJson.isNull(TextResolver.resolve(""))) {
			JSONArray appsJson = searchJson.optJSONArray(TextResolver.resolve(""));
			for(int i=0;i<appsJson.length();i++) {
				JSONObject appJson = appsJson.optJSONObject(i);
				RecommendPlace recommendPlace = new RecommendPlace();
				recommendPlace.setId(appJson.optLong(TextResolver.resolve("")));
				recommendPlace.setTitle(appJson.optString(TextResolver.resolve("")));
				recommendPlace.setCity(appJson.optString(TextResolver.resolve("")));
				recommendPlace.setAddress(appJson.optString(TextResolver.resolve("")));
				recommendPlace.setCover(appJson.optString(TextResolver.resolve("")));
				recommendPlace.setTime(appJson.optLong(TextResolver.resolve("")));
				if(appJson.isNull(TextResolver.resolve(""))) {
					recommendPlace.setLatitude(null);
				} else {
					recommendPlace.setLatitude(appJson.optDouble(TextResolver.resolve("")));
				}
				if(appJson.isNull(TextResolver.resolve(""))) {
					recommendPlace.setLongitude(null);
				} else {
					recommendPlace.setLongitude(appJson.optDouble(TextResolver.resolve("")));
				}
				recommendPlace.setDescription(appJson.optString(TextResolver.resolve("")));
				result.add(recommendPlace);
			}
		}
		return result;
	}
	
}
