/*
 * Lays out a paged list of User objects three to a row, so each list row is a strip of up to three
 * user cards. getCount turns the user count into a row count, and getView maps a row back to its
 * first user index. getView fills the left card every time and the center and right cards only
 * when those indices exist. Every card and action button gets an ItemClickListener that, on tap,
 * posts a Message to the Handler given to the constructor. The message carries a numeric code, the
 * user's absolute index and the User, and the Handler's owner decides what each code does.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * Paging and item storage come from BasePageAdapter. This subclass supplies the row layout, the
 * request URL, the empty-list text and the per-user key.
 */
public class NearbyGridAdapter extends BasePageAdapter<User> {

    /**
     * Scratch fields holding the code for the button being bound. Every getView call overwrites
     * them, but each ItemClickListener copies the value when it is built, so a later row never
     * changes an earlier listener's code.
     */
    private int sayHiType = 0;
    private int centerType = 0;
    private int rightType = 0;
    /**
     * Receives every click message; onClick sends to it directly, so it must be set before any
     * card can be tapped.
     */
    private Handler handler;
	/**
	 * Full screen width, read once here rather than on each bind, and applied to the left card of
	 * each newly inflated row.
	 */
	private int itemWidth ;
	
	/**
	 * getView inflates layouts and reads colors through this context.
	 */
	public NearbyGridAdapter(Context context, PageList<User> pageList, String dataCacheName, Handler handler) {
		super(context, pageList, dataCacheName);
		this.context = context;
		this.handler = handler;
		itemWidth = MyApplication.deviceInfo.screenWidth ;
	}

	/**
	 * Rounds up so a trailing partial group still gets a row: 7 users give (7 + 2) / 3 = 3 rows, 6
	 * users give 8 / 3 = 2, and 0 users give 0.
	 */
	@Override
    public int getCount() {
		return (pageList.size() + 2) / 3;
    }

    /**
     * Returns the row index itself, not a User; callers that need the data must read the page
     * list.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * The ID is just the row index, so it shifts whenever the list content shifts.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    // Each row shows three users: the one at three times the row's position and the two that follow it.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		// From here on, position is the index of the left user; row 2 starts at user 6, and the
		// center and right cards use position + 1 and position + 2.
		position = position * 3;
    	ViewHolder  viewHolder;
		// A new row inflates the layout and looks up every child once; a reused row takes the
		// cached ViewHolder from its tag instead. Because rows are reused, every view property
		// below must be set on each bind, or a recycled row keeps the previous user's state.
		if(convertView ==null){
			viewHolder = new ViewHolder();
			// With a null parent, the layout_ attributes on the XML root are not applied to the
			// inflated row.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_nearby_girdview_item,null);

			viewHolder.leftRl = (RelativeLayout) convertView.findViewById(R.id.nearby_gird_leftRl);
			viewHolder.centerRl = (RelativeLayout) convertView.findViewById(R.id.nearby_gird_centerRl);
			viewHolder.rightRl = (RelativeLayout) convertView.findViewById(R.id.nearby_gird_rightRl);

			viewHolder.leftImg = (SimpleDraweeView) convertView.findViewById(R.id.nearby_gird_left_Img);
			viewHolder.centerImg = (SimpleDraweeView) convertView.findViewById(R.id.nearby_gird_center_Img);
			viewHolder.rightImg = (SimpleDraweeView) convertView.findViewById(R.id.nearby_gird_right_Img);

			// Only the left card gets an explicit size: full screen width and a fixed height of
			// 910 pixels. This runs once per inflated view, not on reuse, and the center and right
			// cards keep their XML sizing.
			viewHolder.leftRl.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, 910));

			viewHolder.leftLl = (LinearLayout) convertView.findViewById(R.id.nearby_gird_leftLl);
			viewHolder.centerLl = (LinearLayout) convertView.findViewById(R.id.nearby_gird_centerLl);
			viewHolder.rightLl = (LinearLayout) convertView.findViewById(R.id.nearby_gird_rightLl);

			viewHolder.leftVip = (ImageView) convertView.findViewById(R.id.nearby_gird_vip_left_Img);
			viewHolder.leftOnline = (ImageView) convertView.findViewById(R.id.nearby_gird_online_left_Img);
			viewHolder.leftSex = (ImageView) convertView.findViewById(R.id.nearby_gird_sex_left_Img);
			viewHolder.leftAge = (TextView) convertView.findViewById(R.id.nearby_gird_age_left_tx);
			viewHolder.leftDistance = (TextView) convertView.findViewById(R.id.nearby_gird_distance_left_tx);

			viewHolder.centerVip = (ImageView) convertView.findViewById(R.id.nearby_gird_vip_center_Img);
			viewHolder.centerOnline = (ImageView) convertView.findViewById(R.id.nearby_gird_online_center_Img);
			viewHolder.centerSex = (ImageView) convertView.findViewById(R.id.nearby_gird_sex_center_Img);
			viewHolder.centerAge = (TextView) convertView.findViewById(R.id.nearby_gird_age_center_tx);
			viewHolder.centerDistance = (TextView) convertView.findViewById(R.id.nearby_gird_distance_center_tx);

			viewHolder.rightVip = (ImageView) convertView.findViewById(R.id.nearby_gird_vip_right_Img);
			viewHolder.rightOnline = (ImageView) convertView.findViewById(R.id.nearby_gird_online_right_Img);
			viewHolder.rightSex = (ImageView) convertView.findViewById(R.id.nearby_gird_sex_right_Img);
			viewHolder.rightAge = (TextView) convertView.findViewById(R.id.nearby_gird_age_right_tx);
			viewHolder.rightDistance = (TextView) convertView.findViewById(R.id.nearby_gird_distance_right_tx);

			viewHolder.leftBtnLl = (LinearLayout) convertView.findViewById(R.id.nearby_gird_left_btn_ll);
			viewHolder.rightBtnLl = (LinearLayout) convertView.findViewById(R.id.nearby_gird_right_btn_ll);
			viewHolder.centerBtnLl = (LinearLayout) convertView.findViewById(R.id.nearby_gird_center_btn_ll);
			viewHolder.leftBtnIv = (ImageView) convertView.findViewById(R.id.yh_nearby_gird_left_btn_iv);
			viewHolder.rightBtnIv = (ImageView) convertView.findViewById(R.id.yh_nearby_gird_right_btn_iv);
			viewHolder.centerBtnIv = (ImageView) convertView.findViewById(R.id.yh_nearby_gird_center_btn_iv);
			viewHolder.leftBtnTv = (TextView) convertView.findViewById(R.id.yh_nearby_gird_left_btn_tv);
			viewHolder.rightBtnTv = (TextView) convertView.findViewById(R.id.yh_nearby_gird_right_btn_tv);
			viewHolder.centerBtnTv = (TextView) convertView.findViewById(R.id.yh_nearby_gird_center_btn_tv);
			viewHolder.leftName = (TextView) convertView.findViewById(R.id.nearby_gird_name_left_tx);
			viewHolder.leftSayHi = (ImageView) convertView.findViewById(R.id.nearby_gird_left_say_hi_iv);
			// Storing the holder as the tag is what lets the else branch below skip all the
			// lookups.
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The left user always exists because getCount rounds up, so every row index maps to at
		// least one valid user.
		User user = getPageItem(position);
		// The card image loads from the URI built from getIntroduction after
		// GeneralUtils.normalizeScheme.
		viewHolder.leftImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user.getIntroduction())));
		// A non-null positive getHeight value shows the VIP badge; null or zero hides it. Hiding
		// matters because the view may hold a badge from a recycled row.
		Integer isVip = user.getHeight();
		if (isVip != null && isVip > 0) {
			viewHolder.leftVip.setVisibility(View.VISIBLE);
			viewHolder.leftVip.setBackgroundResource(R.drawable.vip_label_vip);
		}else {
			viewHolder.leftVip.setVisibility(View.GONE);
		}
		// getIncome picks the status icon: 1 shows the online image, 2 the offline image, and any
		// other value hides the view.
		if(user.getIncome().equals(1)){
			viewHolder.leftOnline.setVisibility(View.VISIBLE);
			viewHolder.leftOnline.setImageResource(R.drawable.icon_online);

		}else if(user.getIncome().equals(2)){
			viewHolder.leftOnline.setVisibility(View.VISIBLE);
			viewHolder.leftOnline.setImageResource(R.drawable.icon_offline);

		}else{
			viewHolder.leftOnline.setVisibility(View.GONE);
		}
		// A getMemberType of 0 selects the woman icon; any other value selects the man icon.
		if (user.getMemberType() == 0) {
			viewHolder.leftSex.setImageResource(R.drawable.icon_sex_woman);
		} else {
			viewHolder.leftSex.setImageResource(R.drawable.icon_sex_man);
		}

		// Only the left card shows a name, taken from getAddress.
		viewHolder.leftName.setText(user.getAddress());
		viewHolder.leftAge.setText(user.getLoveStatus() + "");
		// A single formatter per row, built from a resolved pattern and shared by all three
		// distance texts.
		DecimalFormat df = new DecimalFormat(TextResolver.resolve(""));
		// The distance is divided by 1000 before formatting, so 2500 becomes 2.5, and a resolved
		// suffix is appended.
		viewHolder.leftDistance.setText(df.format(user.getDistance().doubleValue() / 1000) + TextResolver.resolve(""));
		// Tapping the card area sends code 35 with the user's absolute index, for example 6 for
		// the left card of row 2.
		viewHolder.leftRl.setOnClickListener(new ItemClickListener(35, position, 0, user));

		// When getAge is 0 and getSex is 1, the say-hi icon takes the pressed image, is marked not
		// clickable and gets code 0. Otherwise it takes the normal image, is made clickable and
		// gets code 34.
		if (user.getAge() == 0 && user.getSex() == 1) {
			sayHiType = 0;
			viewHolder.leftSayHi.setImageResource(R.drawable.nearby_gird_item_btn_say_hi_pre);
			viewHolder.leftSayHi.setClickable(false);
		}else {
			sayHiType = 34;
			viewHolder.leftSayHi.setImageResource(R.drawable.nearby_gird_item_btn_say_hi);
			viewHolder.leftSayHi.setClickable(true);
		}
		// The listener copies sayHiType now, so the code chosen above for this user is the one
		// sent on tap.
		viewHolder.leftSayHi.setOnClickListener(new ItemClickListener(sayHiType, position, 0, user));

		// A missing center user hides the whole center card: with 7 users, row 2 starts at 6, and
		// 7 >= 7 hides it. The other branch sets VISIBLE again for recycled rows.
		if(position+1>= pageList.size()){
			viewHolder.centerLl.setVisibility(View.GONE);
		}else{
			viewHolder.centerLl.setVisibility(View.VISIBLE);
			// The center card repeats the left card's badge, status, sex, age and distance rules.
			// It has no name, and instead of the say-hi icon it uses the branching action button
			// below.
			User user1 = getPageItem(position+1);
			viewHolder.centerImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user1.getIntroduction())));
			Integer isVip1 = user1.getHeight();
			if (isVip1 != null && isVip1 > 0) {
				viewHolder.centerVip.setVisibility(View.VISIBLE);
				viewHolder.centerVip.setBackgroundResource(R.drawable.vip_label_vip);
			}else {
				viewHolder.centerVip.setVisibility(View.GONE);
			}
			if(user1.getIncome().equals(1)){
				viewHolder.centerOnline.setVisibility(View.VISIBLE);
				viewHolder.centerOnline.setImageResource(R.drawable.icon_online);
			}else if(user1.getIncome().equals(2)){
				viewHolder.centerOnline.setVisibility(View.VISIBLE);
				viewHolder.centerOnline.setImageResource(R.drawable.icon_offline);
			}else{
				viewHolder.centerOnline.setVisibility(View.GONE);
			}
			if (user1.getMemberType() == 0) {
				viewHolder.centerSex.setImageResource(R.drawable.icon_sex_woman);
			} else {
				viewHolder.centerSex.setImageResource(R.drawable.icon_sex_man);
			}
			viewHolder.centerAge.setText(user1.getLoveStatus() + "");
			viewHolder.centerDistance.setText(df.format(user1.getDistance().doubleValue() / 1000) + TextResolver.resolve(""));
			// Center card taps send code 35 with index position + 1.
			viewHolder.centerRl.setOnClickListener(new ItemClickListener(35, position + 1, 0, user1));
			// The action button follows a fixed precedence: a positive login time first, then a
			// positive age, then age 0 split by sex, then any other age. In every branch, when
			// CallUtils reports ready and MyApplication has a user profile, the button gets the
			// yellow background, the voice icon and code 41. The outcomes when not ready are codes
			// 32, 33, 0 or 34, as set below.
			if(user1.getLoginTime()!=null&&user1.getLoginTime()>0){
				if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.centerBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
					viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
					viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
					centerType = 41;
				}else{
					// Login time present but not ready: light red background, small data icon,
					// code 32.
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
					viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
					viewHolder.centerBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.centerBtnIv.setImageResource(R.drawable.icon_data_small);
					viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
					centerType = 32;
				}
			}else if(user1.getAge()>0){
				if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.centerBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
					viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
					viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
					centerType = 41;
				}else{
					// Positive age but not ready: talk background, no icon, subject-color text,
					// code 33.
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
					viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
					viewHolder.centerBtnTv.setTextColor(context.getResources().getColor(R.color.subject_color));
					viewHolder.centerBtnIv.setVisibility(View.GONE);
					centerType = 33;
				}
			}else if(user1.getAge()==0){
				// Age 0 and sex 1 when not ready gives a plain colored background, gray text, no
				// icon and code 0. That is the same code the left card uses for its pressed say-hi
				// state.
				if(user1.getSex()==1){
					if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
						viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
						viewHolder.centerBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
						viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
						viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
						viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
						centerType = 41;
					}else{
						viewHolder.centerBtnLl.setBackgroundColor(Color.parseColor(TextResolver.resolve("")));
						viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
						viewHolder.centerBtnTv.setTextColor(context.getResources().getColor(R.color.font_gray));
						viewHolder.centerBtnIv.setVisibility(View.GONE);
						centerType = 0;
					}
				}else{
					// Age 0 with any other sex: background, text color and icon visibility are set
					// before the readiness check because both outcomes share them. When not ready,
					// the yellow greet icon and code 34 follow.
					viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.centerBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
					if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
						viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
						viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
						centerType = 41;
					}else{
						viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
						viewHolder.centerBtnIv.setImageResource(R.drawable.icon_greet_yellow);
						centerType = 34;
					}
				}
			}else{
				// Reached only for a negative age, and handled the same way as the age 0,
				// other-sex case.
				viewHolder.centerBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				viewHolder.centerBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
				viewHolder.centerBtnIv.setVisibility(View.VISIBLE);
				if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
					viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
					viewHolder.centerBtnIv.setImageResource(R.drawable.icon_voice_commun);
					centerType = 41;
				}else {
					viewHolder.centerBtnTv.setText(TextResolver.resolve(""));
					viewHolder.centerBtnIv.setImageResource(R.drawable.icon_greet_yellow);
					centerType = 34;
				}
			}
			// Every branch above sets background, text, text color and icon visibility, so nothing
			// from a recycled row survives. The listener takes the chosen centerType and index
			// position + 1.
			viewHolder.centerBtnLl.setOnClickListener(new ItemClickListener(centerType, position + 1, 0, user1));
		}
		// The right card follows the center card's rules with index position + 2. With 8 users,
		// row 2 shows left (6) and center (7) but hides right because 8 >= 8.
		if(position+2>= pageList.size()){
			viewHolder.rightLl.setVisibility(View.GONE);
		}else{
			viewHolder.rightLl.setVisibility(View.VISIBLE);
			User user2 = getPageItem(position+2);
			viewHolder.rightImg.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(user2.getIntroduction())));
			Integer isVip2 = user2.getHeight();
			if (isVip2 != null && isVip2 > 0) {
				viewHolder.rightVip.setVisibility(View.VISIBLE);
				viewHolder.rightVip.setBackgroundResource(R.drawable.vip_label_vip);
			}else {
				viewHolder.rightVip.setVisibility(View.GONE);
			}
			if(user2.getIncome().equals(1)){
				viewHolder.rightOnline.setVisibility(View.VISIBLE);
				viewHolder.rightOnline.setImageResource(R.drawable.icon_online);
			}else if(user2.getIncome().equals(2)){
				viewHolder.rightOnline.setVisibility(View.VISIBLE);
				viewHolder.rightOnline.setImageResource(R.drawable.icon_offline);
			}else{
				viewHolder.rightOnline.setVisibility(View.GONE);
			}
			if (user2.getMemberType() == 0) {
				viewHolder.rightSex.setImageResource(R.drawable.icon_sex_woman);
			} else {
				viewHolder.rightSex.setImageResource(R.drawable.icon_sex_man);
			}
			viewHolder.rightAge.setText(user2.getLoveStatus() + "");
			viewHolder.rightDistance.setText(df.format(user2.getDistance().doubleValue() / 1000) + TextResolver.resolve(""));
			// Right card taps send code 35 with index position + 2.
			viewHolder.rightRl.setOnClickListener(new ItemClickListener(35, position + 2, 0, user2));
			// Same precedence and codes as the center button; an edit to one block needs the
			// matching edit in the other, or the two cards will behave differently for the same
			// user.
			if(user2.getLoginTime()!=null&&user2.getLoginTime()>0){
				if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.rightBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
					viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
					viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
					rightType = 41;
				}else{
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_light_red_bg);
					viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
					viewHolder.rightBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.rightBtnIv.setImageResource(R.drawable.icon_data_small);
					viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
					rightType = 32;
				}
			}else if(user2.getAge()>0){
				if(CallUtils.isAgoraCallReady()&&MyApplication.hasUserProfile()){
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.rightBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
					viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
					viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
					rightType = 41;
				}else{
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.nearby_btn_talk);
					viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
					viewHolder.rightBtnTv.setTextColor(context.getResources().getColor(R.color.subject_color));
					viewHolder.rightBtnIv.setVisibility(View.GONE);
					rightType = 33;
				}
			}else if(user2.getAge()==0){
				if(user2.getSex()==1){
					if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
						viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
						viewHolder.rightBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
						viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
						viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
						viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
						rightType = 41;
					}else{
						viewHolder.rightBtnLl.setBackgroundColor(Color.parseColor(TextResolver.resolve("")));
						viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
						viewHolder.rightBtnTv.setTextColor(context.getResources().getColor(R.color.font_gray));
						viewHolder.rightBtnIv.setVisibility(View.GONE);
						rightType = 0;
					}
				}else{
					viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					viewHolder.rightBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
					viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
					if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
						viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
						viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
						rightType = 41;
					}else{
						viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
						viewHolder.rightBtnIv.setImageResource(R.drawable.icon_greet_yellow);
						rightType = 34;
					}
				}
			}else{
				viewHolder.rightBtnLl.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				viewHolder.rightBtnTv.setTextColor(Color.parseColor(TextResolver.resolve("")));
				viewHolder.rightBtnIv.setVisibility(View.VISIBLE);
				if(CallUtils.isAgoraCallReady()&& MyApplication.hasUserProfile()){
					viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
					viewHolder.rightBtnIv.setImageResource(R.drawable.icon_voice_commun);
					rightType = 41;
				}else {
					viewHolder.rightBtnTv.setText(TextResolver.resolve(""));
					viewHolder.rightBtnIv.setImageResource(R.drawable.icon_greet_yellow);
					rightType = 34;
				}
			}
			// The right button's message carries rightType and index position + 2.
			viewHolder.rightBtnLl.setOnClickListener(new ItemClickListener(rightType, position + 2, 0, user2));
		}
		return convertView;
    }

    /**
     * Returns the url field of the current page list as the request address.
     */
    @Override
	public String getRequestUrl() {
		return getPageList().url;
	}

	/**
	 * The text for an empty list comes from TextResolver.
	 */
	@Override
	public String getEmptyMessage() {
		return TextResolver.resolve("");
	}

	/**
	 * The base class receives each user's id converted to a string as that item's key.
	 */
	@Override
	public String getItemKey(User t) {
		return t.getUserId() + "";
	}

	/**
	 * Binds a message code, an absolute user index and a User when created, so a tap needs no
	 * lookup.
	 */
	class ItemClickListener implements View.OnClickListener{
		int what = 0;
		User user;
		int position;

		/**
		 * Fields are fixed at construction; each bind of a recycled row attaches new listeners
		 * rather than updating the old ones.
		 */
		public ItemClickListener(int what,int position, int action,User user) {
		    this.what = what;
			this.user = user;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Builds a Message with what set to the code, arg1 to the absolute user index, arg2 to
			// 0 and obj to the User. It then queues the message on the handler's looper, so the
			// reaction runs afterwards on that thread, not inside this click call.
			handler.obtainMessage(what, position, 0, user).sendToTarget();
		}
	}

	/**
	 * Holds the child views found once per inflated row; getView stores it as the row's tag and
	 * reads it back on reuse. The private button fields stay reachable from the adapter because
	 * this is a nested class.
	 */
	public static class ViewHolder {
		public RelativeLayout leftRl;
		public RelativeLayout centerRl;
		public RelativeLayout rightRl;
		public SimpleDraweeView leftImg;
		public SimpleDraweeView centerImg;
		public SimpleDraweeView rightImg;
		public LinearLayout leftLl;
		public LinearLayout centerLl;
		public LinearLayout rightLl;
		private LinearLayout leftBtnLl;
		private LinearLayout centerBtnLl;
		private LinearLayout rightBtnLl;
		private  ImageView leftBtnIv;
		private  ImageView centerBtnIv;
		private  ImageView rightBtnIv;
		private  TextView leftBtnTv;
		private  TextView centerBtnTv;
		private  TextView rightBtnTv;
		public ImageView leftVip;
		public ImageView centerVip;
		public ImageView rightVip;
		public ImageView leftOnline;
		public ImageView centerOnline;
		public ImageView rightOnline;
		public ImageView leftSex;
		public ImageView centerSex;
		public ImageView rightSex;
		public TextView leftAge;
		public TextView centerAge;
		public TextView rightAge;
		public TextView leftDistance;
		public TextView centerDistance;
		public TextView rightDistance;
		public TextView leftName;
		public ImageView leftSayHi;

	}

}
