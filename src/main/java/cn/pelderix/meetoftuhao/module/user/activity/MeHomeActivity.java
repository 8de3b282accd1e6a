/*
 * Shows the signed-in user's own profile page. It seeds a PersonalHome with the cached
 * MyApplication.currentUser and draws it at once, then sends request 111; onResponse merges the
 * server copy back into currentUser and draws again. refreshProfile is the main drawing path:
 * onCreate, onRestart, onResponse and onActivityResult first update personalHome and then call it,
 * and it uses showUserInfo for the detail rows. Taps on the page's sections open editor, list and
 * image screens; the picture-wall and gift screens are started for a result with codes 1 and 2,
 * and onActivityResult writes what they return back into personalHome.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.http2.ApiResponse;
import frame.image.ImageLoader;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 个人中心-个人首页类
 */
public class MeHomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * View fields are assigned in initViews and stay null until it runs, so nothing may touch them
	 * earlier in onCreate.
	 */
	private LinearLayout backLayout, fansLayout, followsLayout, womanLayout, manLayout, detailLayout, pictureWallLayout, wantGoLayout, dynamicLayout, datePlaceholderLayout, giftPlaceholderLayout;
	private RelativeLayout userIdLayout, maritalStatusLayout, heightWeightLayout, occupationLayout, hometownLayout, interestLayout, temperamentLayout, oftenLayout, pictureWallPlaceholder, dateLayout, giftLayout;
	private TextView fansNoText, followsNoText, dateNoText, womanAgeText, manAgeText, editText, dataAuditText, userIdText, maritalStatusText, constellationText, heightWeightText, occupationText
			, hometownText, interestText, oftenText, themeText, payTypeText, addressText, dateTimeText, dateTypeText, wantThemeText, wantAddressText, giftNoText, detailText, situationTimeText
			, nicknameText, temperamentText, headAuditText, signatureText;
	private ImageView picImage1, picPlayImage1, picImage2, picPlayImage2, picImage3, picPlayImage3, vipImage, wantGoImage;
	private ImageView situationImage, gift1Image, gift2Image, gift3Image;
	private TextView situationContentText;
	/**
	 * Holds the last Intent built in onClick, for the gift and head-image launches.
	 */
	private Intent intent;
	/**
	 * Per-month cut-off days for getConstellation, read at index month - 1; a day below the entry
	 * keeps that month's own name, otherwise the next name is used.
	 */
	private static final int[] zodiacDays = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
	/**
	 * Thirteen names, one more than zodiacDays, so index month (up to 12) stays in range when a
	 * December day passes its cut-off.
	 */
	private static final String[] zodiacNames = new String[]{TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve
			(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve
			(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""), TextResolver
			.resolve(""), TextResolver.resolve("")};

	/**
	 * Assigned only on the logged-in path of onCreate; it stays null when the activity finishes
	 * early.
	 */
	public Handler handler;
	/**
	 * Model behind the views: seeded with currentUser in onCreate and onRestart, replaced as a
	 * whole by the parsed response in onResponse, and patched by onActivityResult.
	 */
	public PersonalHome personalHome = new PersonalHome();
	private SimpleDraweeView headImage;

	/**
	 * Scales dp by screen density and adds 0.5 before truncating, so the result is rounded to the
	 * nearest pixel; e.g. 94 dp at density 3.0 gives 282.5, truncated to 282.
	 */
	public int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_me_home);
		// These application-wide values are reset every time the page opens, before the login
		// check, so they are cleared even when the activity finishes at once.
		MyApplication.loggedInUser = null;

		MyApplication.goodsList = new Vector<>();

		// With no cached user, the launch is handed to ActivityLauncher.startActivityIfLoggedIn
		// and this instance closes; no views are set up on that path.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), MeHomeActivity.class);
			finish();
		} else {
			handler = new HomeHandler();
			// Seeding with the cached user lets refreshProfile draw the page before the server
			// replies.
			personalHome.setUser(MyApplication.currentUser);
			// initViews must run before bindClickListeners and refreshProfile, which both read the
			// view fields it assigns.
			initViews();
			bindClickListeners();
			refreshProfile();
			userIdText.setText(MyApplication.getCurrentUserId() + "");
			showLoadingDialog(null);
			// Request id 111 is the only one onResponse acts on; the loading dialog shown above is
			// dismissed there.
			RequestFactory.buildIdOnlyRequest(MyApplication.getCurrentUserId()).send(getSelf(), 111, TextResolver.resolve
					("") + MyApplication.getCurrentUserId());
		}
	}

	/**
	 * 初始化控件对象
	 */
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.user_me_home_back_ly);
		fansNoText = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);
		followsNoText = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);
		nicknameText = (TextView) findViewById(R.id.user_me_home_nickname_tx);
		vipImage = (ImageView) findViewById(R.id.user_me_home_vip_img);
		womanAgeText = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
		manAgeText = (TextView) findViewById(R.id.user_me_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(R.id.user_me_home_man_ly);
		temperamentText = (TextView) findViewById(R.id.user_me_home_temperament_tx);
		temperamentLayout = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);
		constellationText = (TextView) findViewById(R.id.user_me_home_constellation_tx);
		editText = (TextView) findViewById(R.id.user_me_home_edit_tv);
		signatureText = (TextView) findViewById(R.id.user_me_home_signature_tx);
		headImage = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
		headAuditText = (TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);
		picImage1 = (ImageView) findViewById(R.id.user_me_home_pic_img1);
		picPlayImage1 = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
		picImage2 = (ImageView) findViewById(R.id.user_me_home_pic_img2);
		picPlayImage2 = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
		picImage3 = (ImageView) findViewById(R.id.user_me_home_pic_img3);
		picPlayImage3 = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
		pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
		pictureWallPlaceholder = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);
		dataAuditText = (TextView) findViewById(R.id.user_me_home_user_data_audit_tv);
		userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);
		userIdLayout = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_me_home_maritalStatus_text);
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.user_me_home_maritalStatus_rl);
		heightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.user_me_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
		hometownLayout = (RelativeLayout) findViewById(R.id.user_me_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_me_home_interest_text);
		interestLayout = (RelativeLayout) findViewById(R.id.user_me_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_me_home_often_text);
		oftenLayout = (RelativeLayout) findViewById(R.id.user_me_home_often_rl);
		dateNoText = (TextView) findViewById(R.id.user_me_home_date_no_tx);
		themeText = (TextView) findViewById(R.id.user_me_home_theme_tx);
		payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
		dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
		addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
		dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
		datePlaceholderLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
		dateLayout = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);
		wantGoImage = (ImageView) findViewById(R.id.user_me_home_want_go_img);
		wantThemeText = (TextView) findViewById(R.id.user_me_home_want_them_tx);
		wantAddressText = (TextView) findViewById(R.id.user_me_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);
		situationImage = (ImageView) findViewById(R.id.user_me_home_situation_img);
		situationContentText = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);
		giftNoText = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
		gift1Image = (ImageView) findViewById(R.id.user_me_home_gift1_img);
		gift2Image = (ImageView) findViewById(R.id.user_me_home_gift2_img);
		gift3Image = (ImageView) findViewById(R.id.user_me_home_gift3_img);
		giftPlaceholderLayout = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
		giftLayout = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);
		detailText = (TextView) findViewById(R.id.user_me_home_detail_tx);
		detailLayout = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);
		// 94 dp is the horizontal space not taken by the three pictures; the rest of the width
		// divided by three sets the height of the wall and its placeholder, e.g. 1080 px at
		// density 3.0: (1080 - 282) / 3 = 266 px.
		int screeningHigh = dpToPx(this, 94);//屏宽除去空白为3切图
		int high = (getWindowManager().getDefaultDisplay().getWidth() - screeningHigh) / 3;
		pictureWallLayout.getLayoutParams().height = high;
		pictureWallPlaceholder.getLayoutParams().height = high;

		// The gift section is hidden whenever isUserConfigDefault is true; refreshProfile applies
		// the same rule again on each redraw.
		giftLayout.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 绑定控件监听
	 */
	private void bindClickListeners() {
		// Each bound view is dispatched by its id in onClick.
		headImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editText.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.user_me_home_back_ly:
				finish();
				break;
			case R.id.user_me_home_edit_tv://编辑跳转
				startActivity2(PersonalDetailsEditorActivity.class);
				break;
			case R.id.personal_me_home_picture_wall_ll://视频和相片管理(照片墙)
				// The current user id is stored under a preference key before the screen opens,
				// the same pattern used before the date list, dynamic list and gift screens;
				// request code 1 is handled in onActivityResult.
				PrefUtils.saveAppLong(TextResolver.resolve
						(""), MyApplication.getCurrentUserId());
				startActivityForResult(new Intent(this, VideoAndPhotoActivity.class), 1);
				break;
			case R.id.user_me_home_date_rl://约会
				if (personalHome != null) {
					// A null or non-positive date count opens the create screen; a positive count
					// opens the list.
					if (personalHome.getDateCount() == null || personalHome.getDateCount() <= 0) {
						startActivity2(CreateDateActivity.class);//创建约会
					} else {
						PrefUtils.saveAppLong(TextResolver.resolve
								(""), MyApplication.getCurrentUserId());
						startActivity2(PublishDateActivity.class);//约会列表
					}
				}
				break;
			case R.id.user_me_home_want_go_ly://想去
				startActivity2(WantGoActivity.class);
				break;
			case R.id.user_me_home_dynamic_ly://动态列表
				// Reads the id straight from currentUser rather than through getCurrentUserId.
				PrefUtils.saveAppLong(TextResolver.resolve
						(""), MyApplication.currentUser.getUserId());
				startActivity2(DynamicMyselfActivity.class);
				break;
			case R.id.yh_personal_me_home_gift_rl:
				// Same isUserConfigDefault test that hides the section; when it is true a toast is
				// shown instead, otherwise request code 2 comes back to onActivityResult.
				if (!MyApplication.isUserConfigDefault()) {
					PrefUtils.saveAppLong(TextResolver.resolve
							(""), MyApplication.getCurrentUserId());
					intent = new Intent(this, GiftActivity.class);
					startActivityForResult(intent, 2);
				} else {
					showToast2(TextResolver.resolve(""));
				}
				break;
			case R.id.user_me_home_personal_detail_head_iv://头像大图
				// An analytics event is recorded through MobclickAgent before the image screen
				// opens.
				MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
				intent = new Intent(getSelf(), ImageDetailActivity.class);
				// Both URIs pass through normalizeScheme; getIntroduction is also the source
				// refreshProfile uses for the head image.
				intent.putExtra(TextResolver.resolve(""), Uri.parse(GeneralUtils.normalizeScheme(personalHome.getUser().getWechat())));
				intent.putExtra(TextResolver.resolve(""), Uri.parse(GeneralUtils.normalizeScheme(personalHome.getUser().getIntroduction())));
				// The third extra is non-null only when the head audit status is 1, the same
				// status that shows headAuditText.
				intent.putExtra(TextResolver.resolve(""),
						personalHome.getHeadAuditStatus() == 1 ? TextResolver.resolve("") : null);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 用来接收重新返回时刷新数据
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Picks up currentUser changes made by other screens while this one was stopped; only the
		// user is replaced, so counts, dates, gifts and pictures from the last response stay.
		if (personalHome != null) {
			personalHome.setUser(MyApplication.currentUser);
		}
		refreshProfile();
	}

	@Override
	public void onResponse(ApiResponse response, int requestId) {
		// Responses for any other request id are ignored.
		if (requestId == 111) {
			dismissLoadingDialog();
			JSONObject json;
			// A status int of 0 marks success; any other value shows the server's message as a
			// toast.
			if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
				json = response.getJson();
				personalHome = JsonBeanParser.parsePersonalHome(json);
				// City, coordinates, province, signature and nickname are copied from the cached
				// user onto the parsed one, so the local values win; the merged user then replaces
				// currentUser and is saved.
				if (personalHome != null && personalHome.getUser() != null) {
					personalHome.getUser().setCity(MyApplication.currentUser.getCity());
					personalHome.getUser().setLatitude(MyApplication.currentUser.getLatitude());
					personalHome.getUser().setLongitude(MyApplication.currentUser.getLongitude());
					personalHome.getUser().setProvince(MyApplication.currentUser.getProvince());
					personalHome.getUser().setSignature(MyApplication.currentUser.getSignature());
					personalHome.getUser().setNickname(MyApplication.currentUser.getNickname());
					Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + MyApplication.currentUser.getSignature());
					MyApplication.currentUser = personalHome.getUser();
					MyApplication.saveUserData();

					// The nested object is optional; when it is absent the two stat counts keep
					// whatever parsePersonalHome set.
					json = json.optJSONObject(TextResolver.resolve(""));
					if (json != null) {
						personalHome.setFirstStatCount(json.optInt(TextResolver.resolve("")));
						personalHome.setSecondStatCount(json.optInt(TextResolver.resolve("")));
					}
				}
				// Also runs when parsing returned null; refreshProfile then does nothing because
				// it checks personalHome first.
				refreshProfile();
			} else {
				showToast2(response.getJson().optString(TextResolver.resolve("")));
			}
		}
	}

	private void showUserInfo(User user) {
		// Each row below follows one rule: visible with text when its source field is set, GONE
		// otherwise, so a redraw after a field is cleared hides the old row.
		dataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);//资料审核
		userIdLayout.setVisibility(View.VISIBLE);//用户ID
		// Levels 1 to 5 each set their own text; null or any other value hides the row.
		if (user.getVipLevel() != null) {
			maritalStatusLayout.setVisibility(View.VISIBLE);
			switch (user.getVipLevel()) {
				case 1:
					maritalStatusText.setText(TextResolver.resolve(""));
					break;
				case 2:
					maritalStatusText.setText(TextResolver.resolve(""));
					break;
				case 3:
					maritalStatusText.setText(TextResolver.resolve(""));
					break;
				case 4:
					maritalStatusText.setText(TextResolver.resolve(""));
					break;
				case 5:
					maritalStatusText.setText(TextResolver.resolve(""));
					break;
				default:
					maritalStatusLayout.setVisibility(View.GONE);
					break;
			}
		} else {
			maritalStatusLayout.setVisibility(View.GONE);
		}

		// Needs both score and charm; they are joined between three resolved text pieces.
		if (user.getScore() != null && user.getCharm() != null) {
			heightWeightLayout.setVisibility(View.VISIBLE);//身高体重
			heightWeightText.setText(TextResolver.resolve("") + user.getScore() + TextResolver.resolve("") + user.getCharm() + TextResolver.resolve
					(""));
		} else {
			heightWeightLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(user.getCompany())) {
			occupationLayout.setVisibility(View.VISIBLE);//职业信息
			occupationText.setText(user.getCompany());
		} else {
			occupationLayout.setVisibility(View.GONE);
		}

		// Needs both school and hobby non-empty; they are shown joined by a separator.
		if (!TextUtils.isEmpty(user.getSchool()) && !TextUtils.isEmpty(user.getHobby())) {
			hometownLayout.setVisibility(View.VISIBLE);//家乡
			hometownText.setText(user.getSchool() + TextResolver.resolve("") + user.getHobby());
		} else {
			hometownLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(user.getHometown())) {
			interestLayout.setVisibility(View.VISIBLE);//兴趣爱好
			interestText.setText(user.getHometown());
		} else {
			interestLayout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(user.getDream())) {
			oftenLayout.setVisibility(View.VISIBLE);//常去
			oftenText.setText(user.getDream());
		} else {
			oftenLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the page from personalHome and does nothing when it is null; because it overwrites
	 * the views from the model, callers only need to update personalHome before calling it.
	 */
	void refreshProfile() {
		if (personalHome != null) {
			showUserInfo(personalHome.getUser());
			headImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(personalHome.getUser().getIntroduction())));//头像
			headAuditText.setVisibility(personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE : View.GONE);//头像审核
			nicknameText.setText(personalHome.getUser().getAddress());//昵称
			// The badge shows when getHeight is non-null and non-zero.
			if (personalHome.getUser().getHeight() != null && personalHome.getUser().getHeight() != 0) {// VIP等级
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setImageResource(R.drawable.vip_label_vip);
			} else {
				vipImage.setVisibility(View.GONE);
			}

			// memberType 0 selects the woman block and any other value the man block; both show
			// getLoveStatus as the age text.
			if (personalHome.getUser().getMemberType() == 0) {
				manLayout.setVisibility(View.GONE);
				womanLayout.setVisibility(View.VISIBLE);
				womanAgeText.setText(personalHome.getUser().getLoveStatus() + "");
			} else {
				manLayout.setVisibility(View.VISIBLE);
				womanLayout.setVisibility(View.GONE);
				manAgeText.setText(personalHome.getUser().getLoveStatus() + "");
			}

			// A non-zero authStatus is used directly as an index into MyApplication.tabIcons; null
			// or zero hides the row and clears its text.
			if (personalHome.getUser().getAuthStatus() != null && personalHome.getUser().getAuthStatus() != 0) {//性格标签
				temperamentLayout.setVisibility(View.VISIBLE);
				temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				temperamentText.setText(MyApplication.tabIcons[personalHome.getUser().getAuthStatus()]);
			} else {
				temperamentLayout.setVisibility(View.GONE);
				temperamentText.setText("");
			}

			if (!TextUtils.isEmpty(personalHome.getUser().getPhotoUrl())) {//星座
				// getConstellation returns an empty string when the date fails to parse, which
				// leaves the text blank.
				constellationText.setText(getConstellation(personalHome.getUser().getPhotoUrl()));
			} else {
				constellationText.setText("");
			}

			// Unlike the other fields, an empty value leaves the previous signature text in place.
			if (!TextUtils.isEmpty(personalHome.getUser().getVideoUrl())) {//个性签名
				signatureText.setText(personalHome.getUser().getVideoUrl());
			}

			// String concatenation prints a null count as the text null.
			fansNoText.setText(personalHome.getUser().getMinAge() + "");//粉丝数
			followsNoText.setText(personalHome.getUser().getMaxAge() + "");//关注数

			Integer dateCount = personalHome.getDateCount();
			// A null date count shows resolved fallback text instead of a number.
			dateNoText.setText(dateCount == null ? TextResolver.resolve("") : dateCount + "");//约会个数

			// The placeholder shows when there is no latest date or the count is null or not
			// positive; the date details are filled only otherwise.
			if (personalHome.getLatestDate() == null || dateCount == null || dateCount <= 0) {
				datePlaceholderLayout.setVisibility(View.VISIBLE);//约占位
			} else {
				datePlaceholderLayout.setVisibility(View.GONE);
				themeText.setText(personalHome.getLatestDate().getTheme());//约会主题
				String day = DateUtils.formatWeekday(personalHome.getLatestDate().getDateTime(), TextResolver.resolve(""), null);//约会时间
				// Offsets 1 to 5 append their own suffix to the weekday text, offset 0 uses a
				// second formatWeekday call with two formats, and any other offset leaves
				// dateTimeText unchanged.
				if (personalHome.getLatestDate().getDayOffset() == 1) {
					dateTimeText.setText(day + TextResolver.resolve(""));
				} else if (personalHome.getLatestDate().getDayOffset() == 2) {
					dateTimeText.setText(day + TextResolver.resolve(""));
				} else if (personalHome.getLatestDate().getDayOffset() == 3) {
					dateTimeText.setText(day + TextResolver.resolve(""));
				} else if (personalHome.getLatestDate().getDayOffset() == 4) {
					dateTimeText.setText(day + TextResolver.resolve(""));
				} else if (personalHome.getLatestDate().getDayOffset() == 5) {
					dateTimeText.setText(day + TextResolver.resolve(""));
				} else if (personalHome.getLatestDate().getDayOffset() == 0) {
					dateTimeText.setText(DateUtils.formatWeekday(personalHome.getLatestDate().getDateTime(), TextResolver.resolve
							(""), TextResolver.resolve("")));
				}
				addressText.setText(personalHome.getLatestDate().getAddress());//约会地点
				dateTypeText.setText(personalHome.getLatestDate().getDateType());//约会偏好
				// Pay types 0 to 2 set a label; any other value keeps the previous text.
				switch (personalHome.getLatestDate().getPayType()) {
					case 0:
						payTypeText.setText(TextResolver.resolve(""));
						break;
					case 1:
						payTypeText.setText(TextResolver.resolve(""));
						break;
					case 2:
						payTypeText.setText(TextResolver.resolve(""));
						break;
				}
				ScreenMetrics deviceInfo = MyApplication.deviceInfo;
				// E.g. a 1080 px screen at density 3.0 gives 1080 - 540 = 540 px as the theme's
				// maximum width.
				themeText.setMaxWidth(deviceInfo.screenWidth - dpToPx(getSelf(), 180));//主题最大宽度：屏幕宽除去占位
			}

			// In both branches the section is hidden when isUserConfigDefault is true; the
			// placeholder shows only for a null or zero count.
			if (personalHome.getGiftCount() == null || personalHome.getGiftCount() == 0) {
				giftLayout.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);//礼物占位
				giftPlaceholderLayout.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);
			} else {
				giftLayout.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);
				giftPlaceholderLayout.setVisibility(View.GONE);
				giftNoText.setText(personalHome.getGiftCount() + "");//礼物个数
				// All three are hidden first so that a shorter icon array after a refresh does not
				// leave older icons visible.
				gift1Image.setVisibility(View.GONE);
				gift2Image.setVisibility(View.GONE);
				gift3Image.setVisibility(View.GONE);
				// The loop covers the whole array but only indexes 0 to 2 have a case, so at most
				// three icons show; each cache key is the icon string with its index appended.
				for (int i = 0; i < personalHome.getGiftIcons().length; i++) {//礼物图片列表显示
					switch (i) {
						case 0:
							gift1Image.setVisibility(View.VISIBLE);
							ImageLoader loader1 = new ImageLoader(personalHome.getGiftIcons()[0], personalHome.getGiftIcons()[0] + i, 1000);
							loader1.display(gift1Image, 200);
							break;
						case 1:
							gift2Image.setVisibility(View.VISIBLE);
							ImageLoader loader2 = new ImageLoader(personalHome.getGiftIcons()[1], personalHome.getGiftIcons()[1] + i, 1000);
							loader2.display(gift2Image, 200);
							break;
						case 2:
							gift3Image.setVisibility(View.VISIBLE);
							ImageLoader loader3 = new ImageLoader(personalHome.getGiftIcons()[2], personalHome.getGiftIcons()[2] + i, 1000);
							loader3.display(gift3Image, 200);
							break;
					}
				}
			}

			if (personalHome.getLatestDynamic() == null) {
				dynamicLayout.setVisibility(View.GONE);//最新动态
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
				ImageLoader loader = null;
				// The image loads only when the URL is non-null; otherwise situationImage keeps
				// what it last showed.
				if (personalHome.getLatestDynamic().getImageUrl() != null) {
					loader = new ImageLoader(personalHome.getLatestDynamic().getImageUrl(), personalHome.getLatestDynamic().getImageUrl() + TextResolver.resolve(""), 1000);
					loader.display(situationImage, 450);
				}
				// When a placeholder value is present, each occurrence of a resolved marker in the
				// content is replaced with it.
				if (personalHome.getLatestDynamic().getPlaceholderValue() != null) {
					situationContentText.setText(personalHome.getLatestDynamic().getContent().replace(TextResolver.resolve(""), personalHome.getLatestDynamic().getPlaceholderValue()));//内容
				} else {
					situationContentText.setText(personalHome.getLatestDynamic().getContent());//内容
				}
				situationTimeText.setText(personalHome.getLatestDynamic().getPublishTime());//内容发表时间
			}

			if (personalHome.getWantGo() != null) {
				wantGoLayout.setVisibility(View.VISIBLE);//想去
				wantAddressText.setText(personalHome.getWantGo().getAddress());//想去地点
				wantThemeText.setText(personalHome.getWantGo().getTheme());//想去主题信息
				// Uses the two-argument ImageLoader with 200, unlike the three-argument loaders
				// elsewhere in this method.
				ImageLoader loader = new ImageLoader(personalHome.getWantGo().getImageUrl(), Integer.valueOf(200));
				loader.display(wantGoImage, 450);
			} else {
				wantGoLayout.setVisibility(View.GONE);
			}

			// The detail line is a prefix plus the dream field, the same field that fills the
			// often row in showUserInfo.
			if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getDream())) {
				detailText.setText(TextResolver.resolve("") + personalHome.getUser().getDream());
			} else {
				detailText.setText("");
			}

			// Resets icons and images before filling, so slots beyond a shorter new list show the
			// default picture with no play icon.
			picPlayImage1.setVisibility(View.GONE);
			picPlayImage2.setVisibility(View.GONE);
			picPlayImage3.setVisibility(View.GONE);
			picImage1.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImage2.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImage3.setImageResource(R.drawable.yh_icon_default_pic_middle);
			// Any non-empty list makes all three slots visible; e.g. one picture fills slot 1 and
			// slots 2 and 3 keep the default drawable.
			if (personalHome.getPictures() == null || personalHome.getPictures().size() <= 0) {
				pictureWallPlaceholder.setVisibility(View.VISIBLE);//照片墙占位
				picImage1.setVisibility(View.GONE);
				picImage2.setVisibility(View.GONE);
				picImage3.setVisibility(View.GONE);
			} else {
				pictureWallPlaceholder.setVisibility(View.GONE);
				picImage1.setVisibility(View.VISIBLE);
				picImage2.setVisibility(View.VISIBLE);
				picImage3.setVisibility(View.VISIBLE);
				// Only the first three entries are drawn; later indexes match no case.
				for (int i = 0; i < personalHome.getPictures().size(); i++) {//照片墙列表显示
					switch (i) {
						case 0:
							ImageLoader loader1 = new ImageLoader(personalHome.getPictures().get(0).getUrl(), personalHome.getPictures().get(i).getUrl() + "");
							loader1.load(picImage1, R.drawable.yh_icon_default_pic_middle, 200);
							// Type 1 is the value that shows the play icon over the slot.
							if (personalHome.getPictures().get(0).getType() == 1) {//当前是视频的话要显示播放图标，否则不显示
								picPlayImage1.setVisibility(View.VISIBLE);
							}
							break;
						case 1:
							ImageLoader loader2 = new ImageLoader(personalHome.getPictures().get(1).getUrl(), personalHome.getPictures().get(i).getUrl() + "");
							loader2.load(picImage2, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPictures().get(1).getType() == 1) {//当前是视频的话要显示播放图标，否则不显示
								picPlayImage2.setVisibility(View.VISIBLE);
							}
							break;
						case 2:
							ImageLoader loader3 = new ImageLoader(personalHome.getPictures().get(2).getUrl(), personalHome.getPictures().get(i).getUrl() + "");
							loader3.load(picImage3, R.drawable.yh_icon_default_pic_middle, 200);
							if (personalHome.getPictures().get(2).getType() == 1) {//当前是视频的话要显示播放图标，否则不显示
								picPlayImage3.setVisibility(View.VISIBLE);
							}
							break;
					}
				}
			}
		}
	}

	/**
	 * 返回后刷新照片墙和礼物
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored and personalHome stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					String[] photoUris = null;
					String[] videoUris = null;
					List<Pic> pictureWallList = new ArrayList<Pic>();//照片墙数组
					Pic pic;
					// Any exception while reading the extras is swallowed, leaving both arrays
					// null; the list then ends up empty and the wall shows its placeholder.
					try {
						photoUris = data.getExtras().getStringArray(TextResolver.resolve(""));
						videoUris = data.getExtras().getStringArray(TextResolver.resolve(""));
					} catch (Exception e) {

					}

					// Entries from photoUris get type 1, the type refreshProfile marks with a play
					// icon, and all of them are added with no limit.
					if (photoUris != null && photoUris.length > 0) {
						for (int i = 0; i < photoUris.length; i++) {
							pic = new Pic();
							pic.setType(1);//视频照片类型
							pic.setUrl(photoUris[i]);//视频照片地址
							pictureWallList.add(pic);//添加进数组
						}
					}

					if (videoUris != null && videoUris.length > 0) {
						for (int i = 0; i < videoUris.length; i++) {
							pic = new Pic();
							pic.setType(0);//视频照片类型
							pic.setUrl(videoUris[i]);//视频照片地址
							// The check comes before the add, so entries from videoUris only fill
							// the list up to three; e.g. 2 photos and 4 videos give 3 entries, and
							// 3 or more photos add no videos.
							if (pictureWallList.size() >= 3) {
								break;
							}
							pictureWallList.add(pic);//添加进数组
						}
					}

					// The new list replaces the old one as a whole; nothing is merged.
					personalHome.setPictures(pictureWallList);
					refreshProfile();
					break;
				case 2:
					String[] giftIcons = (String[]) data.getExtras().getStringArray(TextResolver.resolve
							(""));//获得礼物列表回传的图片
					int giftNo = data.getExtras().getInt(TextResolver.resolve(""));//获得礼物列表回传的个数
					// Gift data is applied only when the icon array is non-null; the count read
					// above is otherwise discarded.
					if (giftIcons != null && personalHome != null) {
						personalHome.setGiftIcons(giftIcons);
						personalHome.setGiftCount(giftNo);
						refreshProfile();
					}
					break;
			}
		}
	}

	/**
	 * The numbers printed by format and format1 are used as month and day; month is 1-based into
	 * zodiacDays. E.g. month 3, day 15: zodiacDays[2] is 21 and 15 < 21, so zodiacNames[2]; day 25
	 * gives zodiacNames[3]; month 12, day 25 passes cut-off 22 and gives zodiacNames[12]. A
	 * ParseException returns an empty string.
	 */
	public static String getConstellation(String birthday) {
		SimpleDateFormat format = new SimpleDateFormat(TextResolver.resolve(""));
		SimpleDateFormat format1 = new SimpleDateFormat(TextResolver.resolve(""));
		SimpleDateFormat format2 = new SimpleDateFormat(TextResolver.resolve(""));
		String constellation = "";
		try {
			Date date = format2.parse(birthday);
			int month = Integer.valueOf(format.format(date));
			int day = Integer.valueOf(format1.format(date));
			if (day < zodiacDays[month - 1]) {
				constellation = zodiacNames[month - 1];
			} else {
				constellation = zodiacNames[month];
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return constellation;
	}

	public class HomeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	}

}
