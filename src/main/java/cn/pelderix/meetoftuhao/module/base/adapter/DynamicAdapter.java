/*
 * Renders a feed of posts, each with the author's avatar, name, badge and place, an optional media
 * image, text, like and comment counts, and a greeting button. getView binds each row through a
 * cached holder and picks the media layout from the post type: -2 image with theme icon and
 * indented text, 0 image with video icon, 1 image with a count badge, 2 no image. Image height is
 * scaled from the post's stored size to a fixed column width and capped. Clicks post to the
 * Handler: 701 with the position for the row, 703 with the position for the greeting button.
 * setData swaps the list and refreshes.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.ScreenMetrics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.GeneralUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;
import frame.prefs.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 动态信息流
 **/
public class DynamicAdapter extends BaseAdapter {
    private List<Dynamic> dynamics;
    private Handler handler;
    private Context context;
    /**
     * Scratch field overwritten on every bind and only used inside getView.
     */
    private com.facebook.drawee.interfaces.DraweeController controller;
    /**
     * Upper bound on a feed image's height in px: screen height less 104dp.
     */
    private int maxImageHeight;
    /**
     * Display width of every feed image: half of the screen width less 24dp.
     */
    private int imageWidth;
    private ScreenMetrics screen;
    /**
     * Per-bind flag: reset and set by the type switch in getView, then read later in the same call
     * when the text is set, so that order must stay.
     */
    private boolean indentText;


    public DynamicAdapter(Context context, Handler handler, List<Dynamic> dynamics) {
        this.dynamics = dynamics;
        this.handler = handler;
        this.context = context;
        screen = MyApplication.deviceInfo;
        maxImageHeight = screen.screenHeight - screen.dpToPx(104);
        // If dpToPx returns 312 for 104dp and 72 for 24dp on a 1080x1920 screen, maxImageHeight is
        // 1608 and imageWidth is (1080 - 72) / 2 = 504.
        imageWidth = (screen.screenWidth - screen.dpToPx(24)) / 2;
    }

    @Override
    public int getCount() {
        return dynamics.size();
    }

    @Override
    public Object getItem(int i) {
        return dynamics.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the author's user id, so two posts by one user share an id.
        return dynamics.get(i).getUserId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        DynamicViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.infos_list, null);
            viewHolder = new DynamicViewHolder();
            viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.yh_home_dynamics_item_img);
            viewHolder.title = (TextView) view.findViewById(R.id.yh_home_dynamics_item_theme_tx);
            viewHolder.themeIcon = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_theme_img);

            viewHolder.zanNum = (TextView) view.findViewById(R.id.yh_home_dynamics_item_zan_num_tx);
            viewHolder.commentNum = (TextView) view.findViewById(R.id.yh_home_dynamics_item_comment_num_tx);
            viewHolder.headImage = (SimpleDraweeView) view.findViewById(R.id.yh_home_dynamics_item_head_img);
            viewHolder.nameText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_name_tx);
            viewHolder.cityText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_city_tx);
            viewHolder.videoIcon = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_video_img);
            viewHolder.imageContainer = (RelativeLayout) view.findViewById(R.id.yh_home_dynamics_item_img_rl);
            viewHolder.multiImageContainer = (RelativeLayout) view.findViewById(R.id.yh_home_dynamics_item_multi_img_rl);
            viewHolder.multiImageCount = (TextView) view.findViewById(R.id.yh_home_dynamics_item_multi_img_tx);
            viewHolder.vipIcon = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_vipLevel_img);
            viewHolder.sayHelloButton = (LinearLayout) view.findViewById(R.id.yh_home_dynamics_item_sayhello_btn);
            viewHolder.sayHelloText = (TextView) view.findViewById(R.id.yh_home_dynamics_item_sayhello_tv);
            viewHolder.sayHelloIcon = (ImageView) view.findViewById(R.id.yh_home_dynamics_item_sayhello_img);
            view.setTag(viewHolder);
        } else {
            viewHolder = (DynamicViewHolder) view.getTag();
        }
        final Dynamic dynamic = dynamics.get(position);
        final User user = dynamic.getUser();
        Logger.log(TextResolver.resolve(""), TextResolver.resolve("") + user.getCertifyStatus());
        // Status 0 shows a disabled button with a white background and no icon. Null or any other
        // value gives the enabled yellow button with a click listener.
        if (user.getCertifyStatus() != null && user.getCertifyStatus() == 0) {
            viewHolder.sayHelloIcon.setVisibility(View.GONE);
            viewHolder.sayHelloText.setText(TextResolver.resolve(""));
            viewHolder.sayHelloText.setTextColor(Color.parseColor(TextResolver.resolve("")));
            viewHolder.sayHelloButton.setBackgroundResource(R.drawable.x_yh_home_find_white_bg);
            viewHolder.sayHelloButton.setEnabled(false);
        } else {
            viewHolder.sayHelloIcon.setVisibility(View.VISIBLE);
            viewHolder.sayHelloText.setText(TextResolver.resolve(""));
            viewHolder.sayHelloText.setTextColor(Color.parseColor(TextResolver.resolve("")));
            viewHolder.sayHelloButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
            viewHolder.sayHelloButton.setEnabled(true);
            // A fresh listener on each bind captures this row's position, not one from an earlier
            // binding of the reused view.
            viewHolder.sayHelloButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.obtainMessage(703, position).sendToTarget();
                }
            });
        }
        // Size, URL, flag and badge are reset first because a recycled row still holds the
        // previous post's values.
        int maxWidth = 0;
        int maxHeight = 0;
        String url = "";
        indentText = false;
        viewHolder.multiImageContainer.setVisibility(View.GONE);
        // A null or unlisted type skips the switch, so the image area and icons keep whatever
        // state the recycled row had.
        if (dynamic.getType() != null) {
            switch (dynamic.getType()) {
                case -2: {
                    // 标题前留出主题图标的位置
                    indentText = true;
                    viewHolder.imageContainer.setVisibility(View.VISIBLE);
                    viewHolder.videoIcon.setVisibility(View.GONE);
                    viewHolder.themeIcon.setVisibility(View.VISIBLE);
                    // A non-empty title is taken as the image URL, with price and original price
                    // as its width and height. Otherwise a non-empty city is the URL, with
                    // latitude and longitude truncated to int as the size. If neither is set, the
                    // URL stays empty and the size stays 0.
                    if (!TextUtils.isEmpty(dynamic.getTitle())) {
                        maxWidth = dynamic.getPrice();
                        maxHeight = dynamic.getOriginalPrice();
                        url = dynamic.getTitle();
                    } else if (!TextUtils.isEmpty(dynamic.getCity())) {
                        maxWidth = Double.valueOf(dynamic.getLatitude()).intValue();
                        maxHeight = Double.valueOf(dynamic.getLongitude()).intValue();
                        url = dynamic.getCity();
                    }

                    // Keeps the aspect ratio at the fixed width: 800x1200 at width 504 gives 1200
                    // * 504 / 800 = 756. A width of 0 gives a 504 square. Multiplying first avoids
                    // losing precision to integer division.
                    int height = maxWidth > 0 ? maxHeight * imageWidth / maxWidth : imageWidth;
                    if (height > maxImageHeight) {
                        height = maxImageHeight;
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            imageWidth, height);
                    viewHolder.image.setLayoutParams(params);
                    // Requests decoding at half the display size to save memory.
                    controller = ImageLoader.buildController(viewHolder.image, Uri.parse(GeneralUtils
                            .normalizeScheme(url)), imageWidth / 2, height / 2);
                    viewHolder.image.setController(controller);
                    break;
                }
                // Same sizing as -2, but with the video icon instead of the theme icon and no
                // indent.
                case 0: {
                    viewHolder.imageContainer.setVisibility(View.VISIBLE);
                    viewHolder.videoIcon.setVisibility(View.VISIBLE);
                    viewHolder.themeIcon.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(dynamic.getTitle())) {
                        maxWidth = dynamic.getPrice();
                        maxHeight = dynamic.getOriginalPrice();
                        url = dynamic.getTitle();
                    } else if (!TextUtils.isEmpty(dynamic.getCity())) {
                        maxWidth = Double.valueOf(dynamic.getLatitude()).intValue();
                        maxHeight = Double.valueOf(dynamic.getLongitude()).intValue();
                        url = dynamic.getCity();
                    }

                    int height = maxWidth > 0 ? maxHeight * imageWidth / maxWidth : imageWidth;
                    if (height > maxImageHeight) {
                        height = maxImageHeight;
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            imageWidth, height);
                    viewHolder.image.setLayoutParams(params);
                    controller = ImageLoader.buildController(viewHolder.image, Uri.parse(GeneralUtils
                            .normalizeScheme(url)), imageWidth / 2, height / 2);
                    viewHolder.image.setController(controller);
                    break;
                }
                case 1: {
                    viewHolder.imageContainer.setVisibility(View.VISIBLE);
                    viewHolder.videoIcon.setVisibility(View.GONE);
                    viewHolder.themeIcon.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(dynamic.getTitle())) {
                        maxWidth = dynamic.getPrice();
                        maxHeight = dynamic.getOriginalPrice();
                        url = dynamic.getTitle();
                    } else if (!TextUtils.isEmpty(dynamic.getCity())) {
                        maxWidth = Double.valueOf(dynamic.getLatitude()).intValue();
                        maxHeight = Double.valueOf(dynamic.getLongitude()).intValue();
                        url = dynamic.getCity();
                    }
                    // Same formula with operands reordered; it gives the same result as the other
                    // cases.
                    int h = maxWidth > 0 ? imageWidth * maxHeight / maxWidth : imageWidth;
                    if (h > maxImageHeight) {
                        h = maxImageHeight;
                    }
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve("")+maxWidth+TextResolver.resolve("")+maxHeight+TextResolver.resolve("")+h+TextResolver.resolve("")+imageWidth);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            imageWidth, h);
                    viewHolder.image.setLayoutParams(params);
                    controller = ImageLoader.buildController(viewHolder.image, Uri.parse(GeneralUtils
                            .normalizeScheme(url)), imageWidth / 2, h / 2);
                    viewHolder.image.setController(controller);
                    Logger.log(TextResolver.resolve(""), ""+url);
                    // Only posts counting more than one image show the badge; it was hidden at the
                    // top of the bind for all others.
                    if (dynamic.getViewCount() > 1) {
                        viewHolder.multiImageContainer.setVisibility(View.VISIBLE);
                        viewHolder.multiImageCount.setText("" + dynamic.getViewCount());
                    }
                    break;
                }
                // Text-only post: the whole image area is hidden.
                case 2:
                    Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
                    viewHolder.imageContainer.setVisibility(View.GONE);
                    viewHolder.themeIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        String content = dynamic.getContent();
        // Empty or null content hides the text view entirely.
        if (TextUtils.isEmpty(content)) {
            viewHolder.title.setVisibility(View.GONE);
        } else {
            viewHolder.title.setVisibility(View.VISIBLE);
            // With a non-empty location, the content is scanned with the resolved pattern. If it
            // matches anywhere, every occurrence of the resolved literal is replaced by the
            // location. The pattern is a regex, while replace works on the plain substring.
            if (dynamic.getLocation() != null
                    && !dynamic.getLocation().equals("")) {
                List<Integer> locations = new ArrayList<Integer>();
                Pattern pattern = Pattern.compile(TextResolver.resolve(""));
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    locations.add(matcher.start());
                }
                if (locations.size() > 0) {
                    content = content.replace(TextResolver.resolve(""), dynamic.getLocation());
                    if(indentText) {
                        // The seven leading spaces are the room kept for the theme icon on type -2
                        // posts.
                        viewHolder.title.setText("       " + content);
                    }else {
                        viewHolder.title.setText(content);
                    }
                } else {
                    if(indentText) {
                        viewHolder.title.setText("       " + content);
                    }else {
                        viewHolder.title.setText(content);
                    }
                }
            } else {
                if(indentText) {
                    viewHolder.title.setText("       " + content);
                }else {
                    viewHolder.title.setText(content);
                }
            }
        }
        // Counts are converted to strings by concatenation so setText does not treat them as
        // resource ids.
        viewHolder.zanNum.setText("" + dynamic.getLikeCount());
        viewHolder.commentNum.setText("" + dynamic.getCommentCount());

        // The avatar URL comes from getIntroduction and is passed through normalizeScheme before
        // parsing.
        viewHolder.headImage.setImageURI(Uri.parse(GeneralUtils
                .normalizeScheme(user.getIntroduction())));
        viewHolder.nameText.setText(user.getAddress());
        // getHeight is read as the VIP level: only a non-null value above 0 shows the badge.
        Integer vipLevel = user.getHeight();
        if (vipLevel != null && vipLevel > 0) {
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
            viewHolder.vipIcon
                    .setBackgroundResource(R.drawable.vip_label_vip);
        } else {
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        String city = user.getHobby();
        String currentCity = user.getSchool();
        // When both place fields equal the resolved marker, the app's current city and province
        // are shown instead.
        if (TextUtils.equals(city, TextResolver.resolve(""))
                && TextUtils.equals(currentCity, TextResolver.resolve(""))) {
            city = MyApplication.getCity();
            currentCity = MyApplication.getProvince();
        }
        // If either part is still null, the place text is cleared so a recycled row does not show
        // an old value.
        if (city != null && currentCity != null) {
            viewHolder.cityText.setText(GeneralUtils.normalizeCode(
                    currentCity, city));
        } else {
            viewHolder.cityText.setText("");
        }
        // Row taps send 701 with the position; the Handler's owner maps it back into its own list.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                handler.obtainMessage(701, position).sendToTarget();
            }
        });
        return view;
    }


    /**
     * The new list is kept by reference, so the caller's later changes appear on the next refresh;
     * notifyDataSetChanged redraws the visible rows.
     */
    public void setData(List<Dynamic> dynamics){
        this.dynamics = dynamics;
        Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
        notifyDataSetChanged();
    }


    /**
     * Caches every child view of a feed row so rebinding avoids repeated lookups.
     */
    class DynamicViewHolder {
        SimpleDraweeView image;
        TextView title;
        TextView zanNum;
        TextView commentNum;
        SimpleDraweeView headImage;
        TextView nameText;
        TextView cityText;
        ImageView videoIcon;
        RelativeLayout imageContainer;
        ImageView themeIcon;
        RelativeLayout multiImageContainer;
        TextView multiImageCount;
        ImageView vipIcon;
        TextView sayHelloText;
        ImageView sayHelloIcon;
        LinearLayout sayHelloButton;
    }
}
