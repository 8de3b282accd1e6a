/*
 * Feeds a list with three kinds of rows, picked from each AppointmentMessage's content:
 * appointment rows, a swipeable theme carousel row and ad rows. getView inflates a layout per kind
 * once, caches its views in a holder stored as the view's tag, and then binds the message at that
 * position each time a row is shown or recycled. Most user actions are not handled here but posted
 * as messages to the Handler given to the constructor. Avatar taps and address taps start
 * activities directly. Theme rows build page dots with createDots and keep them in step with the
 * pager through DotPageChangeListener.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.prefs.Logger;
import frame.prefs.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DateListAdapter extends BaseAdapter {
	/**
	 * Never null: the constructor swaps a null list for an empty one and setMessages ignores null.
	 */
	private List<AppointmentMessage> messages;
	private LayoutInflater inflater;
	private int itemHeight;
	private int screenWidth;
	private int itemContentWidth;
	private int extraWidth;// 第三行从第二行截取比较长而多余的宽度
	private Context context;
	private Handler handler;
	/**
	 * Scratch value reused by every getView call; it holds no state between rows.
	 */
	private float measuredTextWidth;
	/**
	 * Scratch count from the last breakText call in getView, overwritten on each bind.
	 */
	private int charCount;
	private String avatarUrl;
	/**
	 * View type ids must run from 0 to TYPE_COUNT - 1, because BaseAdapter uses them to index its
	 * recycle pools.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_THEME = 1;
	private final int TYPE_AD= 2;
	private final int TYPE_COUNT = 3; //总的视图类型

	/**
	 * Cached views of a theme carousel row, kept in the row view's tag.
	 */
	class ThemeHolder{
		private ViewPager pager;
		private RelativeLayout container;
		private LinearLayout dotsLayout;
	}

	/**
	 * Cached views of an ad row, kept in the row view's tag.
	 */
	class AdHolder{
		private SimpleDraweeView headImage;
		private TextView nameText;
		private TextView descriptionText;
	}

	/**
	 * Cached views of an appointment row, so findViewById runs only when the row is first
	 * inflated.
	 */
	public static class ItemHolder{
	public	 TextView  tagText;
		public SimpleDraweeView headImage;
		public TextView timeText;
		public LinearLayout outLayout;
		public TextView nickNameText;
		public TextView themeOneText;
	public	  TextView themeTwoText;
	public	 LinearLayout themeThreeLayout;
	public	  TextView themeThreeText;
		public TextView addressText;
		public TextView doWhatText;
		public TextView goldNumText;
		public TextView replyNumText;
		public TextView contentText;
		public ImageView carThreeImage;
		private LinearLayout msgLayout;
		public RelativeLayout outRelativeLayout;
		public RelativeLayout bottomLayout;
		public LinearLayout contentLayout;
		private SimpleDraweeView dateImage;
		private RelativeLayout dateImageLayout;
		private TextView auditText;
		private ImageView statusIcon;//约会状态
		private TextView ageText;
		private ImageView sexImage;// 性别标签
		private ImageView vipImage;
		private TextView distanceText;
		private ImageView carImage;
		private TextView browseNumText;
		private TextView commentsNumText;
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;
		private LinearLayout sketchBg;
		private LinearLayout goldBg;

		private LinearLayout dateButton;
		private TextView dateButtonText;
		private LinearLayout videoLayout;
	}

	/**
	 * Screen width and the derived widths are read once here, so later binds use the size the
	 * device reported at construction.
	 */
	public DateListAdapter(Context context, List<AppointmentMessage> messages, Handler handler){

		this.handler = handler;
		this.messages = messages == null ? new ArrayList<AppointmentMessage>() : messages;
		this.context = context;

		inflater = LayoutInflater.from(context);
		screenWidth = MyApplication.deviceInfo.screenWidth;
		itemContentWidth = ((MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.dp2px(90)/288)));
		extraWidth = screenWidth * 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Content is compared against resolved marker strings. The theme check runs first, so a
		// content that matches both is treated as a theme row, and anything that matches neither
		// is an appointment row.
		if (TextResolver.a("").equals(messages.get(position).getContent())) {
			return TYPE_THEME;
		} else if (TextResolver.a("").equals(messages.get(position).getContent())) {
			return TYPE_AD;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppointmentMessage message;
		ItemHolder holder = null;
		ThemeHolder themeHolder = null;
		AdHolder adHolder = null;

		int type = getItemViewType(position);

		// ListView returns only a convertView of the same type as the position, so the cast of the
		// tag to the matching holder holds.
		if(convertView == null){
			// 获取相关实例
			// 代表列表
			switch (type){
				case TYPE_ITEM:
					// Inflating with a null parent drops the layout_ attributes on the layout's
					// root, unlike the ad layout below, which passes the parent.
					convertView = inflater.inflate(R.layout.yh_date_list_item, null);
					holder = new ItemHolder();
					// 获取消息内容id
					holder.msgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);

					holder.tagText = (TextView) convertView.findViewById(R.id.dateList_item_tag);
					// 外层布局
					holder.outLayout = (LinearLayout)convertView.findViewById(R.id.dateList_item_out_ll);
					holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
					holder.nickNameText = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
					holder.auditText = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
					holder.themeOneText = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
					holder.themeTwoText =(TextView)convertView.findViewById(R.id.dateList_item_theme_two_tx);
					holder.timeText = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
					holder.addressText =(TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
					holder.doWhatText =(TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
					holder.goldNumText =(TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
					holder.replyNumText =(TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);

					holder.sexImage =(ImageView) convertView.findViewById(R.id.dateList_item_sex_img);

					holder.ageText = (TextView)convertView.findViewById(R.id.dateList_item_age_tx);

					holder.vipImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);

					holder.distanceText = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);

					holder.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);

					holder.browseNumText = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
					holder.commentsNumText = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
					holder.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
					holder.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
					holder.sketchBg = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
					holder.goldBg = (LinearLayout)convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
					holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
					holder.dateImageLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
					holder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
					holder.contentText = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
					holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
					holder.outRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
					holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
					// 第三行
					holder.themeThreeText = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
					holder.carThreeImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
					holder.themeThreeLayout = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
					//约会
					holder.dateButton = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
					holder.dateButtonText = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
					holder.statusIcon = (ImageView) convertView.findViewById(R.id.dateList_item_iv);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemContentWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
					convertView.setTag(holder);
					break;
				case TYPE_THEME:
					convertView = inflater.inflate(R.layout.yh_date_list_theme_push_viewpager, null);
					themeHolder = new ThemeHolder();
					themeHolder.container = (RelativeLayout) convertView.findViewById(R.id.dateList_item_theme_rl);
					themeHolder.pager = (ViewPager) convertView.findViewById(R.id.dateList_item_theme_viewpager);
					themeHolder.dotsLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_themes_dot_ly);
					convertView.setTag(themeHolder);
					break;
			case TYPE_AD:
				convertView = inflater.inflate(R.layout.yh_date_list_ad_push_item, parent, false);
				adHolder = new AdHolder();
				adHolder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
				adHolder.nameText = (TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
				adHolder.descriptionText = (TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);
				convertView.setTag(adHolder);
				break;
			}
		}else{
			switch (type){
				case TYPE_ITEM:
					holder =(ItemHolder)convertView.getTag();
					break;
				case TYPE_THEME:
					themeHolder = (ThemeHolder) convertView.getTag();
					break;
				case TYPE_AD:
					adHolder = (AdHolder)convertView.getTag();
					break;
			}
		}
		// 初始化填放数据
		message = messages.get(position);

		switch (type){
			case TYPE_ITEM:
				// Listeners are set again on every bind so they capture this row's message and
				// position; a recycled view would otherwise report the row it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handler.obtainMessage(35, message).sendToTarget();
					}
				});
				/** 根据付款状态和约会状态设置按钮状态（PayType为1时优先） */
				if(null != message.getPayType() && message.getPayType() == 1) {
					holder.dateButton.setVisibility(View.VISIBLE);
					holder.dateButtonText.setText(TextResolver.a(""));
					holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				} else if(null != message.getState()) {
					holder.dateButton.setVisibility(View.VISIBLE);
					switch (message.getState()) {
						case 0 :
							holder.dateButtonText.setText(TextResolver.a(""));
							holder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
							break;
						case 1 :
							holder.dateButtonText.setText(TextResolver.a(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 2 :
							holder.dateButtonText.setText(TextResolver.a(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 3 :
							holder.dateButtonText.setText(TextResolver.a(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
						case 4 :
						case 5 :
						case 6 :
							holder.dateButtonText.setText(TextResolver.a(""));
							holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
							break;
					}
				} else {
					//隐藏按钮
					holder.dateButton.setVisibility(View.GONE);
				}
				holder.dateButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.log(TextResolver.a(""), TextResolver.a(""));
						// The position is sent boxed as the message's obj, not as arg1.
						handler.obtainMessage(36, position).sendToTarget();
					}
				});
				convertView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Sends the position as arg1 and the message as obj. Returning true
						// consumes the long press, so the plain click listener does not fire as
						// well.
						handler.obtainMessage(10, position, 0 ,message).sendToTarget();
						return true;
					}
				});

				/** 判断约会模式是否含有预约视频 */
				if(message.getLikeCount() == 1) {
					holder.videoLayout.setVisibility(View.VISIBLE);
				} else {
					holder.videoLayout.setVisibility(View.GONE);
				}

				// The address field is used as an image URL here. Only null hides the image, so an
				// empty string is still parsed and set.
				String mImageUrl = message.getAddress();
				if(mImageUrl != null) {
					holder.dateImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(mImageUrl)));
					holder.dateImageLayout.setVisibility(View.VISIBLE);
				} else {
					holder.dateImageLayout.setVisibility(View.GONE);
				}

				holder.doWhatText.setText(message.getContent());
				measuredTextWidth = measureText2(holder.doWhatText,holder.doWhatText.getText().toString());
				// The first theme line gets whatever room is left beside the activity text. For
				// example, a 1080 px screen, 200 px of measured text and dp2px(174) giving 522
				// leave 358 px. addressWidth with dp2px(166) giving 498 would be 582 px.
				int themeWidth = (int) (screenWidth - measuredTextWidth - MyApplication.deviceInfo.dp2px(174));
				int addressWidth = screenWidth - MyApplication.deviceInfo.dp2px(166);
				itemHeight = MyApplication.deviceInfo.dp2px(164);
				// Every appointment row is forced to the same fixed height on each bind.
				holder.outRelativeLayout.getLayoutParams().height = itemHeight;
				String image = message.getImage();
				String city = message.getCity();
				if(!TextUtils.isEmpty(image)){
					// The image text is joined to the city with a tab, so both flow through the
					// same line-splitting below.
					city = city + "\t" + image;
				}
				Paint textPaint = holder.themeOneText.getPaint();
//			第一行接受字符的  charCount
				int charCount1 = textPaint.breakText(city, true, themeWidth, null);
//			第一行字符
				String subString1 = city.substring(0, charCount1);
//			第二行字符
				String subString2 = city.substring(charCount1, city.length());
//			判断是否需要第二行 //第二行接受字符的  charCount
				charCount = textPaint.breakText(subString2, true, addressWidth, null);
				// breakText never returns more than the string's length, so these two branches
				// cover every case. Either the remainder fits on line two, or it is split again
				// and everything left goes to line three, however long.
				if(charCount == subString2.length()){
					// 只有两行的话
					holder.themeThreeLayout.setVisibility(View.GONE);
					String subString3 = subString2.substring(0, charCount);
					holder.themeTwoText.setMaxWidth(addressWidth);
					holder.themeOneText.setMaxWidth(themeWidth);
					holder.themeOneText.setText(subString1);
					holder.themeTwoText.setText(subString3);

				}else if(charCount < subString2.length()){
					// 有三行的话
					holder.themeThreeLayout.setVisibility(View.VISIBLE);
					// 确定第二行最多长度
					charCount = textPaint.breakText(subString2, true, extraWidth + addressWidth, null);
					String themeTwoText = subString2.substring(0, charCount);
					String themeThreeText = subString2.substring(charCount, subString2.length());
					holder.themeTwoText.setMaxWidth(addressWidth + extraWidth);
					holder.themeOneText.setMaxWidth(themeWidth);
					holder.themeThreeText.setMaxWidth(addressWidth + extraWidth);
					holder.themeOneText.setText(subString1);
					holder.themeTwoText.setText(themeTwoText);
					holder.themeThreeText.setText(themeThreeText);

				}

				// 昵称
				holder.nickNameText.setText(message.getTarget().getNickName());
				// 未审核状态
				if(message.getFlag() == 1){
					holder.auditText.setVisibility(View.VISIBLE);
				}else{
					holder.auditText.setVisibility(View.GONE);
				}
				// 年龄
				int age = message.getTarget().getAge();
				holder.ageText.setText(String.valueOf(age));
				// 根据性别设置外层布局
				if(message.getTarget().getSex() == 0){
					holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
					holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
				}else{
					holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
					holder.sexImage.setImageResource(R.drawable.icon_sex_man);
				}
				if(message.getTarget().getVipLevel() > 0 ){
					holder.vipImage.setVisibility(View.VISIBLE);
					holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
				}
				else
					holder.vipImage.setVisibility(View.GONE);
				// 显示标签?
				if(message.getTarget().getTagIndex() != null){
					//  首位从0开始
					String content = MyApplication.tabIcons[message.getTarget().getTagIndex().intValue()];
					holder.tagText.setVisibility(View.VISIBLE);
					holder.tagText.setText(content);
				}else{
					// 不显示标签
					holder.tagText.setVisibility(View.GONE);
				}
				String sx = DateUtils.formatWeekday(message.getDescription(), TextResolver.a(""), null);
				// Counts 1 to 5 add a suffix to the formatted weekday, and 0 uses a second format.
				// Any other count leaves the time text as the recycled view had it.
				if(message.getCount() == 1) {
					holder.timeText.setText(sx + TextResolver.a(""));
				} else if(message.getCount() == 2) {
					holder.timeText.setText(sx + TextResolver.a(""));
				} else if(message.getCount() == 3) {
					holder.timeText.setText(sx + TextResolver.a(""));
				} else if(message.getCount() == 4) {
					holder.timeText.setText(sx + TextResolver.a(""));
				}
				else if(message.getCount() == 5) {
					holder.timeText.setText(sx + TextResolver.a(""));
				} else if(message.getCount() == 0) {
					holder.timeText.setText(DateUtils.formatWeekday(message.getDescription(), TextResolver.a(""), TextResolver.a("")));
				}

				//记录id
				if(message.getCreateTime() != 0){

					holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
					holder.addressText.setTextColor(Color.parseColor(TextResolver.a("")));
					final ThemeDetailClickListener listener = new ThemeDetailClickListener(message.getCreateTime());

					holder.msgLayout.setOnClickListener(listener);
				}
				else
				{
					holder.addressText.setBackgroundResource(0);
					holder.addressText.setTextColor(Color.parseColor(TextResolver.a("")));
					holder.msgLayout.setOnClickListener(null);
				}
				holder.addressText.setText(message.getCover());
				//显示内容
				holder.doWhatText.setText(message.getContent());
				// The budget is unboxed for this comparison, so a null budget would throw here.
				if(message.getBudget() == 0){
					// 隐藏div
					holder.goldBg.setVisibility(View.GONE);
					holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
					holder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
				}else{
					//金币

					String goldNumStr = String.format(context.getResources().getString(R.string.date_goldNum), "" + message.getBudget().longValue());
					holder.goldNumText.setText(goldNumStr);
					holder.goldBg.setVisibility(View.VISIBLE);
					holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
					holder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
				}
				//距离
				Double strLen = message.getTarget().getDistance(); //距离
				String re = null;
				if(strLen != null && !Double.isNaN(strLen))
				{
					// The raw distance is divided by 1000 before formatting, so 2350 becomes 2.35.
					// A null or NaN distance shows "0.0" instead.
					Double res = strLen / 1000;
					re = GeneralUtils.formatNumber(res);
				}else {
					re = "0.0";
				}
				String distanceStr = String.format(context.getResources().getString(R.string.sponor_distance), re);
				holder.distanceText.setText(distanceStr);

				//约会状态
				if(message.getTarget().getDateState() == 5){
					//显示约会中图标
					holder.statusIcon.setVisibility(View.VISIBLE);
				}else{
					holder.statusIcon.setVisibility(View.GONE);
				}
				//浏览人数
				holder.browseNumText.setText(message.getMinAge() + "");
				//最多显示10人参与
				if(message.getSortOrder() > 10){
					holder.replyNumText.setText(TextResolver.a(""));
				}else{
					holder.replyNumText.setText(message.getSortOrder() + "");
				}
				//评论
				holder.commentsNumText.setText(message.getMaxAge() + "");
				//头像设置
				avatarUrl = GeneralUtils.normalizeScheme(message.getTarget().getHeadUrl());
				holder.headImage.setImageURI(Uri.parse(avatarUrl));
				holder.headImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The target's user id is passed to OthersHomeActivity only through app
						// preferences, because the Intent carries no extras.
						PrefUtils.saveAppLong(TextResolver.a(""), message.getTarget().getUserId());
						Intent intent = new Intent(context , OthersHomeActivity.class);
						context.startActivity(intent);
					}
				});
				// The preference defaults to true. While it stays true, every bind of row 0 posts
				// another message, not just the first.
				boolean flag = PrefUtils.readAppBoolean(TextResolver.a(""), true);
				if(flag && position == 0){
					handler.obtainMessage(1).sendToTarget();
				}
				break;
			case TYPE_THEME:
				List<DateTheme> listThemes = message.getDateThemes();
				// A theme row with a null or empty theme list is hidden rather than removed from
				// the count.
				if(listThemes != null && listThemes.size() > 0){
					convertView.setVisibility(View.VISIBLE);

					// The height keeps a 672:312 width-to-height ratio of the padded width. For
					// example, 1080 px minus a 60 px dp2px(20) gives 1020, and 1020 * 312 / 672 =
					// 473, since the multiply runs before the integer divide.
					themeHolder.container.getLayoutParams().height = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dp2px(20)) * 312/672;

					// A new pager adapter is built on every bind and the pager goes back to page
					// 0, so a recycled carousel never shows the previous row's pages.
					DatePagerAdapter datePageAdapter = new DatePagerAdapter(context,handler,listThemes);
					themeHolder.pager.setAdapter(datePageAdapter);
					themeHolder.pager.setCurrentItem(0);
					int pagerSize = listThemes.size();
					if(pagerSize > 1) {
						themeHolder.dotsLayout.setVisibility(View.VISIBLE);
						// The page change listener is replaced, not added, so only the dots built
						// for this bind respond to swipes.
						themeHolder.pager.setOnPageChangeListener(new DotPageChangeListener(pagerSize, createDots(pagerSize,themeHolder.dotsLayout)));
					} else {
						themeHolder.dotsLayout.setVisibility(View.GONE);
					}

				} else {
					convertView.setVisibility(View.GONE);
				}
				break;
			case TYPE_AD:
				// The ad's title is used as the image URL, its start time as the name and its end
				// time as the description. An empty field leaves the recycled view's previous
				// value.
				final Ad ad = message.getAd();
				if(ad != null){
					convertView.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(ad.getTitle())){
						adHolder.headImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(ad.getTitle())));
					}
					if(!TextUtils.isEmpty(ad.getStartTime())){
						adHolder.nameText.setText(ad.getStartTime());
					}
					if(!TextUtils.isEmpty(ad.getEndTime())){
						adHolder.descriptionText.setText(ad.getEndTime());
					}
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							handler.obtainMessage(37, ad).sendToTarget();
						}
					});
				} else {
					convertView.setVisibility(View.GONE);
				}
				break;
		}
		return convertView;
	}

	/**
	 * Builds one dot per page, with the first marked focused. The returned list is in page order,
	 * which DotPageChangeListener relies on when indexing by page.
	 */
	private List<ImageView> createDots(int count, LinearLayout layout) {
		List<ImageView> imgs = new ArrayList<>();

		// Clearing first stops dots from piling up when a recycled theme row is bound again.
		layout.removeAllViews();

		final int dotWidth = MyApplication.deviceInfo.dp2px(6);
		for (int i = 0; i < count; i++) {
			ImageView img = new ImageView(context);
			if (i == 0) {
				img.setImageResource(R.drawable.home_dot_focused);
			} else {
				img.setImageResource(R.drawable.home_dot_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// These margins are raw pixels, while the dot size comes from dp2px.
			params.setMargins(8, 0, 8, 0);
			params.width = dotWidth;
			params.height = dotWidth;
			img.setLayoutParams(params);
			layout.addView(img);
			imgs.add(img);
		}

		return imgs;
	}

	/** 测量文字的宽度 */
	public float measureText2(TextView textView,String sstring){
		Paint paint = textView.getPaint();
		return paint.measureText(sstring);
	}

	/**
	 * Opens the theme detail screen, passing the theme id as a string extra.
	 */
	class ThemeDetailClickListener implements View.OnClickListener{
		long themeId = 0;
		public ThemeDetailClickListener(long themeId){
			this.themeId = themeId;
		}
		@Override
		public void onClick(View v) {
			ActivityLauncher.startActivityWithExtra(context, DateThemeDetailActivity.class, TextResolver.a(""), "" + themeId);
		}
	}

	/**
	 * A null list keeps the current data but still triggers a redraw.
	 */
	public void setMessages(List<AppointmentMessage> messages){
		if(messages != null)
			this.messages = messages;
		notifyDataSetChanged();
	}
	// 刷新某个item
	public void refreshItem(int position){
		if(messages != null && messages.size() >= (position + 1))
			notifyDataSetChanged();
	}

	/**
	 * Moves the focused dot to the selected page. It relies on the dot list having exactly
	 * dotCount entries, one per pager page, which holds because both come from the same page count
	 * in getView.
	 */
	class DotPageChangeListener implements ViewPager.OnPageChangeListener {
		int dotCount;
		List<ImageView> dots;

		public DotPageChangeListener(int count, List<ImageView> dots) {
			this.dotCount = count;
			this.dots = dots;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The selected dot is set first, then every other dot is reset, so exactly one dot
			// shows as focused after each page change.
			ImageView img = dots.get(position);

			img.setImageResource(R.drawable.home_dot_focused);

			for (int i = 0; i < dotCount; i++) {
				if (i != position) {
					dots.get(i).setImageResource(R.drawable.home_dot_normal);
				}
			}
		}
	}

}
