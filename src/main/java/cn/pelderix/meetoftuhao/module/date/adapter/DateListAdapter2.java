/*
 * Binds a paged list of AppointmentSummary items into a list whose rows each show two items side
 * by side. getCount halves the list size, rounding up, and getView fills a left half from the even
 * flat index and a right half from the next odd index. For each half, the item's getId() value (0,
 * 2 or 3) chooses the background, the status icon map, the status block's top margin and which
 * action button appears. Time, address and title are then filled the same way for every id. Taps
 * and long presses become Handler messages carrying the item, so the code that owns the handler
 * decides what each one does.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;

public class DateListAdapter2 extends BasePageAdapter<AppointmentSummary> {
	
	/**
	 * Half of the device width left after subtracting 20dp, taken from the app-wide ScreenMetrics
	 * in the constructor.
	 */
	private int itemWidth;
	private LayoutInflater inflater;
	private Context context2;
	/**
	 * Display width in pixels, read once in the constructor; getView subtracts 195dp from it to
	 * cap each title's width.
	 */
	int screenWidth;
	/**
	 * Receives every user action as a Message whose what code names the action; this adapter only
	 * sends and never handles them.
	 */
	private Handler handler;

	/**
	 * The page list goes to the base class, and getView reads items back through getPageItem and
	 * pageList, so both halves of a row index into that same list.
	 */
	public DateListAdapter2(Handler handler,Context context, PageList<AppointmentSummary> pageList) {
		super(context, pageList);
		this.handler = handler;
		this.context2 = context;
		inflater = LayoutInflater.from(context);
		
		WindowManager wm = (WindowManager) context.getSystemService(TextResolver.resolve(""));
		screenWidth = wm.getDefaultDisplay().getWidth();
		ScreenMetrics info = MyApplication.deviceInfo;
		// Example: if widthPixels is 1080 and dpToPx(20) returns 60, itemWidth is (1080 - 60) / 2
		// = 510.
		itemWidth = (info.widthPixels - info.dpToPx(20)) / 2;
	}
	
	/**
	 * Every widget state and listener is rewritten on each call, because convertview may be a row
	 * recycled from another position that still shows that row's values.
	 */
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		
		DateItemHolder holder = null;
		// Only a fresh row inflates the layout and runs the findViewById lookups; a recycled row
		// gets its cached holder back from the tag.
		if (convertview == null) {
			convertview = inflater.inflate(R.layout.yh_date_createdatelist_item, null);
			holder = new DateItemHolder();
			holder.outerLayout = (RelativeLayout) convertview
					.findViewById(R.id.createDateList_item_outer_rl);
			
			holder.statusLayout = (LinearLayout) convertview
					.findViewById(R.id.yh_createDateList_item_date_status_Ly);
			holder.statusImage = (ImageView) convertview
					.findViewById(R.id.yh_createDateList_item_date_status_img);
			holder.statusText = (TextView) convertview
					.findViewById(R.id.yh_createDateList_item_date_status_tx);
			
			holder.themeText = (TextView) convertview
					.findViewById(R.id.createDateList_item_theme_tx);
			holder.timeText = (TextView) convertview
					.findViewById(R.id.createDateList_item_time_tx);
			holder.addressText = (TextView) convertview
					.findViewById(R.id.createDateList_item_address_tx);
			
			holder.buttonText = (TextView) convertview
					.findViewById(R.id.createDateList_item_btn_Tx);
			
			holder.buttonLayout = (RelativeLayout) convertview
					.findViewById(R.id.createDateList_item_btn_rl);
			
			holder.msgText =(TextView) convertview.findViewById(R.id.createDateList_item_msg_Tx);
			holder.dateType =(TextView) convertview.findViewById(R.id.yh_createDateList_item_date_type);
			
			holder.rightLayout = (RelativeLayout) convertview
					.findViewById(R.id.createDateList_item_right_rl);
			
			holder.rightStatusLayout = (LinearLayout) convertview
					.findViewById(R.id.yh_createDateList_item_right_date_status_Ly);
			holder.rightStatusImage = (ImageView) convertview
					.findViewById(R.id.yh_createDateList_item_right_date_status_img);
			holder.rightStatusText = (TextView) convertview
					.findViewById(R.id.yh_createDateList_item_right_date_status_tx);
			
			holder.rightThemeText = (TextView) convertview
					.findViewById(R.id.createDateList_item_right_theme_tx);
			holder.rightTimeText = (TextView) convertview
					.findViewById(R.id.createDateList_item_right_time_tx);
			holder.rightAddressText = (TextView) convertview
					.findViewById(R.id.createDateList_item_right_address_tx);
			
			holder.rightButtonText = (TextView) convertview
					.findViewById(R.id.createDateList_item_right_btn_Tx);
			
			holder.rightButtonLayout = (RelativeLayout) convertview
					.findViewById(R.id.createDateList_item_right_btn_rl);
			
			holder.rightMsgText =(TextView) convertview.findViewById(R.id.createDateList_item_right_msg_Tx);
			holder.rightDateType = (TextView) convertview.findViewById(R.id.yh_createDateList_item_right_date_type);
			// Storing the holder on the row view is what lets the else branch skip the lookups
			// when the row is reused.
			convertview.setTag(holder);
		}else{
			holder  = (DateItemHolder) convertview.getTag();
		}
		// each row shows two items: left at position * 2, right at position * 2 + 1
		final int itemIndex = position * 2;
		// The status colour is reset before the id branches; id 0 with highlight flag 1 later
		// turns it yellow, and without this reset a recycled row would stay yellow.
		holder.statusText.setTextColor(Color.parseColor(TextResolver.resolve("")));
		// When the item has no message, the type label is not rewritten.
		if (getPageItem(itemIndex).getMessage() != null){
			holder.dateType.setText(getPageItem(itemIndex).getMessage().getTypeName());
		}
		// The three id branches differ in icon map (categoryIconsAlt for 0, categoryPressedIcons
		// for 2 and 3), status block top margin (20, 34 and 48 dp) and button behaviour.
		if (getPageItem(itemIndex).getId() == 0) {
			holder.outerLayout.setBackgroundColor(Color
					.parseColor(TextResolver.resolve("")));
			// A new LayoutParams is built on every bind, so the margin chosen for one id never
			// carries over to a recycled row with another id.
			RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp_top.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
			holder.statusLayout.setLayoutParams(lp_top);
			
			holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(itemIndex).getMessage().getCategory()));
			if (getPageItem(itemIndex).getMessage().getHighlightFlag() == 1) {
				holder.statusText.setText(TextResolver.resolve(""));
				holder.statusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
			} else {
				holder.statusText.setText(TextResolver.resolve(""));
			}
			
			holder.msgText.setVisibility(View.GONE);
			// A positive state shows its number in msgText and a confirm button that sends message
			// 33; zero or a negative state hides both.
			if (getPageItem(itemIndex).getState() > 0) {
				holder.msgText.setVisibility(View.VISIBLE);
				// Concatenating with an empty literal turns the int state into text, for example 3
				// becomes "3".
				holder.msgText.setText(getPageItem(itemIndex).getState() + "");
				
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(TextResolver.resolve(""));
				holder.buttonText.setTextColor(Color.parseColor(TextResolver.resolve("")));
				holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
				// The listener is set again on each bind, so after recycling it points at this
				// row's current left index.
				holder.buttonLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// obtainMessage(what, obj) followed by sendToTarget queues the message on
						// the handler's looper; obj is the item looked up at click time, not at
						// bind time.
						handler.obtainMessage(33, getPageItem(itemIndex)).sendToTarget();

					}
				});

			} else {
				holder.buttonLayout.setVisibility(View.GONE);
				holder.msgText.setVisibility(View.GONE);
			}
			
			holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {  
			                @Override  
			                public boolean onLongClick(View v) {
			                	handler.obtainMessage(37, getPageItem(itemIndex)).sendToTarget();
			                    return true;  
			                }
			              });
			
			
		} else if (getPageItem(itemIndex).getId() == 2) {

			holder.outerLayout.setBackgroundColor(Color
					.parseColor(TextResolver.resolve("")));
			RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp_top.setMargins(MyApplication.deviceInfo.dpToPx(13),MyApplication.deviceInfo.dpToPx(34), 0, 0);
			holder.statusLayout.setLayoutParams(lp_top);

			holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(itemIndex).getMessage()
					.getCategory()));
			holder.statusText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			holder.statusText.setText(TextResolver.resolve(""));

			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.msgText.setVisibility(View.GONE);

			// An extra value of 1 hides the button; any other value shows it, wired to message 51.
			if (getPageItem(itemIndex).getExtra() == 1) {
				holder.buttonLayout.setVisibility(View.GONE);
			} else {
				holder.buttonLayout.setVisibility(View.VISIBLE);
				holder.buttonText.setText(TextResolver.resolve(""));
				holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
				holder.buttonLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						handler.obtainMessage(51, getPageItem(itemIndex)).sendToTarget();
						
					}
				});
			}

		}else if(getPageItem(itemIndex).getId() == 3){
			holder.outerLayout.setBackgroundColor(Color
					.parseColor(TextResolver.resolve("")));
			RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp_top.setMargins(MyApplication.deviceInfo.dpToPx(13),MyApplication.deviceInfo.dpToPx(48), 0, 0);
			holder.statusLayout.setLayoutParams(lp_top);

			holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(itemIndex).getMessage()
					.getCategory()));
			holder.statusText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			holder.statusText.setText(TextResolver.resolve(""));
			
			holder.buttonLayout.setVisibility(View.VISIBLE);
			holder.buttonText.setText(TextResolver.resolve(""));
			holder.buttonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
			holder.buttonText.setBackgroundResource(R.drawable.initiate_list_button_right);
			holder.buttonLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e(TextResolver.resolve(""), TextResolver.resolve(""));
					// Message 52 alone also carries the flat list index in arg1 (arg2 is 0), which
					// is position * 2 for the left half, not the row position.
					handler.obtainMessage(52, itemIndex,0, getPageItem(itemIndex)).sendToTarget();
					
				}
			});
			
			holder.msgText.setVisibility(View.GONE);
		}
		String timeStr = "";
		// formatWeekday with a null third argument gives the base time text; pay types 1 to 5
		// append their own suffix, while pay type 0 replaces the text with a second formatWeekday
		// call that passes a third argument.
		timeStr = DateUtils.formatWeekday(getPageItem(itemIndex).getMessage().getTime(),TextResolver.resolve(""), null);
		if (getPageItem(itemIndex).getMessage().getPayType() == 1) {
			holder.timeText.setText(timeStr+ TextResolver.resolve(""));
		}else if(getPageItem(itemIndex).getMessage().getPayType() == 2){
			holder.timeText.setText(timeStr+ TextResolver.resolve(""));
		}else if(getPageItem(itemIndex).getMessage().getPayType() == 3){
			holder.timeText.setText(timeStr+ TextResolver.resolve(""));
		}else if(getPageItem(itemIndex).getMessage().getPayType() == 4){
			holder.timeText.setText(timeStr+ TextResolver.resolve(""));
		}else if(getPageItem(itemIndex).getMessage().getPayType() == 5){
			holder.timeText.setText(timeStr + TextResolver.resolve(""));
		}else if(getPageItem(itemIndex).getMessage().getPayType() == 0){
			holder.timeText.setText(DateUtils.formatWeekday(getPageItem(itemIndex).getMessage().getTime(),TextResolver.resolve(""), TextResolver.resolve("")));
		}
		
		// A non-zero place id gets the address background drawable and one colour; zero clears the
		// background with resource 0 and uses another colour.
		if (getPageItem(itemIndex).getMessage().getPlaceId() != 0) {
			holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
		}else{
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
		}
		holder.addressText.setText(getPageItem(itemIndex).getMessage().getAddress());
		
		holder.themeText.setText(getPageItem(itemIndex).getMessage().getTitle());
		// Example: with screenWidth 1080 and dpToPx(195) returning 585, the title is capped at 495
		// px.
		holder.themeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));
		
		// Tapping anywhere on the left half sends message 36 for every id.
		holder.outerLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handler.obtainMessage(36, getPageItem(itemIndex)).sendToTarget();
			}
		});
		
		holder.outerLayout.setOnLongClickListener(new View.OnLongClickListener() {  
            @Override  
            public boolean onLongClick(View v) {
            		// Only ids 0 and 3 send message 50. Returning false leaves the long press
            		// unconsumed, so the view can still deliver its normal click on release.
            		if (getPageItem(itemIndex).getId() == 0||getPageItem(itemIndex).getId() == 3) {
                      handler.obtainMessage(50, getPageItem(itemIndex)).sendToTarget();
            		}
            		
            		return false;
            }
          });
		
		
		// The right half repeats the left-half binding against rightItemIndex and the right*
		// views, with the same id branches, margins, buttons and message codes.
		final int rightItemIndex = itemIndex + 1;
		// On the last row of an odd-sized list there is no right item; INVISIBLE rather than GONE
		// keeps its space, so the left half keeps its width.
		if (rightItemIndex >= pageList.size()) {
			holder.rightLayout.setVisibility(View.INVISIBLE);
		} else {
			// The right half is shown again explicitly, because a recycled view may come from a
			// last row where it was hidden.
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			if (getPageItem(rightItemIndex).getMessage() != null){
			holder.rightDateType.setText(getPageItem(rightItemIndex).getMessage().getTypeName());
			}
			if (getPageItem(rightItemIndex).getId() == 0) {
				holder.rightLayout.setBackgroundColor(Color.parseColor(TextResolver.resolve("")));
				RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp_top.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
				holder.rightStatusLayout.setLayoutParams(lp_top);
				
				holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(rightItemIndex).getMessage().getCategory()));
				if (getPageItem(rightItemIndex).getMessage().getHighlightFlag() == 1) {
					holder.rightStatusText.setText(TextResolver.resolve(""));
					holder.rightStatusText.setTextColor(context2.getResources().getColor(R.color.default_yellow));
				} else {
					holder.rightStatusText.setText(TextResolver.resolve(""));
				}
				
				holder.rightMsgText.setVisibility(View.GONE);
				// Same rule as the left half: a positive state shows its count and a button for
				// message 33; otherwise both are hidden.
				if (getPageItem(rightItemIndex).getState() > 0) {
					holder.rightMsgText.setVisibility(View.VISIBLE);
					holder.rightMsgText.setText(getPageItem(rightItemIndex).getState() + "");
					
					holder.rightButtonLayout.setVisibility(View.VISIBLE);
					holder.rightButtonText.setText(TextResolver.resolve(""));
					holder.rightButtonText.setTextColor(Color.parseColor(TextResolver.resolve("")));
					holder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_sure);
					holder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							handler.obtainMessage(33, getPageItem(rightItemIndex)).sendToTarget();

						}
					});

				} else {
					holder.rightButtonLayout.setVisibility(View.GONE);
					holder.rightMsgText.setVisibility(View.GONE);
				}
				
				holder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {  
		                @Override  
		                public boolean onLongClick(View v) {
		                	handler.obtainMessage(37, getPageItem(rightItemIndex)).sendToTarget();
		                    return true;  
		                }
		              });
				
			} else if (getPageItem(rightItemIndex).getId() == 2) {
				holder.rightLayout.setBackgroundColor(Color
						.parseColor(TextResolver.resolve("")));
				RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp_top.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
				holder.rightStatusLayout.setLayoutParams(lp_top);

				holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(rightItemIndex)
						.getMessage().getCategory()));
				holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.resolve("")));
				holder.rightStatusText.setText(TextResolver.resolve(""));

				holder.rightButtonLayout.setVisibility(View.VISIBLE);
				holder.rightMsgText.setVisibility(View.GONE);

				// An extra value of 1 hides the right button, matching the left-half rule for id
				// 2.
				if (getPageItem(rightItemIndex).getExtra() == 1) {
					holder.rightButtonLayout.setVisibility(View.GONE);
				} else {
					holder.rightButtonLayout.setVisibility(View.VISIBLE);
					holder.rightButtonText.setText(TextResolver.resolve(""));
					holder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
					holder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							handler.obtainMessage(51, getPageItem(rightItemIndex)).sendToTarget();
						}
					});
				}
			}else if(getPageItem(rightItemIndex).getId() == 3){
				holder.rightLayout.setBackgroundColor(Color
						.parseColor(TextResolver.resolve("")));
				RelativeLayout.LayoutParams lp_top = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp_top.setMargins(MyApplication.deviceInfo.dpToPx(13),MyApplication.deviceInfo.dpToPx(48), 0, 0);
				holder.rightStatusLayout.setLayoutParams(lp_top);

				holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(rightItemIndex).getMessage()
						.getCategory()));
				holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.resolve("")));
				holder.rightStatusText.setText(TextResolver.resolve(""));
				
				holder.rightButtonLayout.setVisibility(View.VISIBLE);
				holder.rightButtonText.setText(TextResolver.resolve(""));
				holder.rightButtonText.setTextColor(context2.getResources().getColor(R.color.subject_color));
				holder.rightButtonText.setBackgroundResource(R.drawable.initiate_list_button_right);
				holder.rightButtonLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e(TextResolver.resolve(""), TextResolver.resolve(""));
						
						// Here arg1 is rightItemIndex, always odd, so the receiver can tell which
						// of the two items was pressed.
						handler.obtainMessage(52, rightItemIndex,0,  getPageItem(rightItemIndex)).sendToTarget();
						
					}
				});
				holder.rightMsgText.setVisibility(View.GONE);
			}
			String rightTime = "";
			// Pay type picks the time suffix exactly as for the left half, with pay type 0 using
			// the alternate formatWeekday call.
			rightTime = DateUtils.formatWeekday(getPageItem(rightItemIndex).getMessage().getTime(),TextResolver.resolve(""), null);
			if (getPageItem(rightItemIndex).getMessage().getPayType() == 1) {
				holder.rightTimeText.setText(rightTime + TextResolver.resolve(""));
			}else if(getPageItem(rightItemIndex).getMessage().getPayType() == 2){
				holder.rightTimeText.setText(rightTime + TextResolver.resolve(""));
			}else if(getPageItem(rightItemIndex).getMessage().getPayType() == 3){
				holder.rightTimeText.setText(rightTime + TextResolver.resolve(""));
			}else if(getPageItem(rightItemIndex).getMessage().getPayType() == 4){
				holder.rightTimeText.setText(rightTime + TextResolver.resolve(""));
			}else if(getPageItem(rightItemIndex).getMessage().getPayType() == 5){
				holder.rightTimeText.setText(rightTime + TextResolver.resolve(""));
			}else if(getPageItem(rightItemIndex).getMessage().getPayType() == 0){
				holder.rightTimeText.setText(DateUtils.formatWeekday(getPageItem(rightItemIndex).getMessage().getTime(),TextResolver.resolve(""), TextResolver.resolve("")));
			}
			
			if (getPageItem(rightItemIndex).getMessage().getPlaceId() != 0) {
				holder.rightAddressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
				holder.rightAddressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			}else{
				holder.rightAddressText.setBackgroundResource(0);
				holder.rightAddressText.setTextColor(Color.parseColor(TextResolver.resolve("")));
			}
			
			holder.rightAddressText.setText(getPageItem(rightItemIndex).getMessage().getAddress());
			
			holder.rightThemeText.setText(getPageItem(rightItemIndex).getMessage().getTitle());
			// Uses the same 195dp cap as the left title, so both halves share one maximum width.
			holder.rightThemeText.setMaxWidth(screenWidth - MyApplication.deviceInfo.dpToPx(195));
			
			holder.rightLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handler.obtainMessage(36, getPageItem(rightItemIndex)).sendToTarget();
				}
			});
			
			holder.rightLayout.setOnLongClickListener(new View.OnLongClickListener() {  
		                @Override  
		                public boolean onLongClick(View v) {
		                        // Long press sends message 50 only for ids 0 and 3 and, as on the
		                        // left, returns false.
		                        if (getPageItem(rightItemIndex).getId() == 0||getPageItem(rightItemIndex).getId() == 3) {
		                                handler.obtainMessage(50, getPageItem(rightItemIndex)).sendToTarget();
		                        }
		                        
		                        return false;
		                }
		              });
		
		}


		// The same row view serves both items, so the caller gets one view per pair.
		return convertview;
	}
	
	/**
	 * Each row holds two items, so the count rounds up: 5 items give (5 + 1) / 2 = 3 rows, and row
	 * 2's right index 5 equals the size, so that half is hidden.
	 */
	@Override
	public int getCount() {
		
		return ((pageList.size() + 1) / 2);
	}

	@Override
	public String getRequestUrl() {
		// The URL for loading pages comes from the page list itself, not from this adapter.
		return getPageList().requestUrl;
	}

	@Override
	public String getItemKey(AppointmentSummary t) {
		// Returns null for every item, so no per-item key is supplied.
		return null;
	}

	@Override
	public String getEmptyMessage() {
		// The text shown for an empty list is produced by TextResolver.
		return TextResolver.resolve("");
	}
	
	/**
	 * Caches the child views of one inflated row; fields without the right prefix belong to the
	 * left item, and each right* field mirrors one of them.
	 */
	public class DateItemHolder {

		RelativeLayout outerLayout;

		LinearLayout statusLayout;
		ImageView statusImage;
		TextView statusText;

		TextView themeText;
		TextView timeText;
		TextView addressText;

		TextView buttonText;
		RelativeLayout buttonLayout;
		
		TextView msgText;
		TextView dateType;

		RelativeLayout rightLayout;

		LinearLayout rightStatusLayout;
		ImageView rightStatusImage;
		TextView rightStatusText;

		TextView rightThemeText;
		TextView rightTimeText;
		TextView rightAddressText;
		

		TextView rightButtonText;
		RelativeLayout rightButtonLayout;
		
		TextView rightMsgText;
		TextView rightDateType;

	}
}
