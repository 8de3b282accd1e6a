/*
 * Shows a paged list of AppointmentMessage items as date cards and routes taps to detail screens
 * or to the caller's Handler. Each getView call reuses a ViewHolder from the row tag, sets the
 * date button from payType and state, and splits the theme text over up to three lines with
 * Paint.breakText. It then fills in the owner's age, gender, VIP badge, tag, rating and distance,
 * plus the time, budget and counters. Screen width is read once in the constructor, while
 * breakIndex, doWhatTextWidth, itemHeight and headImageUrl are fields overwritten for each row.
 * Tapping a row saves ids to app preferences and opens DetailTestActivitiy, the date button posts
 * message 36 with the position, and the message area opens DateThemeDetailActivity only when
 * createTime is non-zero.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.FrameActivity;
import frame.base.bean.PageList;
import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.io.Serializable;

/**
 * 约会列表的适配器
 */
public class PushListDateAdapter extends BasePageAdapter<AppointmentMessage> implements Serializable
{
	//头像地址
	private String headImageUrl;
	//做什么文本的宽度
	private float doWhatTextWidth;
	//主题第二部分的截断位置
	private int breakIndex;

	/**
	 * Field initializers run after super(...) returns, so context here is whatever
	 * BasePageAdapter's constructor stored.
	 */
	private LayoutInflater inflater = LayoutInflater.from(context);

	/**
	 * Set by casting the constructor's Activity, so passing an Activity that is not a
	 * FrameActivity throws ClassCastException.
	 */
	private FrameActivity activity;

	/**
	 * Only the four-argument constructor sets it, and the date button's click listener calls it,
	 * so lists showing that button need that constructor.
	 */
	private Handler handler;
	//图片的宽
	private int imageWidth;
	//屏幕的宽
	private int screenWidth;
	//itemhight
	private int itemHeight;
	//主题第二、三行的额外宽度
	private int extraWidth;

	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList, String cacheName) 
	{
		super(context, pageList, cacheName);
		activity=(FrameActivity) context;
		// Read once here; the per-row width limits in getView are computed from it.
		screenWidth = MyApplication.deviceInfo.width;
		imageWidth = MyApplication.deviceInfo.height * (MyApplication.deviceInfo.scale(90) / 288);
		extraWidth = screenWidth * 0;
	}

	public PushListDateAdapter(Activity context, PageList<AppointmentMessage> pageList, String cacheName, Handler handler) 
	{
		super(context, pageList, cacheName);
		activity=(FrameActivity) context;
		screenWidth = MyApplication.deviceInfo.width;
		imageWidth = MyApplication.deviceInfo.height * (MyApplication.deviceInfo.scale(90) / 288);
		extraWidth = screenWidth * 0;
		this.handler = handler;
	}

	public static class ViewHolder
	{
		public SimpleDraweeView headImage;//头像
		
		public TextView nickNameText;//昵称
		
		public TextView themeOneText;//主题一
		public TextView themeTwoText;//主题二
		public TextView timeText;//时间
		
		public TextView addressText;//地址
		public TextView doWhatText;//做什么
		
		public TextView goldNumText;//金币
		public TextView replyNumText;//回复
		
		private ImageView vipLevelImage;//VIP等级
		private TextView distanceText;//距离
		private ImageView carImage;//开车
		
		private TextView browseNumText;//浏览
		private TextView commentsNumText;//评论
		
		private ImageView sexImage;//性别
		private TextView ageText;//年龄
		
		private LinearLayout outLayout;//外面布局
		private RelativeLayout bottomLayout;//底部布局
		
		
		private TextView auditText;//审核
		
		private LinearLayout msgLayout;//消息布局

		private LinearLayout dateButton;
		private TextView dateButtonText;
		private RatingBar ratingBar;//评分条
		private RatingBar lowRatingBar;//低分
		private LinearLayout sketchBgLayout;//背景
		private LinearLayout goldNumBgLayout;//金额布局
		private LinearLayout hasVideoLayout;//带视频的 布局
		private RelativeLayout dateImgLayout;//图布局
		private SimpleDraweeView dateImage;//约会图片
		
		public TextView contentText;
		
		public LinearLayout contentLayout;

		public TextView tagText;//标签
		
		public RelativeLayout outRelativeLayout;//外面整体布局
		

	    public TextView themeThreeText;
	    
	    public LinearLayout themeThreeGlobalLayout;
	    
	    public ImageView carThreeImage;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Both widths are recalculated for each row because the first line shares its space with
		// the measured doWhat text.
		int maxFirstWidth;//第一行主题的最大宽度
		
		int maxSecondWidth;//第二、三行主题的最大宽度
		
		final ViewHolder holder;
		// A null convertView means a new row: every view is looked up once and the holder is
		// stored in the tag for reuse.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.yh_date_list_item, null);
            holder = new ViewHolder();
			holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
			holder.tagText = (TextView) convertView.findViewById(R.id.dateList_item_tag);
			holder.outLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
			holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);	
			holder.nickNameText = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
			holder.auditText =(TextView) convertView.findViewById(R.id.dateList_item_audit_tv);	
			holder.themeOneText = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);			
			holder.themeTwoText = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);			
			holder.timeText = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);			
			
			holder.addressText = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
			holder.doWhatText = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);			
			holder.goldNumText = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);			
			holder.replyNumText = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
			
			holder.sexImage = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);			
			holder.ageText = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
			holder.vipLevelImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);			
			holder.distanceText = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
			holder.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);			
			holder.browseNumText = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
			holder.commentsNumText = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
			holder.ratingBar=(RatingBar) convertView.findViewById(R.id.dateList_item_rb);
			holder.lowRatingBar=(RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
			holder.sketchBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);	

			holder.goldNumBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);	
			
			holder.hasVideoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);	
			holder.dateImgLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);	
			
			holder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
			holder.contentText = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);	
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);	

			//外面整体布局
			holder.outRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);

			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);	

			holder.themeThreeText = (TextView)convertView.findViewById(R.id.dateList_item_theme_three_tx);

			holder.carThreeImage =  (ImageView)convertView.findViewById(R.id.dateList_item_car_three_img);
			
			holder.dateButton = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);	
			holder.dateButtonText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
			
			holder.themeThreeGlobalLayout=(LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
			
			RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(imageWidth, ViewGroup.LayoutParams.MATCH_PARENT);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final AppointmentMessage message = getPageItem(position);
		// Hides the date button on the current user's own dates, which needs
		// MyApplication.currentUser to be set. This runs before the state checks, so a null state
		// below can still hide the button on other users' dates.
		if (message.getTarget().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()) {
			holder.dateButton.setVisibility(View.GONE);
		} else {
			holder.dateButton.setVisibility(View.VISIBLE);
		}
		// A payType of 1 fixes the button to one label and the
		// conversation_gift_accept_cancle_shape background whatever the state; any other payType
		// picks its label and background from state.
		if (message.getPayType() != null) {
			if (message.getPayType() == 1) {
				holder.dateButtonText.setText(TextResolver.resolve(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
			} else {
				if (message.getState() != null) {
					switch (message.getState()) {
						// State 0 is the only one drawn with x_yh_date_listitem_btn; states 1 to 6
						// use conversation_gift_accept_cancle_shape.
						case 0:
							holder.dateButtonText.setText(TextResolver.resolve(""));
							holder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
							break;
						case 1:
							holder.dateButtonText.setText(TextResolver.resolve(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 2:
							holder.dateButtonText.setText(TextResolver.resolve(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 3:
							holder.dateButtonText.setText(TextResolver.resolve(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						// States 4, 5 and 6 share one label.
						case 4:
						case 5:
						case 6:
							holder.dateButtonText.setText(TextResolver.resolve(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
					}
				} else {
					// With no state the button is hidden even when the date belongs to another
					// user.
					holder.dateButton.setVisibility(View.GONE);
				}
			}
		} else {
			// Same state mapping as above, used when payType is null.
			if (message.getState() != null) {
				switch (message.getState()) {
					case 0:
						holder.dateButtonText.setText(TextResolver.resolve(""));
						holder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
						break;
					case 1:
						holder.dateButtonText.setText(TextResolver.resolve(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 2:
						holder.dateButtonText.setText(TextResolver.resolve(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 3:
						holder.dateButtonText.setText(TextResolver.resolve(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
					case 4:
					case 5:
					case 6:
						holder.dateButtonText.setText(TextResolver.resolve(""));
						holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
						break;
				}
			} else {
				holder.dateButton.setVisibility(View.GONE);
			}
		}
		holder.dateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.log(TextResolver.resolve(""),TextResolver.resolve(""));
				// Sends message 36 with the row position as arg1; the item itself is not attached.
				handler.obtainMessage(36, position).sendToTarget();
			}
		});

		//用户项点击 跳转该约会详情页面
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent=new Intent();
				// If a DetailTestActivitiy is already in the task, CLEAR_TOP closes the activities
				// above it instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, DetailTestActivitiy.class);
				// The timestamp and target user id are handed over through app preferences rather
				// than Intent extras.
				PrefUtils.saveAppLong(TextResolver.resolve(""),message.getTimestamp());
				PrefUtils.saveAppLong(TextResolver.resolve(""),message.getTarget().getUserId());
				PrefUtils.saveAppString(TextResolver.resolve(""),TextResolver.resolve(""));
				context.startActivity(intent);
			}
		});
		
		//视频约会图片加载
		if (message.getLikeCount() == 1)
		{
			// A getLikeCount of exactly 1 shows the video badge; any other value hides it.
			holder.hasVideoLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.hasVideoLayout.setVisibility(View.GONE);

		}
		//其他约会图片加载
		String imageUrl = message.getAddress();//图片地址
		// getAddress holds the image URL here. Only null hides the image area, so an empty string
		// still goes through normalizeScheme to setImageURI.
		if (imageUrl!=null) {
			holder.dateImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(imageUrl)));
			holder.dateImgLayout.setVisibility(View.VISIBLE);
		} else {	
			holder.dateImgLayout.setVisibility(View.GONE);
		}
		
		message.getRank();
		// The doWhat text is set and then measured with the same view's paint, so that view's font
		// size decides its width.
		holder.doWhatText.setText(message.getContent());
		doWhatTextWidth = measureTextWidth(holder.doWhatText, message.getContent());
		// For example, with screenWidth 1080, a doWhat width of 200 and scale(174) giving 522, the
		// first theme line may use 1080 - 200 - 522 = 358 px.
		maxFirstWidth = (int) (screenWidth - doWhatTextWidth - MyApplication.deviceInfo.scale(174));
		// The second and third lines have no doWhat text beside them, so they only lose scale(166)
		// from the screen width.
		maxSecondWidth = (screenWidth  - MyApplication.deviceInfo.scale(166));
		// Each row is fixed at 164 dp converted to pixels, for example 492 px at density 3.0.
		itemHeight = dpToPx(context, 82*2);
		holder.outRelativeLayout.getLayoutParams().height = itemHeight;
		
		// ---------主题来处理----------------------
		String themeOne = null;
		// The theme is getCity alone, or getCity, a tab and getImage when getImage is not empty.
		String thema = message.getImage();
		String thmea= message.getCity();
		//拼接主题
		if (TextUtils.isEmpty(thema)) {
			themeOne = thmea;
		} else {
			themeOne =thmea  + "\t" + thema;
		}
		
		//定义一个辅助画笔
		Paint paint = holder.themeOneText.getPaint();
		//定义监测长度
		int breakText=0;
		//第一行能显示的部分
		breakText = paint.breakText(themeOne, true, maxFirstWidth, null);
		// breakText returns how many leading characters fit within maxFirstWidth, so the first
		// line takes exactly those and the rest goes to otherString.
		String firstString = themeOne.substring(0, breakText);
		String otherString = themeOne.substring(breakText, themeOne.length());//第一部分和第二部分
		
		
		//在对第二部分进行监测
		breakIndex = paint.breakText(otherString, true, maxSecondWidth + extraWidth, null);
				
		//两个区域
		if (breakIndex == otherString.length()) {
			// Everything after the first line fits within the second-line width, so the third line
			// is hidden and the whole remainder goes to line two.
			holder.themeThreeGlobalLayout.setVisibility(View.GONE);
			
			String secondString = otherString.substring(0, breakIndex);
			
			holder.themeTwoText.setMaxWidth(maxSecondWidth);
			holder.themeOneText.setMaxWidth(maxFirstWidth);
			
			holder.themeOneText.setText(firstString);//文案 第一
			holder.themeTwoText.setText(secondString);//文案 第二
			
		} else if (breakIndex < otherString.length()) {//三个区域
			// breakText never returns more than the length, so this branch covers every other
			// case. breakTheme repeats the breakIndex call with the same arguments, so a
			// 30-character remainder with 20 fitting puts characters 0 to 19 on line two and 20 to
			// 29 on line three.
			holder.themeThreeGlobalLayout.setVisibility(View.VISIBLE);
			int breakTheme=paint.breakText(otherString, true, maxSecondWidth + extraWidth, null);
			
			String secondString = otherString.substring(0, breakTheme);//第二部分
			String threeString = otherString.substring(breakTheme, otherString.length());//第三部分

			// Max widths are set on every bind because a recycled view keeps the widths from its
			// last use.
			holder.themeTwoText.setMaxWidth(maxSecondWidth + extraWidth);
			holder.themeOneText.setMaxWidth(maxFirstWidth);
			holder.themeThreeText.setMaxWidth(maxSecondWidth + extraWidth);
			
			holder.themeOneText.setText(firstString);
			holder.themeTwoText.setText(secondString);
			holder.themeThreeText.setText(threeString);
		}
		holder.nickNameText.setText(message.getTarget().getNickname());
		
		//审核状态
		if (message.getFlag()==1) {
			// A flag of 1 shows the audit label; any other value hides it.
			holder.auditText.setVisibility(View.VISIBLE);
			
		} else {
			holder.auditText.setVisibility(View.GONE);
		}
		
		
		//年龄
		int targetAge = message.getTarget().getAge();
		holder.ageText.setText(String.valueOf(targetAge));
		
		//性别
		if (message.getTarget().getGender() == 0)//封面背景
		{
			// Gender 0 selects the woman background and icon; every other value selects the man
			// ones.
			holder.sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);		
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);	
		}
		else
		{
			holder.sketchBgLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);		
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);	
		
		}
		
		//vip等级
		if(message.getTarget().getVipLevel() > 0)
		{
			// Any VIP level above 0 shows the same single vip_label_vip badge.
			holder.vipLevelImage.setVisibility(View.VISIBLE);
			holder.vipLevelImage.setBackgroundResource(R.drawable.vip_label_vip);
		}
		else
		{
			holder.vipLevelImage.setVisibility(View.GONE);
		}
				
		//标签
		if (message.getTarget().getTypeIndex()!=null) {
			// typeIndex is used directly as an index into MyApplication.tabIcons, so it must lie
			// within that array's bounds; a null index hides the tag.
			String labelName=MyApplication.tabIcons[message.getTarget().getTypeIndex()];
			holder.tagText.setText(labelName);
			holder.tagText.setVisibility(View.VISIBLE);
		} else {
			holder.tagText.setVisibility(View.GONE);
		}
		
		//时间
		String dateTime=DateUtils.formatWeekday((message.getDescription()), TextResolver.resolve(""), null);//拼接时间和日期
		// Counts 1 to 5 each append their own suffix to the weekday-formatted getDescription; 0
		// formats getDescription with a second pattern and no suffix.
		if (message.getCount()==1) {
			holder.timeText.setText(dateTime+TextResolver.resolve(""));
		}else if(message.getCount()==2){
			holder.timeText.setText(dateTime+TextResolver.resolve(""));
		}else if(message.getCount()==3){
			holder.timeText.setText(dateTime+TextResolver.resolve(""));
		}else if(message.getCount()==4){
			holder.timeText.setText(dateTime+TextResolver.resolve(""));
		}else if(message.getCount()==5){
			holder.timeText.setText(dateTime+TextResolver.resolve(""));
		}else if(message.getCount()==0)
		{
			holder.timeText.setText(DateUtils.formatWeekday(message.getDescription(), TextResolver.resolve(""), TextResolver.resolve("")));
        }
		Logger.log(TextResolver.resolve(""),TextResolver.resolve("") + message.getCreateTime());
		// A non-zero createTime gives the address the yh_datelist_item_adress_bg background and
		// makes the message area open DateThemeDetailActivity with createTime as its id. Zero
		// removes the background and the listener, so a recycled row does not keep the previous
		// item's action.
		if (message.getCreateTime() != 0) {//点击跳转到约会主题详情

			holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			AddressClickListener addressClick=new AddressClickListener(message.getCreateTime());
			holder.msgLayout.setOnClickListener(addressClick);//创建点击事件
			
		} else {
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			holder.msgLayout.setOnClickListener(null);
			
		}
		// The address line shows getCover.
		holder.addressText.setText(message.getCover());
		
		
		//金币数量
		if (message.getBudget()==0) {
			// A budget of 0 hides the gold badge and uses the plain backgrounds; otherwise the
			// amount fills the date_goldNum resource and the gold backgrounds are used.
			holder.goldNumBgLayout.setVisibility(View.GONE);
			
			holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));
			
			holder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
		} else {
			String goldNum= String.format(activity.getResources().getString(R.string.date_goldNum), message.getBudget().longValue()+"");
			holder.goldNumText.setText(goldNum);
			holder.goldNumBgLayout.setVisibility(View.VISIBLE);
			holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));
			holder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
		}
		
		//距离
		String distance=formatDistance(message.getTarget().getDistance());
		// The target's distance goes through formatDistance and is then inserted into the
		// sponor_distance resource.
		String userDistance = String.format(activity.getResources().getString(R.string.sponor_distance), distance);
		holder.distanceText.setText(userDistance);
		
		//评分
		int ratingNum = message.getTarget().getCreditRating(); // 获取用户评分
		// A rating of 0 is shown as 1 star, so a zero never reaches the bars.
		if (ratingNum==0) {
			ratingNum=1;
		}
		// Non-negative ratings use the 5-star bar. A negative rating such as -2 switches to the
		// low bar with 2 stars, both filled.
		if (ratingNum >= 0) {
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.lowRatingBar.setVisibility(View.GONE);
			holder.ratingBar.setNumStars(5);
			holder.ratingBar.setRating(ratingNum);
		} else {
			holder.ratingBar.setVisibility(View.GONE);
			holder.lowRatingBar.setVisibility(View.VISIBLE);
			holder.lowRatingBar.setNumStars(Math.abs(ratingNum));
			holder.lowRatingBar.setRating(Math.abs(ratingNum));
		}
		
		//浏览
		holder.browseNumText.setText(message.getMinAge()+"");
	
	// Values above 10 are replaced by a fixed label; up to 10 they are shown as numbers.
	if (message.getSortOrder()>10) {
		holder.replyNumText.setText(TextResolver.resolve(""));	
	} else {
		holder.replyNumText.setText(message.getSortOrder()+"");
	}

		
		//评论
		holder.commentsNumText.setText(message.getMaxAge()+"");
		
		//头像
		headImageUrl = GeneralUtils.normalizeScheme(message.getTarget().getAvatarUrl());
		// The avatar URL goes through normalizeScheme before it is parsed.
		holder.headImage.setImageURI(Uri.parse(headImageUrl));
		
		return convertView;
	}

	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * @param dpValue dp的值
	 * @return 返回一个像素
	 */
	public int dpToPx(Context context, float dpValue) {
		// Multiplies by the display density and adds 0.5 so the cast rounds to the nearest pixel
		// for positive values; for example, 164 dp at density 2.625 gives 430.5 + 0.5 = 431.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	@Override
	public String getRequestUrl() 
	{
		// The request URL comes from the page list given to the constructor.
		return getPageList().requestUrl;
	}


	@Override
	public String getEmptyMessage() 
	{

		return TextResolver.resolve("");
	}


	/**
	 * 米转换为公里，保留两位小数
	 */

	private String formatDistance(Double distanceSum) 
	{
		// Divides by 1000, then takes Math.round of a hundred times the value and divides by 100
		// to keep two decimals. For example, 1234 gives 1.234, which rounds to 123 and returns
		// "1.23", while 2000 gives "2.0". A null argument throws on unboxing.
		Double distance=distanceSum/1000;
		Double result= Double.valueOf(Math.round(distance*100)/(double)100);
		return String.valueOf(result);
	}
	
	@Override
	public String getItemKey(AppointmentMessage message) 
	{
		// Uses the timestamp as the item key, so two messages with the same timestamp produce
		// equal keys.
		return message.getTimestamp()+"";
	}
	
	/**
	 * 获取文本的长度
	 * @return 文本的宽度
	 */
	public float measureTextWidth(TextView textView, String text) 
	{
		// Measures with the TextView's own paint, so its current text size and typeface decide the
		// width.
		float w =textView.getPaint().measureText(text);
		return w;
	}
	
	/**
	 * 跳转到约会主题详情
	 */
	class AddressClickListener implements View.OnClickListener
	{
		/**
		 * Holds the createTime of the message whose row created this listener.
		 */
		long targetId = 0;
		
		public AddressClickListener(long targetId) 
		{
			this.targetId = targetId;
		}
		
		@Override
		public void onClick(View v) 
		{
			// The id is passed as a string extra.
			ActivityLauncher.startActivityWithExtra(context, DateThemeDetailActivity.class, TextResolver.resolve(""), targetId+"");
		}
	}
}
