package cn.pelderix.meetoftuhao.json;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

// JSON-to-bean parsing methods that turn appointment, comment and goods
// payloads into their model objects.
public class JsonBeanParser {

	/**
	 * 解析邀约数据
	 */
	public static AppointmentMessage parseAppointment(JSONObject json) {
		AppointmentMessage data = new AppointmentMessage();
		User appointmentUser = new User();
		if(!json.isNull(TextResolver.resolve(""))) {
			data.setEnabled(json.optBoolean(TextResolver.resolve("")));
			JSONObject targetObj = json.optJSONObject(TextResolver.resolve(""));
			data.setFlag(targetObj.optInt(TextResolver.resolve("")));
			data.setCover(targetObj.optString(TextResolver.resolve("")));
			data.setRank(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			if(targetObj.isNull(TextResolver.resolve(""))) {
				data.setBudget(Double.valueOf(TextResolver.resolve("")));
			} else {
				data.setBudget(Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			}
			data.setImage(targetObj.optString(TextResolver.resolve("")));
			data.setThumbnail(targetObj.optString(TextResolver.resolve("")));
			data.setCreateTime(targetObj.optLong(TextResolver.resolve("")));
			data.setTimestamp(Long.valueOf(targetObj.optLong(TextResolver.resolve(""))));
			data.setState(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			data.setContent(targetObj.optString(TextResolver.resolve("")));
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setGender(Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			}
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setMinAge(Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			} else {
				data.setMinAge(Integer.valueOf(0));
			}
			data.setMaxAge(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			data.setDescription(targetObj.optString(TextResolver.resolve("")));
			data.setCount(targetObj.optInt(TextResolver.resolve("")));
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setLatitude(Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			}
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setLongitude(Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			}
			data.setRemark(targetObj.optString(TextResolver
					.resolve("")));
			data.setPayType(Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			data.setStartTime(Long.valueOf(targetObj.optLong(TextResolver
					.resolve(""))));
			data.setEndTime(Long.valueOf(targetObj.optLong(TextResolver
					.resolve(""))));
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setTypeId( Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			}
			data.setPrice( Double.valueOf(targetObj.optDouble(TextResolver
					.resolve(""))));
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setAddress(targetObj.optString(TextResolver.resolve("")));
				data.setDistance((double) targetObj.optLong(TextResolver.resolve("")));
				data.setMeetTime(targetObj.optLong(TextResolver
						.resolve("")));
			}
			data.setAge( Integer.valueOf(targetObj.optInt(TextResolver
					.resolve(""))));
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setSortOrder( Integer.valueOf(targetObj.optInt(TextResolver
						.resolve(""))));
			}
			if(!targetObj.isNull(TextResolver.resolve(""))) {
				data.setStatus(Integer.valueOf(targetObj.optInt(TextResolver.resolve(""))));
			}
			data.setCity(targetObj.optString(TextResolver
					.resolve("")));
			data.setTitle(targetObj.optString(TextResolver
					.resolve("")));
			data.setLocation(targetObj.optString(TextResolver
					.resolve("")));

			JSONObject userObj = targetObj.optJSONObject(TextResolver.resolve(""));
			appointmentUser.setUserId(Long.valueOf(userObj
					.optLong(TextResolver.resolve(""))));
			appointmentUser.setAddress(userObj.optString(TextResolver.resolve("")));
			appointmentUser.setLoveStatus( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			if(!userObj.isNull(TextResolver.resolve(""))) {
				appointmentUser.setMemberType( Integer.valueOf(userObj
						.optInt(TextResolver.resolve(""))));
			} else {
				appointmentUser.setMemberType( Integer.valueOf(1));
			}
			appointmentUser.setWeight(Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setIntroduction(userObj.optString(TextResolver
					.resolve("")));
			appointmentUser.setDistance( Double.valueOf(targetObj.optDouble(TextResolver.resolve(""))));
			appointmentUser.setEducation( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setHeight( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setAuthStatus( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			appointmentUser.setTags(userObj.optString(TextResolver
					.resolve("")));
			appointmentUser.setMotto(userObj.optString(TextResolver
					.resolve("")));
			if(!userObj.isNull(TextResolver.resolve(""))) {
				appointmentUser.setWeight(Integer.valueOf(userObj
						.optInt(TextResolver.resolve(""))));
			}
			appointmentUser.setIncome( Integer.valueOf(userObj
					.optInt(TextResolver.resolve(""))));
			data.setTarget(appointmentUser);

			// 解析评论数据
			ReplyData reply = new ReplyData();
			List<User> replys = new ArrayList<>();
			if (!json.isNull(TextResolver.resolve(""))) {
				JSONArray replyArr = json
						.optJSONArray(TextResolver.resolve(""));
				for (int i = 0; i < replyArr.length(); i++) {
					JSONObject obj = replyArr.optJSONObject(i);
					User user = new User();
					user.setUserId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					user.setAddress(obj.optString(TextResolver.resolve("")));
					user.setLoveStatus( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					user.setMemberType( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					user.setIntroduction(obj.optString(TextResolver.resolve("")));
					if(!obj.isNull(TextResolver.resolve(""))) {
						user.setPhone(obj.optString(TextResolver.resolve("")));
					}
					if(obj.isNull(TextResolver.resolve(""))) {
						user.setLatitude(Double.valueOf(TextResolver.resolve("")));
					} else {
						user.setLatitude(Double.valueOf(obj.optDouble(TextResolver.resolve(""))));
					}
					user.setHeight( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					user.setAuthStatus( Integer.valueOf(obj
							.optInt(TextResolver.resolve(""))));
					if(!obj.isNull(TextResolver.resolve(""))) {
						user.setWeight( Integer.valueOf(obj.optInt(TextResolver
								.resolve(""))) );
					}
					user.setIncome( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					replys.add(user);
				}
			}
			reply.setUsers(replys);
			data.setReply(reply);

			List<Comments> comments = new ArrayList<>();
			JSONArray comArr = json.optJSONArray(TextResolver.resolve(""));
			if (comArr != null) {
				for (int i = 0; i < comArr.length(); i++) {
					JSONObject obj = comArr.optJSONObject(i);
					Comments com = new Comments();
					User user = new User();
					com.setParentId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					com.setStatus( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					com.setContent(obj.optString(TextResolver.resolve("")));
					com.setNickname(obj.optString(TextResolver.resolve("")));
					com.setCommentId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					com.setDate(obj.optString(TextResolver.resolve("")));
					com.setLikes( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					com.setReplyCount( Integer.valueOf(obj.optInt(TextResolver
							.resolve(""))));
					user.setUserId(Long.valueOf(obj.optLong(TextResolver
							.resolve(""))));
					user.setIntroduction(obj.optString(TextResolver.resolve("")));
					user.setAddress(obj.optString(TextResolver.resolve("")));
					com.setUser(user);
					comments.add(com);
				}
			}
			data.setComments(comments);

			// 解析二级评论
			List<Comments> twoComments = new ArrayList<>();
			JSONArray twoComArr = json
					.optJSONArray(TextResolver.resolve(""));
			if (twoComArr != null) {
				for (int i = 0; i < twoComArr.length(); i++) {
					JSONObject commentObj = twoComArr.optJSONObject(i);
					Comments com = new Comments();
					User user = new User();
					com.setParentId(Long.valueOf(commentObj
							.optLong(TextResolver.resolve(""))));
					com.setStatus( Integer.valueOf(commentObj
							.optInt(TextResolver.resolve(""))));
					com.setContent(commentObj.optString(TextResolver.resolve("")));
					com.setNickname(commentObj.optString(TextResolver.resolve("")));
					com.setCommentId(Long.valueOf(commentObj
							.optLong(TextResolver.resolve(""))));
					com.setDate(commentObj.optString(TextResolver.resolve("")));
					com.setLikes( Integer.valueOf(commentObj
							.optInt(TextResolver.resolve(""))));
					if(!commentObj.isNull(TextResolver.resolve(""))) {
						com.setReplyCount( Integer.valueOf(commentObj
								.optInt(TextResolver.resolve(""))));
					}
					user.setUserId(Long.valueOf(commentObj
							.optLong(TextResolver.resolve(""))));
					user.setIntroduction(commentObj.optString(TextResolver
							.resolve("")));
					user.setAddress(commentObj.optString(TextResolver
							.resolve("")));
					com.setUser(user);
					twoComments.add(com);
				}
			}
			data.setCommentList(twoComments);
		}
		return data;
	}

	/**
	 * 解析更多评论数据
	 */
	public static AppointmentMessage parseAppointmentComments(
			JSONObject data) {
		AppointmentMessage message = new AppointmentMessage();
		List<Comments> comments = new ArrayList<>();

		message.setEnabled(data.optBoolean(TextResolver.resolve("")));
		JSONArray comArr = data.optJSONArray(TextResolver.resolve(""));
		if (comArr != null) {
			for (int i = 0; i < comArr.length(); i++) {
				JSONObject obj = comArr.optJSONObject(i);
				Comments com = new Comments();
				User user = new User();
				com.setParentId(Long.valueOf(obj.optLong(TextResolver
						.resolve(""))));
				com.setContent(obj.optString(TextResolver.resolve("")));
				com.setNickname(obj.optString(TextResolver.resolve("")));
				com.setStatus( Integer.valueOf(obj.optInt(TextResolver
						.resolve(""))));
				com.setLikes( Integer.valueOf(obj.optInt(TextResolver
						.resolve(""))));
				com.setReplyCount( Integer.valueOf(obj.optInt(TextResolver
						.resolve(""))));
				com.setCommentId(Long.valueOf(obj.optLong(TextResolver
						.resolve(""))));
				com.setDate(obj.optString(TextResolver.resolve("")));
				user.setUserId(Long.valueOf(obj.optLong(TextResolver
						.resolve(""))));
				user.setIntroduction(obj.optString(TextResolver
						.resolve("")));
				user.setAddress(obj.optString(TextResolver.resolve("")));
				com.setUser(user);
				comments.add(com);
			}
		}
		message.setComments(comments);

		return message;
	}

	public static PageList<Goods> parseGoodsPage(JSONObject json) {
		PageList<Goods> goodsPage = new PageList<Goods>();
		Vector<Goods> DatumList = new Vector<>();
		goodsPage.setItems(DatumList);
		if (!json.isNull(TextResolver.resolve(""))) {
			JSONArray gArray = json
					.optJSONArray(TextResolver.resolve(""));
			if (gArray != null && gArray.length() != 0) {
				for (int i = 0; i < gArray.length(); i++) {
					JSONObject goodsObj = gArray.optJSONObject(i);
					Goods data = new Goods();
					data.setId(goodsObj.optLong(TextResolver.resolve("")));
					data.setType(goodsObj.optInt(TextResolver.resolve("")));
					data.setName(goodsObj.optString(TextResolver.resolve("")));
					data.setTitle(goodsObj.optString(TextResolver.resolve("")));
					if(goodsObj.isNull(TextResolver.resolve(""))) {
						data.setPrice(Double.valueOf(TextResolver.resolve("")));
					} else {
						data.setPrice(goodsObj.optDouble(TextResolver.resolve("")));
					}

					if(goodsObj.isNull(TextResolver.resolve(""))) {
						data.setSalePrice(Double.valueOf(TextResolver.resolve("")));
					} else {
						data.setSalePrice(goodsObj.optDouble(TextResolver.resolve("")));
					}
					data.setSaleCount(goodsObj.optInt(TextResolver.resolve("")));
					data.setStock(goodsObj.optInt(TextResolver.resolve("")));
					data.setShippingType(goodsObj.optInt(TextResolver.resolve("")));
					data.setCategoryId(goodsObj.optInt(TextResolver.resolve("")));
					data.setSpecial(goodsObj.optInt(TextResolver.resolve("")));
					if(!goodsObj.isNull(TextResolver.resolve(""))) {
						data.setPurchaseLimit(Integer.valueOf(goodsObj.optInt(TextResolver.resolve(""))));
					}
					DatumList.add(data);
				}

				// 设置数据分页
				goodsPage
						.setHasMore(json.optBoolean(TextResolver.resolve(""), false));
				if (goodsPage.hasMore()) {
					int pageNum = json.optInt(TextResolver
							.resolve("")) + 1;
					goodsPage.setPage(pageNum);
				}
			}
		}
		return goodsPage;
	}
}
