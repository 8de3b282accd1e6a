/*
 * Shows another user's profile and the actions a viewer can take on it: follow, block, report,
 * greet or chat, voice call, gifts, and agreeing to that user's date. onCreate reads the target id
 * from app preferences and sends request 111. onResponse dispatches every reply by its request
 * code and updates personalHome, otherUser or resultIntent before calling refreshProfile.
 * refreshProfile binds all views and ends with checkLastMessage, which sets the say-hello tag that
 * onClick later reads. Gift screens hand results back through MyApplication.loggedInUser and
 * goodsList, which onRestart merges and then clears.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoCache;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.AgreeDateDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.request.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;
import cn.pelderix.meetoftuhao.utils.TrackingHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.Analytics;
import frame.listener.ThrottledClickListener;
import frame.image.ImageLoader;
import frame.http2.ApiResponse;
import frame.prefs.CacheStore;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page showing another user's profile.
 * Displays basic info, photos, latest moments, and profile actions.
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;//返回按键
	private TextView cityText;//城市
	private TextView distanceText;//距离
	private TextView timeText;//时间
	private RelativeLayout moreRow;//更多
	private TextView fansCountText;//代表粉丝
	private LinearLayout fansLayout;//粉丝按键
	private TextView followsCountText;//代表关注
	private LinearLayout followsLayout;//关注按键
	private TextView nicknameText;//昵称
	private ImageView vipImg;//vip图片
	private TextView womanAgeText;//女性代表年龄
	private LinearLayout womanLayout;
	private TextView manAgeText;//男性代表年龄
	private LinearLayout manLayout;//男性布局
	private TextView temperamentText;//气质
	private RelativeLayout temperamentRow;// 气质布局
	private TextView constellationText;//星座
	private ImageView attendImg;//关注
	private TextView signatureText;//签名
	private SimpleDraweeView headImg;//头像
	private TextView headAuditTag;
	private ImageView pic1Img;//图片1
	private ImageView pic1PlayImg;//图片1播放键
	private ImageView pic2Img;//图片2
	private ImageView pic2PlayImg;//图片2播放键
	private ImageView pic3Img;//图片3
	private ImageView pic3PlayImg;//图片3播放键
	private LinearLayout  pictureWallLayout;
	private RelativeLayout pictureWallPlaceholder;
	private TextView dataAuditTag;
	private android.widget.TextView userIdText;
	private RelativeLayout userIdRow;
	private android.widget.TextView maritalStatusText;
	private RelativeLayout maritalStatusRow;
	private android.widget.TextView heightWeightText;
	private RelativeLayout heightWeightRow;
	private android.widget.TextView occupationText;
	private RelativeLayout occupationRow;
	private android.widget.TextView hometownText;
	private RelativeLayout hometownRow;
	private android.widget.TextView interestText;
	private RelativeLayout interestRow;
	private android.widget.TextView oftenText;
	private RelativeLayout oftenRow;
	private TextView dateCountText;
	private TextView themeText;
	private TextView payTypeText;
	private TextView dateTimeText;
	private TextView addressText;
	private TextView dateTypeText;
	private LinearLayout datePlaceholderLayout;
	private RelativeLayout dateRow;
	private ImageView wantGoImg;
	private TextView wantThemText;
	private TextView wantAddressText;
	private LinearLayout wantGoLayout;
	private ImageView situationImg;
	private TextView situationContentText;
	private TextView situationTimeText;
	private LinearLayout dynamicLayout;
	private TextView giftCountText;
	private ImageView gift1Img;
	private ImageView gift2Img;
	private ImageView gift3Img;
	private LinearLayout giftPlaceholderLayout;
	private RelativeLayout giftRow;
	private android.widget.TextView detailText;
	private LinearLayout  detailLayout;
	private ImageView sayHelloIcon;
	private android.widget.TextView sayHelloText;
	private LinearLayout chatLayout;
	private ImageView chatIcon;
	private LinearLayout voiceCallLayout;
	private LinearLayout sayHelloLayout;
	private RelativeLayout agreeRow;
	private RelativeLayout dateDetailRow;
	private LinearLayout agreeMainLayout;
	/**
	 * Starts as an empty object so the null checks in onClick and createMorePopup pass before
	 * request 111 returns; request 111 replaces it with the parsed profile.
	 */
	private PersonalHome personalHome = new PersonalHome();
	/**
	 * Id of the profile shown, read from app preferences in onCreate; it is written back to
	 * preferences before opening the album, date and dynamic screens so they load the same user.
	 */
	private Long otherUserId;
	/**
	 * Copy of otherUser's member type taken after request 111, passed as an extra to
	 * WantGoActivity.
	 */
	private int otherGender;
	/**
	 * Set from personalHome.getUser() when request 111 succeeds; refreshProfile returns early and
	 * most actions depend on it while it is null.
	 */
	private User otherUser;

	/**
	 * Conversation-state map read back from RongMessageHelper inside the send callbacks; in the
	 * greet path a new map is built and saved when none exists yet.
	 */
	private ConcurrentHashMap<String, Object> conversationCache;
	/**
	 * Receives message code 33 through MallHandler, which opens the mall for this user.
	 */
	private Handler handler;
	/**
	 * When non-null and showing, onResume recomputes its amounts and a successful request 119
	 * dismisses it.
	 */
	private AgreeDateDialog agreeDialog;
	/**
	 * Amount the agree dialog charges: totalAmount, or totalAmount minus deductionAmount when the
	 * deduction box is checked; for example 100 and 20 give 80.
	 */
	private long selectedAmount;
	private long totalAmount;
	private long deductionAmount;
	/**
	 * Deduction actually applied by updateDeductionBox: 0 when unchecked, deductionAmount when
	 * checked.
	 */
	private long appliedDeduction;
	/**
	 * Call session parsed from request 110 or 331; request 331 passes it to the call screen.
	 */
	private Agora agoraSession;

	private CacheStore<ConcurrentHashMap<String, Object>> cacheHolder = new CacheStore<>();
	/**
	 * Gates the exit tracking call made after a successful agree request (119).
	 */
	private boolean enableVoiceTip = true;
	/**
	 * Collects boolean flags from block, unblock and reply responses; finish() returns it with
	 * RESULT_OK when either of two flags is true.
	 */
	Intent resultIntent = new Intent();

	/**
	 * 动态px 根据dp值 转换成 px值
	 */
	public int dpToPx(Context context, float dpValue) {
		// Multiplies by the display density and adds 0.5 before truncating, which rounds positive
		// values to the nearest pixel; for example 94 dp at density 2.75 gives 258.5 + 0.5 = 259.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Stops early when no user is logged in or when the stored id is the viewer's own. Otherwise
	 * it binds views and requests the profile; the profile is drawn when request 111 returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_others_home);

		// Without a current user, control goes to ActivityLauncher and this page closes. Returning
		// here keeps findViews and the requests from running.
		if (MyApplication.currentUser == null) {
			ActivityLauncher.startActivityIfLoggedIn(getSelf(), OthersHomeActivity.class);
			finish();
			return;
		}

		// The target id comes from app preferences written by the opening screen, not from intent
		// extras, so it is null when nothing was stored.
		otherUserId = PrefUtils.loadAppLong(TextResolver.resolve(""));
		// Viewing one's own id opens MeHomeActivity instead of this page.
		if (otherUserId != null && MyApplication.currentUser.getUserId().longValue() == otherUserId.longValue()) {
			startActivity2(MeHomeActivity.class);
			finish();
			return;
		}

		handler = new MallHandler();
		findViews();
		// The loading dialog is closed in onResponse. The refreshProfile call that follows returns
		// at once on first creation because otherUser is still null.
		showLoadingDialog(null);
		RequestFactory.buildIdOnlyRequest(otherUserId).execute(getSelf(), 111, TextResolver.resolve("") + MyApplication.getCurrentUserId());
		refreshProfile();
		Analytics.trackOthersHomeView();
	}

	/**
	 * Recomputes the agree dialog's amounts and balance check whenever the page comes back to the
	 * foreground while that dialog is open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
		if (agreeDialog != null && agreeDialog.isShowing()) {
			refreshAgreeDialog();
		}
	}

	/**
	 * Merges gifts gathered by the gift or mall screens into the profile. Both screens store
	 * otherUser in MyApplication.loggedInUser and start a fresh goodsList before opening.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		if (personalHome != null && MyApplication.goodsList != null && MyApplication.goodsList.size() > 0) {
			// Merges only when the stored user is the one on this page, so goods given to a
			// different user are not added here.
			if (MyApplication.loggedInUser != null && otherUserId != null && otherUserId.longValue() == MyApplication.loggedInUser.getUserId().longValue()) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < MyApplication.goodsList.size(); i++) {
					// New goods go first in reverse order, then the existing URLs. For example,
					// goodsList [a, b] with existing [x] gives [b, a, x], and a gift count of 1
					// becomes 3.
					list.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i).getImageUrl());
				}

				if (personalHome.getGiftUrls() != null && personalHome.getGiftUrls().length > 0) {
					for (int j = 0; j < personalHome.getGiftUrls().length; j++) {
						list.add(personalHome.getGiftUrls()[j]);
					}
				}

				String[] giftUrls = new String [list.size()];
				for (int k = 0; k < list.size(); k++) {
					giftUrls[k] = list.get(k);
				}
				personalHome.setGiftUrls(giftUrls);
				personalHome.setGiftCount(Integer.valueOf((personalHome.getGiftCount() == null ? 0 : personalHome.getGiftCount()) + MyApplication.goodsList.size()));
				// Clears the shared handoff so a later restart does not merge the same goods
				// twice.
				MyApplication.loggedInUser = null;
				MyApplication.goodsList = new Vector<>();
				refreshProfile();
			}
		}
	}

	/**
	 * Builds a fresh popup on each tap, so its block label always follows the current blockState.
	 * State 0 shows one label, and any other value shows the second.
	 */
	private PopupWindow createMorePopup() {
		View popupView = LayoutInflater.from(getSelf()).inflate(cn.pelderix.meetoftuhao.R.layout.yh_user_othershome_pop, null, false);
		final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		LinearLayout user_othershome_pop_block_ll = (LinearLayout) popupView
				.findViewById(cn.pelderix.meetoftuhao.R.id.user_othershome_pop_block_ll);
		LinearLayout user_othershome_pop_report_ll = (LinearLayout) popupView
				.findViewById(cn.pelderix.meetoftuhao.R.id.user_othershome_pop_report_ll);
		TextView user_othershome_pop_block_tx = (TextView) popupView
				.findViewById(cn.pelderix.meetoftuhao.R.id.user_othershome_pop_block_tx);
		if (personalHome.getBlockState() == 0) {
			user_othershome_pop_block_tx.setText(TextResolver.resolve(""));
		} else {
			user_othershome_pop_block_tx.setText(TextResolver.resolve(""));
		}

		// A background drawable is set so the focusable popup can be closed by touching outside it
		// on platform versions that need one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});

		user_othershome_pop_block_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// blockState 0 sends request 115, which sets the state to 1 on success; any other
				// state sends 116, which sets it back to 0. The label therefore toggles on the
				// next popup.
				if (personalHome.getBlockState() == 0) {
					showLoadingDialog(TextResolver.resolve(""));
					RequestFactory.buildZeroTypeRequest(otherUserId.longValue()).execute(getSelf(), 115, TextResolver.resolve(""));
				} else {
					showLoadingDialog(TextResolver.resolve(""));
					RequestFactory.buildTagRequest(otherUserId.longValue()).execute(getSelf(), 116, TextResolver.resolve(""));
				}
			}
		});

		user_othershome_pop_report_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				showLoadingDialog(TextResolver.resolve(""));
				// The report row sends request 117, whose reply only shows a toast.
				RequestFactory.buildDeleteRequest(otherUserId.longValue()).execute(getSelf(), 117, TextResolver.resolve(""));
			}
		});
		return popupWindow;
	}

	/**
	 * Binds every view and routes clicks to onClick, then sizes the picture wall from the screen
	 * width.
	 */
	private void findViews() {
		backLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_back_ly);//返回按键
		cityText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_loc_city_tx);
		distanceText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_distance_tx);
		timeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_time_tx);
		moreRow = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_top_main_more_img_rl);
		fansCountText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_fans_ly);
		followsCountText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_follows_ly);
		nicknameText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_nickname_tx);
		vipImg = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_vip_img);
		womanAgeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_woman_ly);
		manAgeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_man_ly);
		temperamentText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_temperament_tx);
		temperamentRow = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_temperament_rl);
		constellationText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_constellation_tx);
		attendImg = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_attend_img);
		signatureText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_signature_tx);
		headImg = (SimpleDraweeView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_personal_detail_head_iv);
		headAuditTag = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_personal_detail_head_audit_tv);
		pic1Img = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_pic_img1);//图片1
		pic1PlayImg = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_pic_play_img1);//图片1播放键
		pic2Img = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_pic_img2);//图片2
		pic2PlayImg = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_pic_play_img2);//图片2播放键
		pic3Img = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_pic_img3);//图片3
		pic3PlayImg = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_pic_play_img3);//图片3播放键
		pictureWallLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_personal_picture_wall_ll);
		pictureWallPlaceholder = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_picture_wall_pt_rl);
		dataAuditTag = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_user_data_audit_tv);
		userIdText = (android.widget.TextView)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_user_id_tx);
		userIdRow = (RelativeLayout)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_user_id_rl);
		maritalStatusText = (android.widget.TextView)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_marital_status_text);
		maritalStatusRow = (RelativeLayout)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_marital_status_rl);
		heightWeightText = (android.widget.TextView)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_height_weight_text);
		heightWeightRow = (RelativeLayout)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_height_weight_rl);
		occupationText = (android.widget.TextView)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_occupation_text);
		occupationRow = (RelativeLayout)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_occupation_rl);
		hometownText = (android.widget.TextView)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_hometown_text);
		hometownRow = (RelativeLayout)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_hometown_rl);
		interestText = (android.widget.TextView)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_interest_text);
		interestRow = (RelativeLayout)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_interest_rl);
		oftenText = (android.widget.TextView)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_often_text);
		oftenRow = (RelativeLayout)findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_often_rl);
		dateCountText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_date_no_tx);//约会数
		themeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_theme_tx);
		payTypeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_pay_type_tx);
		dateTimeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_datetime_tx);
		addressText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_address_tx);
		dateTypeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_date_type_tx);
		datePlaceholderLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_date_pt_ly);
		dateRow = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_date_rl);//发布约会
		wantGoImg = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_want_go_img);
		wantThemText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_want_them_tx);
		wantAddressText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_want_go_ll);//我想去
		situationImg = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_situation_img);
		situationContentText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_dynamic_ly);//最新动态
		giftCountText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_gift_no_tx);
		gift1Img = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_gift1_img);//礼物图标
		gift2Img = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_gift2_img);//礼物图标
		gift3Img = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_gift3_img);//礼物图标
		giftPlaceholderLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_gift_pt_ly);
		giftRow = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_personal_gift_rl);
		detailText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_detail_tx);//期许约会详情
		detailLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_detail_ly);
		sayHelloIcon = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_chat_say_hello_iv);
		sayHelloText = (TextView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_chat_say_hello_tv);//打招呼
		chatLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_chat_ly);
		chatIcon = (ImageView) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_chat_iv);
		voiceCallLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_chat_voice_call_ll);//语音
		sayHelloLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_chat_say_hello_ly);//打招呼按键
		agreeRow = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_personal_buttom_agreeAm_rl);
		dateDetailRow = (RelativeLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_personal_buttom_date_detail_rl);
		agreeMainLayout = (LinearLayout) findViewById(cn.pelderix.meetoftuhao.R.id.user_others_home_personal_buttom_agreeAm_main_ll);

		headImg.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		moreRow.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		followsLayout.setOnClickListener(this);
		attendImg.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateRow.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftRow.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		// Voice-call taps go through ThrottledClickListener with 1000 rather than straight to
		// this, so repeated taps are throttled before reaching onClick.
		voiceCallLayout.setOnClickListener(new ThrottledClickListener(this, 1000));
		sayHelloLayout.setOnClickListener(this);
		agreeRow.setOnClickListener(this);
		dateDetailRow.setOnClickListener(this);

		// The wall is three equal square cells across the width minus 94 dp of margins. At 1080 px
		// width and density 3, that is (1080 − 282) / 3 = 266 px high.
		int w = dpToPx(this, 31 * 2 + 32);
		int a_w = getWindowManager().getDefaultDisplay().getWidth();
		int m = a_w - w;
		int u_w = m / 3;
		pictureWallLayout.getLayoutParams().height = u_w;
		pictureWallPlaceholder.getLayoutParams().height = u_w;

		// The gift row is hidden whenever isUserConfigDefault() is true; refreshProfile and the
		// gift click apply the same rule.
		giftRow.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The only callers are the agree-row branches of onClick. They pass the invite id as the
	 * token, the date id as the id, null coordinates and request code 119.
	 */
	protected void sendLocationRequest(String token, final long otherId, final Double latitude, final Double longitude, final int requestCode) {
		String message = TextResolver.resolve("");
		showLoadingDialog(message);
		RequestFactory.buildLocationRequest(token, otherId, latitude, longitude).execute(getSelf(), requestCode, TextResolver.resolve(""));
	}

	/**
	 * Recomputes the agree dialog from personalHome.getDateCoin(); the deduction box's current tag
	 * then decides the charged amount.
	 */
	private void refreshAgreeDialog() {
		// deductionAmount is the maximum deductible from the date coin. The description receives
		// ten times that value and the value itself; for example, 5 gives "50" and "5".
		deductionAmount = GeneralUtils.calcMaxValue(Double.valueOf(personalHome.getDateCoin()));
		// Long.parseLong accepts no fraction, so this relies on formatNumber returning digits
		// only.
		totalAmount = Long.parseLong(GeneralUtils.formatNumber(personalHome.getDateCoin()));

		// 更新抵扣说明，选中图标和话币总数
		agreeDialog.deductionDescText.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{ deductionAmount * 10 + "", deductionAmount + "" },
				R.string.reply_date_deductible_desc));
		// Reset to the full amount before the box tag is applied, so a tag matching neither case
		// charges the full amount.
		selectedAmount = totalAmount;
		agreeDialog.noVipNumText.setText(GeneralUtils.getFormattedString(getSelf(), new String[]{ totalAmount + "" }, R.string.agree_date_novip_num));
		updateDeductionBox(agreeDialog.deductionBox.getTag());
	}

	/**
	 * Applies the deduction box state. One tag value means unchecked: full price, no deduction.
	 * The other means checked: for example total 100 and deduction 20 give 80. It then picks the
	 * confirm button's state by comparing the viewer's value against selectedAmount.
	 */
	private void updateDeductionBox(Object tag) {
		String tagValue = (String) tag;
		if (TextUtils.equals(tagValue, TextResolver.resolve(""))) {
			selectedAmount = totalAmount;
			appliedDeduction = 0;
			agreeDialog.deductionBox.setImageResource(R.drawable.deduction_box);
			agreeDialog.totalText.setText(selectedAmount + TextResolver.resolve(""));
		} else if (TextUtils.equals(tagValue, TextResolver.resolve(""))) {
			selectedAmount = totalAmount - deductionAmount;
			appliedDeduction = deductionAmount;
			agreeDialog.deductionBox.setImageResource(R.drawable.deduction_box_selct);
			agreeDialog.totalText.setText(selectedAmount + TextResolver.resolve(""));
		}

		agreeDialog.totalText.setText(selectedAmount + TextResolver.resolve(""));

		// 判断用户是否有足够的话币发起邀约
		long userBalance = Long.parseLong(GeneralUtils.formatNumber(MyApplication.currentUser.getLatitude().doubleValue()));
		// The value read from the current user is formatted and parsed as a whole number before
		// comparison. Whether the recharge hint shows depends on the result, and the confirm
		// button's tag records which of the two states was chosen.
		if (userBalance >= selectedAmount) {
			agreeDialog.rechargeHint.setVisibility(View.GONE);
			agreeDialog.confirmButton.setText(TextResolver.resolve(""));
			agreeDialog.confirmButton.setTag(TextResolver.resolve(""));
		} else {
			agreeDialog.rechargeHint.setVisibility(View.VISIBLE);
			agreeDialog.confirmButton.setText(TextResolver.resolve(""));
			agreeDialog.confirmButton.setTag(TextResolver.resolve(""));
		}
	}

	/**
	 * Every reply closes the loading dialog first. rc, read from the reply JSON, is 0 on success
	 * for most codes. Failures usually show the server's message.
	 */
	@Override
	public void onResponse(ApiResponse response, int requestId) {
		super.onResponse(response, requestId);
		dismissLoadingDialog();
		int rc = response.getJson().optInt(TextResolver.resolve(""));

		switch (requestId) {
			case 117:
				if (rc == 0) {
					showToast2(TextResolver.resolve(""));
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}
				break;

			case 114:
				if (rc == 0) {
					// Unfollow success: sets the follow state to 0, lowers the fan count by one
					// and redraws. Request 113 does the reverse.
					personalHome.setFollowState(Integer.valueOf(0));
					otherUser.setFansCount(Integer.valueOf(otherUser.getFansCount() - 1));
					refreshProfile();
					showToast2(TextResolver.resolve(""));
					attendImg.setImageResource(R.drawable.profile_btn_attend);
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}
				break;

			case 113:
				if (rc == 0) {
					personalHome.setFollowState(Integer.valueOf(1));
					otherUser.setFansCount(Integer.valueOf(otherUser.getFansCount() + 1));
					refreshProfile();
					showToast2(TextResolver.resolve(""));
					attendImg.setImageResource(R.drawable.profile_btn_attended);
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}
				break;

			case 116:
				if (rc == 0) {
					// Unblock success: blockState goes back to 0 and a true flag is recorded for
					// the caller through resultIntent.
					personalHome.setBlockState(Integer.valueOf(0));
					resultIntent.putExtra(TextResolver.resolve(""), true);
					showToast2(TextResolver.resolve(""));
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}

				break;

			case 111:
				if (rc == 0) {
					JSONObject jsonObject = response.getJson();
					// Replaces the placeholder profile, and otherUser comes from it; everything
					// else on the page is drawn from these two objects.
					personalHome = JsonBeanParser.parsePersonalHome(jsonObject);
					otherUser = personalHome.getUser();

					// a profile is not shown when both users have member type 1
					if (MyApplication.currentUser.getMemberType().intValue() == 1 && otherUser.getMemberType().intValue() == 1) {
						showToast2(TextResolver.resolve(""));
						finish();
						return;
					}

					// Caches the user for the IM display. The address field serves as the name, as
					// nicknameText also shows it, and the introduction field serves as the avatar
					// URI.
					UserInfoCache.save(new UserInfo(otherUserId + "", otherUser.getAddress(), Uri
							.parse(otherUser.getIntroduction())));
					// A positive invite id shows the agree layout instead of the chat bar.
					refreshChatActions(personalHome.getInviteId());
					otherGender = otherUser.getMemberType();
					// The nested object is optional; when absent, extraFlag and extraValue keep
					// their defaults.
					JSONObject nestedJson = jsonObject.optJSONObject(TextResolver.resolve(""));
					if (nestedJson != null) {
						personalHome.setExtraFlag(nestedJson.optInt(TextResolver.resolve("")));
						personalHome.setExtraValue(nestedJson.optInt(TextResolver.resolve("")));
					}
					refreshProfile();
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}

				break;

			case 112:
				if (rc == 0) {
					showToast2(TextResolver.resolve(""));
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}
				break;

			case 115:
				if (rc == 0) {
					// Block success: blockState becomes 1 and a false flag is stored in
					// resultIntent.
					personalHome.setBlockState(Integer.valueOf(1));
					resultIntent.putExtra(TextResolver.resolve(""), false);
					showToast2(TextResolver.resolve(""));
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}

				break;

			case 118:
				if (rc == 0) {
					// Reply success: sets the flag, resets the reply state to 0 and sends the
					// greeting parsed from the same reply as an IM message.
					resultIntent.putExtra(TextResolver.resolve(""), true);
					otherUser.setReplyState(Integer.valueOf(0));
					Greet greet = JsonBeanParser.parseGreet(response.getJson());
					sendGreetMessage(greet);
					Analytics.trackReplySuccess();
				} else {
					showToast2(response.getJson().optString(TextResolver.resolve("")));
				}
				break;

			case 110:
				if (response.getJson().optInt(TextResolver.resolve("")) == 0) {
					// This branch checks success itself and only stores and logs the session id.
					// It is the follow-up request sent when request 331 fails.
					agoraSession = JsonBeanParser.parseAgoraWithId(response.getJson());
					int id = agoraSession.getId();
					Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + id);
				}
				break;

			case 119:
				JSONObject responseJson = response.getJson();
				if (responseJson.optInt(TextResolver.resolve("")) == 0) {
					showToast2(TextResolver.resolve(""));
					// Agree success clears the date, invite and coin values and restores the chat
					// bar through refreshChatActions(0).
					personalHome.setDateId(0L);
					personalHome.setInviteId(0L);
					personalHome.setDateCoin(0.0);
					refreshChatActions(0L);

					if (agreeDialog != null && agreeDialog.isShowing()) {
						agreeDialog.dismiss();
					}

					// A limit of -1 means no counting, matching the agree-row click, which skips
					// the count check in that case.
					if (MyApplication.userConfig.getAgreeLimit() != -1) {
						MyApplication.userConfig.setAgreeCount(MyApplication.userConfig.getAgreeCount() + 1);
					}

					if (enableVoiceTip) {
						TrackingHelper.trackExit();
					}

					// Stores two doubles from the reply in the application's user data, then sends
					// the agree message to the other user.
					MyApplication.updateUserLocation(Double.valueOf(responseJson.optDouble(TextResolver.resolve(""))), Double.valueOf(responseJson.optDouble(TextResolver.resolve(""))));
					sendAgreeMessage();
				} else {
					showToast2(responseJson.optString(TextResolver.resolve("")));
				}

				break;

			case 331:
				dismissLoadingDialog();
				responseJson = response.getJson();
				if (responseJson.optInt(TextResolver.resolve("")) == 0) {
					// An inner flag of 1 starts the call; any other value shows the server
					// message, or a fallback text when that message is empty.
					if (responseJson.optInt(TextResolver.resolve("")) == 1) {
						Analytics.trackVoiceCallStart();
						agoraSession = JsonBeanParser.parseAgora(response.getJson());
						// When caller and callee ids match, this break leaves the switch, so the
						// update below is skipped.
						if (TextUtils.equals(agoraSession.getCallerId(), agoraSession.getCalleeId())) {
							showToast2(TextResolver.resolve(""));
							break;
						}
						// Marks this side as the caller; the call screen receives the user, the
						// session, false and 1002.
						otherUser.setCallRole(1);
						startActivityWithFourExtras(ChatSingleCallActivity.class, TextResolver.resolve(""), otherUser,
								TextResolver.resolve(""), agoraSession,
								TextResolver.resolve(""), Boolean.valueOf(false),
								TextResolver.resolve(""), Integer.valueOf(1002));
					} else {
						Analytics.trackVoiceCallFailed();
						String message = responseJson.optString(TextResolver.resolve(""));
						showToast2(TextUtils.isEmpty(message) ? TextResolver.resolve("") : message);
					}

					// Only the second coordinate is updated, and only when the reply carries that
					// key.
					if (!responseJson.isNull(TextResolver.resolve(""))) {
						MyApplication.updateUserLocation(null, Double.valueOf(responseJson.optDouble(TextResolver.resolve(""))));
					}
				} else {
					showToast2(TextResolver.resolve(""));
					// re-fetch Agora id
					RequestFactory.buildPeriodRequest(2, 4, System.currentTimeMillis(), 0, 0).execute(getSelf(), 110, TextResolver.resolve(""));
				}

				break;
		}
	}

	/**
	 * Sends a private text message whose extra comes from buildMessageExtra. On success it sets a
	 * preference flag and saves the conversation state. The first stored value is set only when
	 * the saved id matches neither of two strings. Send errors are ignored.
	 */
	protected void sendAgreeMessage() {
		TextMessage message = TextMessage.obtain(TextResolver.resolve(""));
		message.setExtra(buildMessageExtra());

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, otherUser.getUserId().longValue() + "", message, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
				conversationCache = RongMessageHelper.getConversationState(otherUser.getUserId().longValue() + "");
				String userId = conversationCache == null ? null : (String) conversationCache.get(TextResolver.resolve(""));

				if (!TextUtils.equals(userId, TextResolver.resolve("")) && !TextUtils.equals(userId, TextResolver.resolve(""))) {
					RongMessageHelper.saveConversationAll(otherUser.getUserId().longValue() + "", TextResolver.resolve(""), null, null, null, otherUser.getMemberType().intValue() + "", Boolean.valueOf(false), Boolean.valueOf(true), null);
				} else {
					RongMessageHelper.saveConversationAll(otherUser.getUserId().longValue() + "", null, null, null, null, otherUser.getMemberType().intValue() + "", Boolean.valueOf(false), Boolean.valueOf(true), null);
				}
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
			}
		}, null);
	}

	/**
	 * Builds the extra as JSON holding a fixed pair and the current date id as a string.
	 */
	private String buildMessageExtra() {
		JSONObject json = new JSONObject();
		try {
			json.put(TextResolver.resolve(""), TextResolver.resolve(""));
			json.put(TextResolver.resolve(""), personalHome.getDateId() + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json.toString();
	}

	/**
	 * A positive id hides the chat bar and shows the agree layout. Zero or less shows chat and
	 * say-hello. Voice call and the chat icon appear only when calls are ready and the viewer has
	 * a profile.
	 */
	private void refreshChatActions(long l) {
		if (l > 0) {
			chatLayout.setVisibility(View.GONE);
			agreeMainLayout.setVisibility(View.VISIBLE);
		} else {
			chatLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setVisibility(View.VISIBLE);
			if (CallUtils.isAgoraCallReady() && MyApplication.hasUserProfile()) {
				voiceCallLayout.setVisibility(View.VISIBLE);
				chatIcon.setVisibility(View.VISIBLE);
			} else {
				voiceCallLayout.setVisibility(View.GONE);
				chatIcon.setVisibility(View.GONE);
			}
			agreeMainLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the greeting returned by request 118. On success it creates or updates the stored
	 * conversation state, setting the conversation count to 1 and checking the last two messages.
	 * When at most one message exists, the conversation is removed on the UI thread and the
	 * say-hello button gets false; otherwise, or on a lookup error, it gets true. A send error
	 * shows a toast.
	 */
	protected void sendGreetMessage(Greet greet) {
		greet.getUserId();
		// Captured as final so the send callback can store it after this method returns.
		final Integer imagePrice = greet.getImagePrice();
		TextMessage message = TextMessage.obtain(greet.getContent());
		message.setExtra(greet.getExtra());

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, otherUser.getUserId().longValue() + "", message, null, null, new RongIMClient.SendMessageCallback() {
			@Override
			public void onSuccess(Integer integer) {
				PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
				conversationCache = RongMessageHelper.getConversationState(otherUser.getUserId().longValue() + "");
				if (conversationCache == null) {
					conversationCache = new ConcurrentHashMap<>();
					conversationCache.put(TextResolver.resolve(""), otherUser.getIncome() == null ? TextResolver.resolve("") : otherUser.getIncome().intValue() + "");
					conversationCache.put(TextResolver.resolve(""), TextResolver.resolve(""));
					conversationCache.put(TextResolver.resolve(""), imagePrice == null ? TextResolver.resolve("") : imagePrice.intValue() + "");
					conversationCache.put(TextResolver.resolve(""), true);
					conversationCache.put(TextResolver.resolve(""), otherUser.getMemberType() == null ? TextResolver.resolve("") : otherUser.getMemberType().intValue() + "");
					RongMessageHelper.saveConversationMap(otherUser.getUserId().longValue() + "", conversationCache);
				} else {
					RongMessageHelper.saveConversationAll(otherUser.getUserId().longValue() + "", null, imagePrice == null ? TextResolver.resolve("") : imagePrice.intValue() + "", Boolean.valueOf(true), otherUser.getIncome() == null ? TextResolver.resolve("") : otherUser.getIncome().intValue() + "", otherUser.getMemberType() == null ? TextResolver.resolve("") : otherUser.getMemberType().intValue() + "", null, null, null);
				}

				RongMessageHelper.initConversationCount(otherUser.getUserId().longValue() + "", Integer.valueOf(1));
				RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, otherUser.getUserId().longValue() + "", 2, new RongIMClient.ResultCallback<List<Message>>() {
					@Override
					public void onSuccess(List<Message> list) {
						boolean conditionToCheck = true;
						if (list == null || list.size() <= 1) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, otherUser.getUserId().longValue() + "", null);
								}
							});
							conditionToCheck = false;
						}

						updateSayHelloButton(conditionToCheck);
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
						updateSayHelloButton(true);
					}
				});
			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
				showToast2(TextResolver.resolve(""));
			}
		}, null);
	}

	/**
	 * Sends request 118 with the user id, member type and certification status as arguments; the
	 * reply is handled by the 118 branch of onResponse.
	 */
	protected void requestAgreement() {
		showLoadingDialog(null);
		RequestFactory.buildAuthRequest(otherUser.getUserId().longValue() + "",
				otherUser.getMemberType().intValue() + "",
				otherUser.getCertifyStatus().intValue()).execute(getSelf(), 118, TextResolver.resolve(""));
	}

	/**
	 * Redraws the whole profile from personalHome and otherUser. It does nothing until request 111
	 * has set otherUser and runs again after follow changes and gift merges. Several fields keep
	 * their previous text when empty, so stale values can remain between refreshes.
	 */
	void refreshProfile() {
		if (personalHome == null || otherUser == null) return;
		headImg.setImageURI(GeneralUtils.normalizeScheme(personalHome.getUser().getIntroduction()));
		headAuditTag.setVisibility(personalHome.getHeadAuditState() == 1 ? View.VISIBLE : View.GONE);

		nicknameText.setText(personalHome.getUser().getAddress());
		// The VIP label shows when the height field is non-null and non-zero.
		if (personalHome.getUser().getHeight() != null && personalHome.getUser().getHeight() != 0) {
			vipImg.setVisibility(View.VISIBLE);
			vipImg.setImageResource(R.drawable.vip_label_vip);
		} else {
			vipImg.setVisibility(View.GONE);
		}

		// Member type 0 selects one of the two age layouts, and any other value selects the
		// second; both show the love-status value as text.
		if (personalHome.getUser().getMemberType() == 0) { // female
			womanLayout.setVisibility(View.VISIBLE);
			manLayout.setVisibility(View.GONE);
			womanAgeText.setText(personalHome.getUser().getLoveStatus() + "");
		} else { // male
			womanLayout.setVisibility(View.GONE);
			manLayout.setVisibility(View.VISIBLE);
			manAgeText.setText(personalHome.getUser().getLoveStatus() + "");
		}

		// A non-zero auth status is used as an index into MyApplication.tabIcons, so it must be
		// within that array's range.
		if (personalHome.getUser().getAuthStatus() == null || personalHome.getUser().getAuthStatus() == 0) {
			temperamentRow.setVisibility(View.GONE);
			temperamentText.setText("");
		} else {
			temperamentRow.setVisibility(View.VISIBLE);
			temperamentRow.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
			temperamentText.setText(MyApplication.tabIcons[personalHome.getUser().getAuthStatus()]);
		}

		if (!TextUtils.isEmpty(personalHome.getUser().getPhotoUrl())) {
			constellationText.setText(MeHomeActivity.getConstellation(personalHome.getUser().getPhotoUrl()));
		} else {
			constellationText.setText("");
		}

		// A follow state other than 0 or 1, including null, leaves the image as it was.
		if (personalHome.getFollowState() != null && personalHome.getFollowState() == 0) {
			attendImg.setImageResource(R.drawable.profile_btn_attend);
		} else if (personalHome.getFollowState() != null && personalHome.getFollowState() == 1) {
			attendImg.setImageResource(R.drawable.profile_btn_attended);
		}

		if (!TextUtils.isEmpty(personalHome.getUser().getVideoUrl())) {
			signatureText.setText(personalHome.getUser().getVideoUrl());
		}

		dataAuditTag.setVisibility(personalHome.getDataAuditState() == 1 ? View.VISIBLE : View.GONE);

		userIdText.setText(otherUserId + "");
		userIdRow.setVisibility(View.VISIBLE);
		// Values 1 to 5 each pick a label; any other value, or null, hides the row.
		if (otherUser.getVipLevel() != null) {
			maritalStatusRow.setVisibility(View.VISIBLE);
			switch (otherUser.getVipLevel()) {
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
					maritalStatusRow.setVisibility(View.GONE);
					break;
			}
		} else {
			maritalStatusRow.setVisibility(View.GONE);
		}

		// Shown only when score and charm are both present.
		if (otherUser.getScore() != null && otherUser.getCharm() != null) {
			heightWeightRow.setVisibility(View.VISIBLE);
			heightWeightText.setText(TextResolver.resolve("") + otherUser.getScore() + TextResolver.resolve("") + otherUser.getCharm() + TextResolver.resolve(""));
		} else {
			heightWeightRow.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(otherUser.getCompany())) {
			occupationRow.setVisibility(View.VISIBLE);
			occupationText.setText(otherUser.getCompany());
		} else {
			occupationRow.setVisibility(View.GONE);
		}

		// Shown only when school and hobby are both non-empty; the two are joined with a
		// separator.
		if (!TextUtils.isEmpty(otherUser.getSchool()) && !TextUtils.isEmpty(otherUser.getHobby())) {
			hometownRow.setVisibility(View.VISIBLE);
			hometownText.setText(otherUser.getSchool() + TextResolver.resolve("") + otherUser.getHobby());
		} else {
			hometownRow.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(otherUser.getHometown())) {
			interestRow.setVisibility(View.VISIBLE);
			interestText.setText(otherUser.getHometown());
		} else {
			interestRow.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(otherUser.getDream())) {
			oftenRow.setVisibility(View.VISIBLE);
			oftenText.setText(otherUser.getDream());
		} else {
			oftenRow.setVisibility(View.GONE);
		}

		Integer dt = personalHome.getDateCount();
		// A null count shows a placeholder text. The date block below is shown only when a date
		// exists and the count is positive.
		dateCountText.setText(dt == null ? TextResolver.resolve("") : dt + "");

		//约会主题
		if (personalHome.getDate() != null && dt != null && dt > 0) {
			datePlaceholderLayout.setVisibility(View.GONE);
			themeText.setText(personalHome.getDate().getTheme());
			//时间
			String times = DateUtils.formatWeekday(personalHome.getDate().getDateTime(), TextResolver.resolve(""), null);
			// Time types 1 to 5 append a suffix to the weekday text; type 0 uses a second format.
			// Any other type leaves the previous text.
			if (personalHome.getDate().getTimeType() == 1) {
				dateTimeText.setText(times + TextResolver.resolve(""));
			} else if (personalHome.getDate().getTimeType() == 2) {
				dateTimeText.setText(times + TextResolver.resolve(""));
			} else if (personalHome.getDate().getTimeType() == 3) {
				dateTimeText.setText(times + TextResolver.resolve(""));
			} else if (personalHome.getDate().getTimeType() == 4) {
				dateTimeText.setText(times + TextResolver.resolve(""));
			} else if (personalHome.getDate().getTimeType() == 5) {
				dateTimeText.setText(times + TextResolver.resolve(""));
			} else if (personalHome.getDate().getTimeType() == 0) {
				dateTimeText.setText(DateUtils.formatWeekday(personalHome.getDate().getDateTime(), TextResolver.resolve(""), TextResolver.resolve("")));
			}
			//地址
			addressText.setText(personalHome.getDate().getAddress());
			//约会类型
			dateTypeText.setText(personalHome.getDate().getDateType());
			//支付方式
			switch (personalHome.getDate().getPayType()) {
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

			ScreenMetrics metrics = MyApplication.deviceInfo;
			// Limits the theme to the screen width minus 180 dp; at 1080 px and density 3 that is
			// 1080 − 540 = 540 px.
			themeText.setMaxWidth(metrics.width - dpToPx(getSelf(), 180));

		} else {
			datePlaceholderLayout.setVisibility(View.VISIBLE);
		}

		// Row visibility follows isUserConfigDefault() in both branches. With no gifts, the
		// placeholder shows under the same rule.
		if (personalHome.getGiftCount() == null || personalHome.getGiftCount() == 0) {
			giftRow.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);
			giftPlaceholderLayout.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);
		} else {
			giftRow.setVisibility(MyApplication.isUserConfigDefault() ? View.GONE : View.VISIBLE);
			giftPlaceholderLayout.setVisibility(View.GONE);
			giftCountText.setText(personalHome.getGiftCount() + "");//人收到礼物
			gift1Img.setVisibility(View.GONE);
			gift2Img.setVisibility(View.GONE);
			gift3Img.setVisibility(View.GONE);
			// Visits every URL but only indices 0 to 2 have an image, so at most three gifts are
			// drawn. The URL array must be non-null when the count is non-zero.
			for (int l = 0; l < personalHome.getGiftUrls().length; l++) {
				switch (l) {
				case 0:
					gift1Img.setVisibility(View.VISIBLE);
					ImageLoader i0 = new ImageLoader(personalHome.getGiftUrls()[0], personalHome.getGiftUrls()[0] + l, 1000);
					i0.display(gift1Img, 200);
					break;
				case 1:
					gift2Img.setVisibility(View.VISIBLE);
					ImageLoader i1 = new ImageLoader(personalHome.getGiftUrls()[1], personalHome.getGiftUrls()[1] + l, 1000);
					i1.display(gift2Img, 200);
					break;
				case 2:
					gift3Img.setVisibility(View.VISIBLE);
					ImageLoader i2 = new ImageLoader(personalHome.getGiftUrls()[2], personalHome.getGiftUrls()[2] + l, 1000);
					i2.display(gift3Img, 200);
					break;
				}
			}
		}

		//最新动态
		if (personalHome.getLatestDynamic() == null) {
			dynamicLayout.setVisibility(View.GONE);
		} else {
			dynamicLayout.setVisibility(View.VISIBLE);
			//动态图片
			if (personalHome.getLatestDynamic().getImageUrl() != null) {
				// When present, the dynamic's image URL is loaded with a fixed suffix added to its
				// cache key.
				ImageLoader s0 = new ImageLoader(personalHome.getLatestDynamic().getImageUrl(), personalHome.getLatestDynamic().getImageUrl() + TextResolver.resolve(""), 1000);
				s0.display(situationImg, 450);
			}
			//描述
			if (personalHome.getLatestDynamic().getTargetName() != null) {
				// When a target name exists, it is substituted for a marker inside the content.
				situationContentText.setText(personalHome.getLatestDynamic().getContent().replace(TextResolver.resolve(""), personalHome.getLatestDynamic().getTargetName()));
			} else {
				situationContentText.setText(personalHome.getLatestDynamic().getContent());
			}
			//1分钟前
			situationTimeText.setText(personalHome.getLatestDynamic().getTimeText());
		}

		// A null want-go value hides the whole block.
		if (personalHome.getWantGo() != null) {
			wantGoLayout.setVisibility(View.VISIBLE);
			wantAddressText.setText(personalHome.getWantGo().getAddress());
			wantThemText.setText(personalHome.getWantGo().getTheme());
			ImageLoader w0 = new ImageLoader(personalHome.getWantGo().getImageUrl(), Integer.valueOf(200));
			w0.display(wantGoImg, 450);
		} else {
			wantGoLayout.setVisibility(View.GONE);
		}

		if (otherUser == null || TextUtils.isEmpty(otherUser.getDream())) {
			detailText.setText("");
		} else {
			detailText.setText(TextResolver.resolve("") + otherUser.getDream());
		}

		// Play icons are reset first so that only type 1 pictures get one after this refresh.
		pic1PlayImg.setVisibility(View.GONE);
		pic2PlayImg.setVisibility(View.GONE);
		pic3PlayImg.setVisibility(View.GONE);

		// picture wall
		pic1Img.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
		// Default backgrounds are set first. All three cells become visible whenever any picture
		// exists, so unused cells keep this default.
		pic2Img.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
		pic3Img.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);

		if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
			for (int l = 0; l < personalHome.getPics().size(); l++) {
				pictureWallPlaceholder.setVisibility(View.GONE);
				pic1Img.setVisibility(View.VISIBLE);
				pic2Img.setVisibility(View.VISIBLE);
				pic3Img.setVisibility(View.VISIBLE);

				switch (l) {
				case 0:
					ImageLoader w1 = new ImageLoader(((Pic) personalHome.getPics().get(0)).getUrl(), ((Pic) personalHome.getPics().get(l)).getUrl() + "");
					w1.load(pic1Img, R.drawable.yh_icon_default_pic_middle, 200);
					if (((Pic) personalHome.getPics().get(0)).getType() == 1) {
						pic1PlayImg.setVisibility(View.VISIBLE);
					}
					break;

				case 1:
					ImageLoader w2 = new ImageLoader(((Pic) personalHome.getPics().get(1)).getUrl(), ((Pic) personalHome.getPics().get(l)).getUrl() + "");
					w2.load(pic2Img, R.drawable.yh_icon_default_pic_middle, 200);
					if (((Pic) personalHome.getPics().get(1)).getType() == 1) {
						pic2PlayImg.setVisibility(View.VISIBLE);
					}
					break;

				case 2:
					ImageLoader w3 = new ImageLoader(((Pic) personalHome.getPics().get(2)).getUrl(), ((Pic) personalHome.getPics().get(l)).getUrl() + "");
					w3.load(pic3Img, R.drawable.yh_icon_default_pic_middle, 200);
					if (((Pic) personalHome.getPics().get(2)).getType() == 1) {
						pic3PlayImg.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

		} else {
			pictureWallPlaceholder.setVisibility(View.VISIBLE);
			pic1Img.setVisibility(View.GONE);
			pic2Img.setVisibility(View.GONE);
			pic3Img.setVisibility(View.GONE);
		}

		//关注数 粉丝数
		if (otherUser != null) {
			// When both stored location fields equal a fixed pair, the viewer's own province and
			// city from MyApplication are shown instead.
			fansCountText.setText(otherUser.getFansCount() + "");
			followsCountText.setText(otherUser.getFollowsCount() + "");

			String province = otherUser.getProvince();
			String adcode = otherUser.getCity();
			if (TextUtils.equals(province, TextResolver.resolve("")) && TextUtils.equals(adcode, TextResolver.resolve(""))) {
				province = MyApplication.getProvince();
				adcode = MyApplication.getCity();
			}
			if (province != null && adcode != null) {
				cityText.setText(GeneralUtils.normalizeCode(adcode, province));
			} else {
				cityText.setText("");
			}
		}
		if (otherUser != null && !TextUtils.isEmpty(otherUser.getActiveTime())) {
			timeText.setText(otherUser.getActiveTime());
		}
		if (otherUser != null && otherUser.getDistance() != null) {
			distanceText.setVisibility(View.VISIBLE);
			// The distance is divided by 1000 before formatting; for example, 2500 becomes
			// formatNumber(2.5).
			distanceText.setText(GeneralUtils.formatNumber(otherUser.getDistance().doubleValue() / 1000.0) + TextResolver.resolve(""));
		}

		// Runs on every refresh so the say-hello button follows the current conversation.
		checkLastMessage();
	}

	/**
	 * Looks at the last two messages with this user. The button gets false only when exactly one
	 * message exists, it was sent by the viewer as text, and its extra JSON has one field equal to
	 * a fixed value. A missing or malformed extra is caught by either handler and leaves true.
	 */
	private void checkLastMessage() {
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, otherUser.getUserId().longValue() + "", 2, new RongIMClient.ResultCallback<List<Message>>() {
			@Override
			public void onSuccess(List<Message> list) {
				boolean buttonBoolean = true;
				if (list != null && list.size() == 1) {
					Message msg = list.get(0);
					if (msg.getMessageDirection() == Message.MessageDirection.SEND && msg.getContent() instanceof TextMessage) {
						TextMessage tm = (TextMessage) msg.getContent();
						String extra = tm.getExtra();
						try {
							JSONObject obj = new JSONObject(extra);
							buttonBoolean = !TextUtils.equals(obj.optString(
									TextResolver.resolve("")),
									TextResolver.resolve(""));
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}

				updateSayHelloButton(buttonBoolean);
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				updateSayHelloButton(true);
			}
		});
	}

	/**
	 * Sets the say-hello label, icon and tag. The flag matters only when the certification status
	 * is 0. True gives one look and tag, false grays the text and removes the icon. Any other
	 * status gives a third tag. onClick reads this tag to choose between chat and reply.
	 */
	private void updateSayHelloButton(boolean b) {
		if (otherUser != null && otherUser.getCertifyStatus() != null && otherUser.getCertifyStatus() == 0) {
			if (b) {
				sayHelloText.setText(TextResolver.resolve(""));
				sayHelloIcon.setImageResource(R.drawable.talk_icon_quick_reply);
				sayHelloLayout.setTag(TextResolver.resolve(""));
			} else {
				sayHelloText.setText(TextResolver.resolve(""));
				sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
				sayHelloIcon.setImageDrawable(null);
				sayHelloLayout.setTag(TextResolver.resolve(""));
			}
		} else {
			sayHelloText.setText(TextResolver.resolve(""));
			sayHelloIcon.setImageResource(R.drawable.btn_menu_icon_news2);
			sayHelloLayout.setTag(TextResolver.resolve(""));
		}
	}

	/**
	 * Routes taps from the views bound in findViews. Screens that show this user get the id
	 * through app preferences before starting.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case cn.pelderix.meetoftuhao.R.id.user_others_home_back_ly:
			finish();
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_want_go_ll:// 想去
			MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
			startActivityWithExtras(WantGoActivity.class, TextResolver.resolve(""), otherUserId, TextResolver.resolve(""), Integer.valueOf(otherGender));
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_personal_picture_wall_ll:// 上传的照片和视频
			// Taps are ignored when there are no pictures.
			if (personalHome == null || personalHome.getPics() == null || personalHome.getPics().size() <= 0) return;
			MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
			PrefUtils.saveAppLong(TextResolver.resolve(""), otherUserId.longValue());//传过来的 userId
			startActivity2(VideoAndPhotoActivity.class);// 查看相册
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_date_rl://约会布局
			// Requires a date and a non-null, positive date count; the count is unboxed here.
			if (personalHome == null || personalHome.getDate() == null || personalHome.getDateCount() <= 0) return;
			MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
			PrefUtils.saveAppLong(TextResolver.resolve(""), otherUserId.longValue());//传过来的 userId
			startActivity2(PublishDateActivity.class);//约会详情 发布约会
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_dynamic_ly://最新动态
			MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
			PrefUtils.saveAppLong(TextResolver.resolve(""), otherUserId.longValue());//传过来的 userId
			startActivity2(DynamicMyselfActivity.class);//动态详情
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_top_main_more_img_rl:// 更多选项
			// The popup needs the block state from request 111; before that, a toast is shown
			// instead.
			if (personalHome != null && personalHome.getBlockState() != null) {
				PopupWindow popupWindow = createMorePopup();
				popupWindow.showAsDropDown(moreRow);
			} else {
				showToast2(TextResolver.resolve(""));
			}
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_attend_img:// 关注
			MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
			// Follow state 0 sends request 113. State 1 only makes the image unclickable, and an
			// unknown state shows a toast.
			if (personalHome != null && personalHome.getFollowState() != null && personalHome.getFollowState() == 0) {
				attendImg.setClickable(true);
				showLoadingDialog(TextResolver.resolve(""));
				RequestFactory.buildLongOnlyRequest(otherUserId.longValue()).execute(getSelf(), 113, TextResolver.resolve(""));
			} else if (personalHome != null && personalHome.getFollowState() != null && personalHome.getFollowState() == 1) {
				attendImg.setClickable(false);
			} else {
				showToast2(TextResolver.resolve(""));
			}
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_personal_detail_head_iv:
			MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
			if (personalHome.getUser() != null) {
				Intent intent = new Intent(getSelf(), ImageDetailActivity.class);
				// The viewer receives two URIs, and a third extra that is set only when the head
				// image is under audit state 1.
				intent.putExtra(TextResolver.resolve(""), Uri.parse(GeneralUtils.normalizeScheme(personalHome.getUser().getWechat())));
				intent.putExtra(TextResolver.resolve(""), Uri.parse(GeneralUtils.normalizeScheme(personalHome.getUser().getIntroduction())));
				intent.putExtra(TextResolver.resolve(""), personalHome.getHeadAuditState() == 1 ? TextResolver.resolve("") : null);
				startActivity(intent);
			} else {
				showToast2(TextResolver.resolve(""));
			}
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_chat_say_hello_ly:// 打招呼
			MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
			if (personalHome == null || otherUser == null) {
				showToast2(TextResolver.resolve(""));
				return;
			}

			// Caches the user for the IM display before either branch, so the chat screen shows
			// the name and avatar.
			UserInfoCache.save(new UserInfo(otherUserId + "", otherUser.getAddress(), Uri
					.parse(otherUser.getIntroduction())));

			// The tag set by updateSayHelloButton decides the action: one value opens a private
			// chat, another sends request 118, and any other value does nothing.
			if (TextResolver.resolve("").equals(sayHelloLayout.getTag())) {// 聊天

				RongIM.getInstance().startPrivateChat(this, otherUserId + "", otherUser.getAddress());

			} else if (TextResolver.resolve("").equals(sayHelloLayout.getTag())) {// 回复

				TrackingHelper.trackPageView();
				requestAgreement();

			}
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_chat_voice_call_ll: // 语音通话
			if (!CallUtils.isUserLoggedIn()) {
				showToast2(TextResolver.resolve(""));
				return;
			} else {
				// The viewer's value is compared with the configured voice-call price. Enough
				// opens the pay dialog in mode 1, which starts the call. Otherwise mode 2 opens
				// recharge.
				if (MyApplication.currentUser.getLongitude() >= MyApplication.userConfig.getVoiceCallPrice()) {
					showVoiceCallPayDialog(1, 1);
				} else {
					Analytics.trackVoiceCallRecharge();
					showVoiceCallPayDialog(2, 1);
				}
			}
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_personal_gift_rl://礼物
			// Before opening GiftActivity, stores this user and an empty goods list in
			// MyApplication; onRestart merges whatever the gift screen adds to that list.
			if (!MyApplication.isUserConfigDefault()) {
				MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
				PrefUtils.saveAppLong(TextResolver.resolve(""), otherUserId.longValue());
				MyApplication.loggedInUser = otherUser;
				MyApplication.goodsList = new Vector<>();
				startActivity2(GiftActivity.class);
			} else {
				showToast2(TextResolver.resolve(""));
			}
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_personal_buttom_agreeAm_rl://约见面
			// With a limit of -1 the agree request is sent without a count check. Otherwise it is
			// sent only while the count is below the limit; for example, limit 3 and count 3 open
			// VipActivity instead.
			TrackingHelper.trackTypeChoice(3);
			// 约见面
			if (MyApplication.userConfig.getAgreeLimit() == -1) {
				sendLocationRequest(personalHome.getInviteId() + "", personalHome.getDateId(), null, null, 119);
			} else {
				if (MyApplication.userConfig.getAgreeCount() >= MyApplication.userConfig.getAgreeLimit()) {
					startActivityWithExtra(VipActivity.class, TextResolver.resolve(""), OthersHomeActivity.class);
				} else {
					sendLocationRequest(personalHome.getInviteId() + "", personalHome.getDateId(), null, null, 119);
				}
			}
			break;

		case cn.pelderix.meetoftuhao.R.id.user_others_home_personal_buttom_date_detail_rl:
			// 查看约会详情
			PrefUtils.saveAppLong(TextResolver.resolve(""), personalHome.getDateId());
			// The date id, the viewer's own id and a fixed mode string are written to app
			// preferences for DetailTestActivitiy to read.
			PrefUtils.saveAppLong(TextResolver.resolve(""), MyApplication.currentUser.getUserId().longValue());
			PrefUtils.saveAppString(TextResolver.resolve(""), TextResolver.resolve(""));
			startActivity2(DetailTestActivitiy.class);
			break;
		}
	}

	/**
	 * Display the payment confirmation dialog before making a voice call.
	 */
	private void showVoiceCallPayDialog(final int payType, final int age) {
		// The second argument is forwarded unchanged as the call-time argument of startVoiceCall.
		final PayDialog payDialog = new PayDialog(getSelf(), payType);

		payDialog.setListener(new PayDialog.PayDialogListener() {

			@Override
			public void onCancel() {
				payDialog.dismiss();
			}

			@Override
			public void onConfirm() {
				// Mode 1 requests the call with call id 0. Mode 2 opens the voice recharge screen
				// with extra 1. Cancel only closes the dialog.
				switch (payType) {
				case 1:
					startVoiceCall(age, 0);
					payDialog.dismiss();
					break;

				case 2:
					startActivityWithExtra(RechargeVoiceActivity.class, TextResolver.resolve(""), Integer.valueOf(1));
					payDialog.dismiss();
					break;
				}

				payDialog.dismiss();
			}
		});

		payDialog.show();
	}

	// request a voice call with otherUser
	private void startVoiceCall(int CallTime, int callId) {
		// Nothing happens, and no dialog is shown, unless call signaling is connected; the reply
		// arrives as request 331.
		if (CallUtils.isSignalingConnected()) {
			showLoadingDialog(TextResolver.resolve(""));
			RequestFactory.buildDayRequest(otherUser.getUserId().longValue(), CallTime, callId).execute(getSelf(), 331, TextResolver.resolve(""));
		}
	}

	/**
	 * Sets RESULT_OK with the collected flags only when either of the two flags is true; otherwise
	 * the result is left as it was.
	 */
	@Override
	public void finish() {
		if (resultIntent.getBooleanExtra(TextResolver.resolve(""), false) || resultIntent.getBooleanExtra(TextResolver.resolve(""), false)) {
			setResult(RESULT_OK, resultIntent);
		}
		super.finish();
	}

	/**
	 * Message code 33 stores this user and an empty goods list in MyApplication and opens
	 * MallActivity. It uses the same handoff that onRestart merges, and shows a toast while the
	 * profile is not yet loaded.
	 */
	public class MallHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 33:// 给我送礼物
				MobclickAgent.onEvent(getSelf(), TextResolver.resolve(""));
				if (personalHome != null && otherUser != null) {
					MyApplication.loggedInUser = otherUser;
					MyApplication.goodsList = new Vector<>();
					startActivity2(MallActivity.class);
				} else {
					showToast2(TextResolver.resolve(""));
				}
				break;
			}

		}
	}
}
