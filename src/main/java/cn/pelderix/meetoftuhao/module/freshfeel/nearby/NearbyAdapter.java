/*
 * Binds each User of a paged list to one row of the nearby list, using a ViewHolder so that view
 * lookups happen once per inflated row. Binding fills the avatar, name, VIP label, age block, auth
 * label, a text line, distance and an online-time label from the item's getters, and every branch
 * sets visibility explicitly so recycled rows carry no stale state. Tapping a row first stores the
 * user id in app prefs, then chooses a destination. With no current user it goes to HomeActivity
 * via ActivityLauncher; the user's own id opens MeHomeActivity and any other id opens
 * OthersHomeActivity.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.nearby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityLauncher;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.BasePageAdapter;
import frame.base.bean.PageList;
import frame.prefs.PrefUtils;

import java.text.DecimalFormat;

public class NearbyAdapter extends BasePageAdapter<User>
{
    private LayoutInflater inflater;

    public NearbyAdapter(Context ctx, PageList<User> pageList)
    {
        super(ctx, pageList);
        this.inflater = LayoutInflater.from(ctx);
        // Stored in the inherited context field, which the row click listener uses to start
        // activities.
        this.context = ctx;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache its child views in a new
        // holder stored as the tag. Otherwise the cached holder is reused.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.yh_nearby_list_item, null);

            holder = new ViewHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.nearby_list_item_ll);

            holder.userHeadImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_listitem_userhead_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.nearby_listitem_name_text);
            holder.vipImage = (ImageView) convertView.findViewById(R.id.nearby_listitem_vip_img);
            holder.womanAgeLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_womanage_rl);
            holder.womanAgeText = (TextView) convertView.findViewById(R.id.nearby_listitem_womanage_text);
            holder.manageLayout = (RelativeLayout) convertView.findViewById(R.id.nearby_listitem_manage_rl);
            holder.manageText = (TextView) convertView.findViewById(R.id.nearby_listitem_manage_text);
            holder.pointText = (TextView) convertView.findViewById(R.id.nearby_listitem_piont_text);
            holder.signatureText = (TextView) convertView.findViewById(R.id.nearby_listitem_signature_text);
            holder.distanceText = (TextView) convertView.findViewById(R.id.nearby_listitem_distance_text);
            holder.timeText = (TextView) convertView.findViewById(R.id.nearby_listitem_time_text);

            convertView.setTag(holder);

        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new listener is attached on every bind, so a recycled row always opens the user at its
        // current position.
        holder.itemLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                // The id is saved as a string before the login check, so it is written even when
                // the user is not logged in.
                PrefUtils.saveAppString(TextResolver.decode(""), getPageItem(position).getUserId() + "");
                if(MyApplication.currentUser == null)
                {
                    ActivityLauncher.startActivityIfLoggedIn(context,HomeActivity.class);
                }
                else
                {
                    // Both ids are compared as long values rather than as Long objects; both
                    // getUserId results must be non-null.
                    if(getPageItem(position).getUserId().longValue() == MyApplication.currentUser.getUserId().longValue())
                    {
                        intent.setClass(context,MeHomeActivity.class);
                        context.startActivity(intent);
                    }
                    else
                    {
                        //跳转到别人首页
                        PrefUtils.saveAppLong(TextResolver.decode(""), getPageItem(position).getUserId().longValue());
                        // This intent carries no extras; the id is written to prefs just before it
                        // is started.
                        intent.setClass(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                }
            }
        });

        //用户头像
        holder.userHeadImage.setImageURI(Uri.parse(GeneralUtils.normalizeScheme(getPageItem(position).getIntroduction())));
        //用户名称
        holder.nameText.setText(getPageItem(position).getAddress());
        //vip 标签
        if(getPageItem(position).getHeight() != null && getPageItem(position).getHeight() > 0)
        {
            // The VIP label is shown only when getHeight() is non-null and positive; the else
            // branch hides it on recycled rows.
            holder.vipImage.setVisibility(View.VISIBLE);
            holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
        }
        else
        {
            holder.vipImage.setVisibility(View.GONE);
        }
        //男女年龄布局
        if(getPageItem(position).getMemberType() == 0)
        {
            // Member type 0 shows the womanAge block and any other value shows the manage block.
            // Both blocks display getLoveStatus(), with a null value cleared to an empty string.
            holder.manageLayout.setVisibility(View.GONE);
            holder.womanAgeLayout.setVisibility(View.VISIBLE);
            if(getPageItem(position).getLoveStatus() != null){
                holder.womanAgeText.setText(""+getPageItem(position).getLoveStatus());
            }else{
                holder.womanAgeText.setText("");
            }

        }
        else
        {
            holder.womanAgeLayout.setVisibility(View.GONE);
            holder.manageLayout.setVisibility(View.VISIBLE);
            if(getPageItem(position).getLoveStatus() != null) {
                holder.manageText.setText("" + getPageItem(position).getLoveStatus());
            }else{
                holder.manageText.setText("");
            }
        }

        // 是否认证类型为0的时候不显示认证标识
        if ((getPageItem(position).getAuthStatus() !=null)&& (getPageItem(position).getAuthStatus() != 0) ) {
            holder.pointText.setVisibility(View.VISIBLE);
            // A non-null, nonzero auth status indexes MyApplication.tabIcons directly, so it must
            // be within that array's bounds; for example, status 2 shows tabIcons[2].
            holder.pointText.setText(MyApplication.tabIcons[getPageItem(position).getAuthStatus()]);
        } else {
            holder.pointText.setVisibility(View.GONE);
        }

        //签名
        holder.signatureText.setText(getPageItem(position).getVideoUrl());
        //距离
        DecimalFormat df = new DecimalFormat(TextResolver.decode(""));
        // The distance is divided by 1000.00 before formatting, so 2500 becomes 2.5 and then gets
        // the decoded pattern and suffix.
        holder.distanceText.setText(df.format(getPageItem(position).getDistance() / 1000.00) + TextResolver.decode(""));
        //最后在线时间
        if(getPageItem(position).getIncome().equals(1))
        {
            // This branch is taken when getIncome() equals 1; a value of 2 takes the next branch
            // and any other value the last. getIncome() must be non-null, because equals is called
            // on it.
            holder.timeText.setText(TextResolver.decode(""));
        }
        else if(getPageItem(position).getIncome().equals(2))
        {
            holder.timeText.setText(TextResolver.decode(""));
        }
        else
        {
            holder.timeText.setText(TextResolver.decode(""));
        }

        return convertView;
    }

    @Override
    public String getRequestUrl()
    {
        // The request URL comes from the page list the adapter currently holds.
        return getPageList().requestUrl;
    }

    @Override
    public String getEmptyMessage()
    {
        return TextResolver.decode("");
    }

    @Override
    public String getItemKey(User item)
    {
        // The key is the user id as text, so a null id becomes the string "null".
        return item.getUserId() + "";
    }

    /**
     * Caches the child views of one inflated row; it is stored as the row's tag.
     */
    public static class ViewHolder
    {
        public LinearLayout itemLayout;
        public SimpleDraweeView userHeadImage;
        public TextView nameText;
        public ImageView vipImage;
        public RelativeLayout womanAgeLayout;
        public TextView womanAgeText;
        public RelativeLayout manageLayout;
        public TextView manageText;
        public TextView pointText;
        public TextView signatureText;
        public TextView distanceText;
        public TextView timeText;
    }
}
