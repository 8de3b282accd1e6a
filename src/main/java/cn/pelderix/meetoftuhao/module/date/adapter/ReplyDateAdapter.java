/*
 * Binds a paged list of appointment items into a two-column list, where each row shows the item at
 * an even index on the left and the next item on the right. getView inflates or reuses a row. For
 * each side it picks the status block's margin, icon set, texts and colors from the item's status,
 * formats the time from the item's time type, and styles the address by whether a place id is set.
 * No action is carried out here: clicks, long presses and the confirm and miss buttons each post a
 * Message to the supplied handler, with code 10, 11, 35 or 50 and the item as obj. Each row has
 * one confirm/miss button pair that both sides share, so the right side is bound after the left
 * and gives way to a left item in status 8.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.AppointmentItem;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.prefs.Logger;

public class ReplyDateAdapter extends BasePageAdapter<AppointmentItem> {
    /**
     * Created once in the constructor and reused to inflate every new row view.
     */
    private LayoutInflater inflater;
    /**
     * Receives every user action from the rows as a Message whose what is 10, 11, 35 or 50 and
     * whose obj is the AppointmentItem that was acted on; the code that owns the handler decides
     * what each code does.
     */
    private Handler handler;
    /**
     * Display width in pixels, read once at construction, so a later rotation does not update it.
     */
    int screenWidth;
    /**
     * Kept so getView can resolve the subject_color resource while binding.
     */
    private Context context4;
    /**
     * The base adapter receives the context and page list, which getPageItem and pageList in
     * getView rely on; the handler must be non-null because every listener posts to it.
     */
    public ReplyDateAdapter(Handler handler, Context context, PageList<AppointmentItem> pageList) {
        super(context, pageList);
        this.handler = handler;
        this.context4=context;
        inflater = LayoutInflater.from(context);
        // The service name is decoded by TextResolver, and the cast means the decoded name has to
        // yield a WindowManager or construction fails with a ClassCastException.
        WindowManager wm = (WindowManager) context
                .getSystemService(TextResolver.decode(""));
        screenWidth = wm.getDefaultDisplay().getWidth();
    }
    /**
     * Caches the view lookups for one row and is stored as the row's tag. Fields with no right
     * prefix belong to the left item, except buttonLayout, confirmButton and missButton, which
     * have no right counterparts and serve both sides.
     */
    public class ViewHolder{
        RelativeLayout outerLayout;
        TextView theme;
        TextView time;
        TextView address;
        TextView confirmButton;
        TextView missButton;
        LinearLayout buttonLayout;
        TextView type;
        LinearLayout statusLayout;
        ImageView statusImage;
        TextView statusText;

        RelativeLayout rightLayout;
        TextView rightTheme;
        TextView rightTime;
        TextView rightAddress;
        TextView rightType;
        LinearLayout rightStatusLayout;
        ImageView rightStatusImage;
        TextView rightStatusText;
    }
    /**
     * Row position p shows items 2p and 2p+1, so row 2 shows items 4 and 5. A recycled convertView
     * keeps every property set for the row it last showed. Any property a branch here leaves unset
     * therefore carries over from that earlier row, and each change to one branch has to be
     * mirrored in its siblings.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            // Inflating with a null parent means the root's layout attributes from XML are not
            // applied; the ListView gives the row default layout params instead.
            convertView = inflater.inflate(R.layout.yh_date_replydatelist_item,
                    null);
            holder = new ViewHolder();
            holder.outerLayout = (RelativeLayout) convertView.findViewById(R.id.replydateList_item_outer_rl);
            holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.yh_replydateList_item_date_status_Ly);
            holder.statusImage = (ImageView) convertView.findViewById(R.id.yh_replydateList_item_date_status_img);
            holder.statusText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_status_tx);

            holder.theme = (TextView) convertView.findViewById(R.id.replydateList_item_theme_tx);
            holder.time = (TextView) convertView.findViewById(R.id.replydateList_item_time_tx);
            holder.address = (TextView) convertView.findViewById(R.id.replydateList_item_address_tx);
            holder.confirmButton = (TextView) convertView.findViewById(R.id.replydateList_item_confirm_am_tx);
            holder.missButton = (TextView) convertView.findViewById(R.id.replydateList_item_miss_am_tx);
            holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.replydateList_item_btn_ll);
            holder.type = (TextView) convertView.findViewById(R.id.yh_replydateList_item_date_type);

            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.replydateList_item_right_rl);
            holder.rightStatusLayout = (LinearLayout) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_Ly);
            holder.rightStatusImage = (ImageView) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_img);
            holder.rightStatusText = (TextView) convertView.findViewById(R.id.yh_replydateList_item_right_date_status_tx);
            holder.rightTheme = (TextView) convertView.findViewById(R.id.replydateList_item_right_theme_tx);
            holder.rightTime = (TextView) convertView.findViewById(R.id.replydateList_item_right_time_tx);
            holder.rightAddress = (TextView) convertView.findViewById(R.id.replydateList_item_right_address_tx);
            holder.rightType = (TextView) convertView.findViewById(R.id.yh_replydateList_item_right_date_type);
            // The tag links the holder to the view so the else branch below can recover it without
            // repeating the findViewById calls.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //==========================左边item===================================================//
        if(getPageItem(position*2).getDate()!=null){
            holder.rightType.setVisibility(View.VISIBLE);
            holder.type.setText(getPageItem(position*2).getDate().getTypeName());
        }else{
            holder.rightType.setVisibility(View.GONE);
        }
        // Status picks the block's top margin: 20dp for statuses 0, 5 and 8, 34dp for 1, and 48dp
        // for 3, 4 and 9. Statuses 0, 1, 5 and 8 take icons from categoryIconsAlt and statuses 3,
        // 4 and 9 from categoryPressedIcons, both keyed by the date's category. Any other status
        // value matches no branch, so the status block keeps its recycled state.
        if (getPageItem(position*2).getStatus() == 0) {
            // A fresh LayoutParams is built on every bind, so whatever margin the recycled view
            // held is fully replaced; only the top margin differs between statuses, while the left
            // margin is always 13dp.
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            holder.statusLayout.setLayoutParams(params1);
            // The icon lookup calls getDate().getCategory(), so every status branch requires the
            // item's date to be non-null.
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2).getDate().getCategory()));
            holder.statusText.setText(TextResolver.decode(""));
            holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));
            // Hiding buttonLayout hides both buttons at once, so for status 0 neither
            // confirmButton nor missButton needs to be touched.
            holder.buttonLayout.setVisibility(View.GONE);
        }else if(getPageItem(position*2).getStatus() == 1){
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
            holder.statusLayout.setLayoutParams(params1);
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2).getDate().getCategory()));
            holder.statusText.setText(TextResolver.decode(""));
            holder.statusText.setTextColor(context4.getResources().getColor(R.color.subject_color));
            holder.buttonLayout.setVisibility(View.GONE);
        }else if(getPageItem(position*2).getStatus() == 3){
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            holder.statusLayout.setLayoutParams(params1);
            holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position*2).getDate().getCategory()));
            holder.statusText.setText(TextResolver.decode(""));
            holder.statusText.setTextColor(Color.parseColor(TextResolver.decode("")));

            // Status 3 turns the confirm button into a plain label: its listener is removed,
            // background resource 0 clears the drawable, and the miss button is hidden.
            holder.confirmButton.setText(TextResolver.decode(""));
            holder.confirmButton.setOnClickListener(null);
            holder.confirmButton.setTextColor(Color.parseColor(TextResolver.decode("")));
            holder.confirmButton.setBackgroundResource(0);
            holder.missButton.setVisibility(View.GONE);
        }else if(getPageItem(position*2).getStatus() == 4){
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            holder.statusLayout.setLayoutParams(params1);
            holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position*2).getDate().getCategory()));
            holder.statusText.setText(TextResolver.decode(""));
            holder.statusText.setTextColor(Color.parseColor(TextResolver.decode("")));
            holder.buttonLayout.setVisibility(View.GONE);
        }else if(getPageItem(position*2).getStatus() == 5){
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            holder.statusLayout.setLayoutParams(params1);
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2).getDate().getCategory()));
            holder.statusText.setText(TextResolver.decode(""));
            holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));
            holder.buttonLayout.setVisibility(View.GONE);
        }else if(getPageItem(position*2).getStatus() == 8){
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
            holder.statusLayout.setLayoutParams(params1);
            holder.statusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2).getDate().getCategory()));
            holder.statusText.setText(TextResolver.decode(""));
            holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));
            holder.confirmButton.setText(TextResolver.decode(""));
            holder.missButton.setText(TextResolver.decode(""));
            holder.confirmButton.setTextColor(Color.parseColor(TextResolver.decode("")));
            holder.missButton.setTextColor(context4.getResources().getColor(R.color.subject_color));
            holder.confirmButton.setBackgroundResource(R.drawable.manage_btn_green);
            holder.missButton.setBackgroundResource(R.drawable.manage_btn_white);
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.missButton.setVisibility(View.VISIBLE);
            // Listeners are created on each bind so they capture this row's position. Confirm
            // posts code 10 and miss posts code 11, each with the left item.
            holder.confirmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is looked up again when the click happens, not at bind time, so if
                    // the page list changes in between, the message carries whichever item then
                    // sits at index position*2.
                    handler.obtainMessage(10,getPageItem(position*2)).sendToTarget();
                }
            });
            holder.missButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.obtainMessage(11,getPageItem(position*2)).sendToTarget();
                }
            });
        }
        else if(getPageItem(position*2).getStatus() == 9){
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
            holder.statusLayout.setLayoutParams(params1);
            holder.statusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position*2).getDate().getCategory()));
            holder.statusText.setText(TextResolver.decode(""));
            holder.statusText.setTextColor(Color.parseColor(TextResolver.decode("")));
            holder.confirmButton.setText(TextResolver.decode(""));
            holder.confirmButton.setBackgroundResource(0);
            holder.confirmButton.setOnClickListener(null);
            holder.confirmButton.setTextColor(Color.parseColor(TextResolver.decode("")));
            holder.missButton.setVisibility(View.GONE);
        }
        // For time types 1 to 5 the text is this weekday-formatted string plus a suffix that
        // depends on the type. Type 0 replaces it with a second formatWeekday call that is given
        // two patterns. Any other type leaves the time text from the recycled row.
        String timeString = DateUtils.formatWeekday(getPageItem(position*2).getDate().getTime(), TextResolver.decode(""), null);
        Logger.log(TextResolver.decode(""), TextResolver.decode("")+ timeString);
        if (getPageItem(position*2).getDate().getTimeType() == 1) {
            holder.time.setText(timeString + TextResolver.decode(""));
        } else if (getPageItem(position*2).getDate().getTimeType() == 2) {
            holder.time.setText(timeString + TextResolver.decode(""));
        } else if (getPageItem(position*2).getDate().getTimeType() == 3) {
            holder.time.setText(timeString + TextResolver.decode(""));
        } else if (getPageItem(position*2).getDate().getTimeType() == 4) {
            holder.time.setText(timeString + TextResolver.decode(""));
        } else if (getPageItem(position*2).getDate().getTimeType() == 5) {
            holder.time.setText(timeString + TextResolver.decode(""));
        } else if (getPageItem(position*2).getDate().getTimeType() == 0) {
            holder.time.setText(DateUtils.formatWeekday(getPageItem(position*2).getDate().getTime(), TextResolver.decode(""), TextResolver.decode("")));
        }
        // A non-zero placeId gets the address background drawable and one text color. Zero clears
        // the background with resource 0 and uses another color, so both branches fully reset the
        // recycled styling.
        if (getPageItem(position*2).getDate().getPlaceId() != 0) {
            holder.address.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
            holder.address.setTextColor(Color.parseColor(TextResolver.decode("")));
        } else {
            holder.address.setBackgroundResource(0);
            holder.address.setTextColor(Color.parseColor(TextResolver.decode("")));
        }
        holder.address.setText(getPageItem(position*2).getDate().getAddress());
        holder.theme.setText(getPageItem(position*2).getDate().getTheme());
        // A plain tap on the left cell posts code 35 with the left item, whatever its status.
        holder.outerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.obtainMessage(35,getPageItem(position*2)).sendToTarget();
            }
        });
        // A long press posts code 50 only for statuses 0, 4 and 5; every other status ignores it.
        holder.outerLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                switch (getPageItem(position*2).getStatus()) {
                case 0:
                case 4:
                case 5:
                    handler.obtainMessage(50,getPageItem(position*2)).sendToTarget();;
                    break;
                default:
                    break;
            }
                // Returning false leaves the long press unconsumed, so the view's ordinary click
                // can still fire when the finger lifts and post code 35 as well.
                return false;
            }
        });
        //======================================右边item===============================================//
        if (position*2+1 >= pageList.size()) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }else{
            // Visibility is set back explicitly because the recycled row may be one whose right
            // cell was hidden above.
            holder.rightLayout.setVisibility(View.VISIBLE);
            // When a right item exists, rightType's visibility is set again here, which replaces
            // whatever the left pass above set on it.
            if(getPageItem(position*2+1).getDate()!=null){
                holder.rightType.setVisibility(View.VISIBLE);
                holder.rightType.setText(getPageItem(position*2+1).getDate().getTypeName());
            }else{
                holder.rightType.setVisibility(View.GONE);
            }
            // The right chain uses the same margins and icon sets per status as the left chain,
            // applied to the right-hand status views.
            if (getPageItem(position*2+1).getStatus() == 0) {
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
                holder.rightStatusLayout.setLayoutParams(params1);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2+1).getDate().getCategory()));
                holder.rightStatusText.setText(TextResolver.decode(""));
            }else if(getPageItem(position*2+1).getStatus() == 1){
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(34), 0, 0);
                holder.rightStatusLayout.setLayoutParams(params1);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2+1).getDate().getCategory()));
                holder.rightStatusText.setText(TextResolver.decode(""));
                holder.rightStatusText.setTextColor(context4.getResources().getColor(R.color.subject_color));

            }else if(getPageItem(position*2+1).getStatus() == 3){
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
                holder.rightStatusLayout.setLayoutParams(params1);
                holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position*2+1).getDate().getCategory()));
                holder.rightStatusText.setText(TextResolver.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));

                // The confirm button is shared, so a right item in status 3 would otherwise wipe
                // the active buttons the left pass just bound for a status-8 item.
                if (getPageItem(position*2).getStatus() != 8) {// 左边待处理时保留它的按钮
                    holder.confirmButton.setText(TextResolver.decode(""));
                    holder.confirmButton.setOnClickListener(null);
                    holder.confirmButton.setTextColor(Color.parseColor(TextResolver.decode("")));
                    holder.confirmButton.setBackgroundResource(0);
                    holder.missButton.setVisibility(View.GONE);
                }
            }else if(getPageItem(position*2+1).getStatus() == 4){
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
                holder.rightStatusLayout.setLayoutParams(params1);
                holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position*2+1).getDate().getCategory()));
                holder.rightStatusText.setText(TextResolver.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));
                // Same rule as for status 3: hiding the shared buttonLayout is skipped when the
                // left item is in status 8, so its buttons stay usable.
                if (getPageItem(position*2).getStatus() != 8) {
                    holder.buttonLayout.setVisibility(View.GONE);
                }
            }else if(getPageItem(position*2+1).getStatus() == 5){
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
                holder.rightStatusLayout.setLayoutParams(params1);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2+1).getDate().getCategory()));
                holder.rightStatusText.setText(TextResolver.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));
                if (getPageItem(position*2).getStatus() != 8) {
                    holder.buttonLayout.setVisibility(View.GONE);
                }
            }else if(getPageItem(position*2+1).getStatus() == 8){
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(20), 0, 0);
                holder.rightStatusLayout.setLayoutParams(params1);
                holder.rightStatusImage.setImageResource(MyApplication.categoryIconsAlt.get(getPageItem(position*2+1).getDate().getCategory()));
                holder.rightStatusText.setText(TextResolver.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));
                holder.confirmButton.setText(TextResolver.decode(""));
                holder.missButton.setText(TextResolver.decode(""));
                holder.confirmButton.setTextColor(Color.parseColor(TextResolver.decode("")));
                holder.missButton.setTextColor(context4.getResources().getColor(R.color.subject_color));
                holder.confirmButton.setBackgroundResource(R.drawable.manage_btn_green);
                holder.missButton.setBackgroundResource(R.drawable.manage_btn_white);
                holder.buttonLayout.setVisibility(View.VISIBLE);
                holder.missButton.setVisibility(View.VISIBLE);
                holder.confirmButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.obtainMessage(10,getPageItem(position*2+1)).sendToTarget();
                    }
                });
                // Miss posts code 11 with the right item, mirroring the left side's pair of codes
                // 10 and 11.
                holder.missButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.obtainMessage(11,getPageItem(position*2+1)).sendToTarget();
                    }
                });
            }
            else if(getPageItem(position*2+1).getStatus() == 9){
                LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                params1.setMargins(MyApplication.deviceInfo.dpToPx(13), MyApplication.deviceInfo.dpToPx(48), 0, 0);
                holder.rightStatusLayout.setLayoutParams(params1);
                holder.rightStatusImage.setImageResource(MyApplication.categoryPressedIcons.get(getPageItem(position*2+1).getDate().getCategory()));
                holder.rightStatusText.setText(TextResolver.decode(""));
                holder.rightStatusText.setTextColor(Color.parseColor(TextResolver.decode("")));
                // As with status 3, the shared confirm button is turned into a label only when the
                // left item does not need it for status 8.
                if (getPageItem(position*2).getStatus() != 8) {
                    holder.confirmButton.setText(TextResolver.decode(""));
                    holder.confirmButton.setBackgroundResource(0);
                    holder.confirmButton.setOnClickListener(null);
                    holder.confirmButton.setTextColor(Color.parseColor(TextResolver.decode("")));
                    holder.missButton.setVisibility(View.GONE);
                }
            }
            // Time formatting follows the same type-to-suffix rules as the left side, applied to
            // the right item and rightTime.
            String timeString2 = DateUtils.formatWeekday(getPageItem(position*2+1).getDate().getTime(), TextResolver.decode(""), null);
            Logger.log(TextResolver.decode(""), TextResolver.decode("")+ timeString2);
            if (getPageItem(position*2+1).getDate().getTimeType() == 1) {
                holder.rightTime.setText(timeString2 + TextResolver.decode(""));
            } else if (getPageItem(position*2+1).getDate().getTimeType() == 2) {
                holder.rightTime.setText(timeString2 + TextResolver.decode(""));
            } else if (getPageItem(position*2+1).getDate().getTimeType() == 3) {
                holder.rightTime.setText(timeString2 + TextResolver.decode(""));
            } else if (getPageItem(position*2+1).getDate().getTimeType() == 4) {
                holder.rightTime.setText(timeString2 + TextResolver.decode(""));
            } else if (getPageItem(position*2+1).getDate().getTimeType() == 5) {
                holder.rightTime.setText(timeString2 + TextResolver.decode(""));
            } else if (getPageItem(position*2+1).getDate().getTimeType() == 0) {
                holder.rightTime.setText(DateUtils.formatWeekday(getPageItem(position*2+1).getDate().getTime(), TextResolver.decode(""), TextResolver.decode("")));
            }
            // Address styling for the right cell follows the same placeId rule as the left,
            // including the reset to no background for zero.
            if (getPageItem(position*2+1).getDate().getPlaceId() != 0) {
                holder.rightAddress.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                holder.rightAddress.setTextColor(Color.parseColor(TextResolver.decode("")));
            } else {
                holder.rightAddress.setBackgroundResource(0);
                holder.rightAddress.setTextColor(Color.parseColor(TextResolver.decode("")));
            }
            holder.rightAddress.setText(getPageItem(position*2+1).getDate().getAddress());
            holder.rightTheme.setText(getPageItem(position*2+1).getDate().getTheme());

            // Tapping the right cell posts code 35 with the right item, whatever its status.
            holder.rightLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.obtainMessage(35,getPageItem(position*2+1)).sendToTarget();
                }
            });
            // As on the left, only statuses 0, 4 and 5 post code 50. Returning false lets the
            // ordinary click follow.
            holder.rightLayout.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    switch (getPageItem(position*2+1).getStatus()) {
                    case 0:
                    case 4:
                    case 5:
                        handler.obtainMessage(50,getPageItem(position*2+1)).sendToTarget();;
                        break;
                    default:
                        break;
                    }
                    return false;
                }
            });
        }
        return convertView;
    }
    // each row shows two items, left and right
    @Override
    public int getCount() {
        // Rounds up so an odd last item still gets a row: 4 items give 2 rows, 5 give 3, and an
        // empty list gives 0.
        return (pageList.size()+1)/2;
    }
    @Override
    public String getRequestUrl() {
        // Returns the url field stored on the page list.
        return getPageList().url;
    }
    @Override
    public String getEmptyMessage() {
        // The text shown for an empty list comes from TextResolver.
        return TextResolver.decode("");
    }
    @Override
    public String getItemKey(AppointmentItem t) {
        // No per-item key is supplied; every item yields null.
        return null;
    }
}
