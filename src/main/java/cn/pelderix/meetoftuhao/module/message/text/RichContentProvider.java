/*
 * Draws rich-content chat messages in the Rong IM message list as one of five cards chosen by a
 * template type in the message's JSON extra: date, voice call, chess, bookstore, or the default
 * rich card. newView inflates one layout that holds all five containers and caches their views in
 * a ViewHolder. On each bind, bindRichContent parses the extra, parseTemplateType turns it into a
 * value from 0 to 4, and the matching container is shown while the others are hidden. A tap starts
 * an in-app intent carrying the message URL, and the list summary is always a fixed string.
 */
package cn.pelderix.meetoftuhao.module.message.text;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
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
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.manager.ChatHelper;
import cn.pelderix.meetoftuhao.json.JsonBeanParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this provider for RichContentMessage items, with read state shown.
 */
@ProviderTag(messageContent = RichContentMessage.class, showReadState = true)
public class RichContentProvider extends IContainerItemProvider.MessageProvider<RichContentMessage> {

    @Override
    public void bindView(View v, int position, RichContentMessage content, UIMessage message) {
        // The overridden callbacks only delegate to the public methods below.
        bindRichContent(v, position, content, message);
    }

    @Override
    public Spannable getContentSummary(RichContentMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, RichContentMessage content, UIMessage message) {
        launchContentIntent(view, position, content, message);
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        // Inflated without a parent. Every sub-view of all five layouts is looked up once and kept
        // in a ViewHolder on the view's tag, which bindRichContent reads back on each bind.
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_rich_content_message_copy, null);
        ViewHolder holder = new ViewHolder();
        holder.dateTitle = (TextView)view.findViewById(R.id.rc_item_rich_content_date_title_tv);
        holder.dateImage = (AsyncImageView)view.findViewById(R.id.rc_item_rich_date_content_image_iv);
        holder.dateRating = (RatingBar)view.findViewById(R.id.rc_item_rich_content_date_rating_bar);
        holder.dateEndText = (TextView)view.findViewById(R.id.rc_item_rich_content_date_end_tv);
        holder.dateConditionText = (TextView)view.findViewById(R.id.rc_item_rich_content_date_condition_tv);
        holder.dateLogo = (ImageView)view.findViewById(R.id.rc_item_rich_content_date_logo_iv);
        holder.dateTipsText = (TextView)view.findViewById(R.id.rc_item_rich_content_date_tips_tv);
        holder.dateLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_date_layout);

        holder.dialBackText = (TextView)view.findViewById(R.id.rc_item_rich_content_voice_call_dial_back_tv);
        holder.voiceCallLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_voice_call_layout);

        holder.chessHead = (AsyncImageView)view.findViewById(R.id.rc_item_rich_content_chess_head_iv);
        holder.chessTitle = (TextView)view.findViewById(R.id.rc_item_rich_content_chess_title_tv);
        holder.chessContent = (TextView)view.findViewById(R.id.rc_item_rich_content_chess_content_tv);
        holder.chessImage = (AsyncImageView)view.findViewById(R.id.rc_item_rich_chess_content_image_iv);
        holder.chessLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_chess_layout);

        holder.bookTitle = (TextView)view.findViewById(R.id.rc_item_rich_content_bookstore_title_tv);
        holder.bookContent = (TextView)view.findViewById(R.id.rc_item_rich_content_bookstore_content_tv);
        holder.bookButton = (LinearLayout)view.findViewById(R.id.rc_item_rich_content_bookstore_btn);
        holder.bookLayout = (RelativeLayout)view.findViewById(R.id.rc_item_rich_content_bookstore_layout);


        holder.richTitle = (TextView) view.findViewById(R.id.rc_title);
        holder.richContent = (TextView) view.findViewById(R.id.rc_content);
        holder.richImage = (AsyncImageView) view.findViewById(R.id.rc_img);
        holder.richLayout = (RelativeLayout)view.findViewById(R.id.rc_layout);
        view.setTag(holder);
        return view;
    }

    /**
     * Opens the message's URL by starting an intent whose action is a resolved string. setPackage
     * limits the intent to this app's components, and FLAG_ACTIVITY_NEW_TASK lets the start work
     * when the view's context is not an Activity.
     */
    public void launchContentIntent(View view, int position, RichContentMessage content, UIMessage uiMessage) {
        String conversationKey = TextResolver.resolve("");
        Intent intent = new Intent(conversationKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TextResolver.resolve(""), content.getUrl());
        intent.setPackage(view.getContext().getPackageName());
        view.getContext().startActivity(intent);
    }

    /**
     * Maps the extra's template field to 1 to 4 by comparing it with four resolved strings. A null
     * object, a missing or JSON-null field, or any other value gives 0, which bindRichContent
     * shows with the default layout.
     */
    private int parseTemplateType(JSONObject jsonObject){
        if(jsonObject == null || jsonObject.isNull(TextResolver.resolve(""))){
            return 0;
        }

        String templateTypeStr = jsonObject.optString(TextResolver.resolve(""));

        if(TextUtils.equals(templateTypeStr, TextResolver.resolve("")))
            return 1;
        else if(TextUtils.equals(templateTypeStr, TextResolver.resolve("")))
            return 2;
        else if(TextUtils.equals(templateTypeStr, TextResolver.resolve("")))
            return 3;
        else if(TextUtils.equals(templateTypeStr, TextResolver.resolve("")))
            return 4;

        return 0;
    }

    public void bindRichContent(View v, int position, RichContentMessage content, UIMessage message) {
        // The holder was set in newView, so the view must have come from there.
        ViewHolder holder = (ViewHolder) v.getTag();
        JSONObject jsonObject = null;
        try {
            // A missing extra, or one that is not valid JSON, leaves jsonObject null.
            // parseTemplateType then returns 0, so cases 1 to 4 are reached only with a parsed
            // object and may dereference it.
            if (content.getExtra() != null)
                jsonObject = new JSONObject(content.getExtra());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each case sets the visibility of all five layouts because rows are recycled; otherwise a
        // view last bound as a date card would keep that card visible.
        switch (parseTemplateType(jsonObject)){
            case 1: // date
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);

                holder.dateTitle.setText(content.getTitle());
                // A message image is shown at 55 dp square; without one, the icon for the extra's
                // category id is shown at 35 dp. Both branches set width and height, so a recycled
                // row never keeps the other size.
                if(!TextUtils.isEmpty(content.getImgUrl())){
                    holder.dateImage.setResource(content.getImgUrl(), 0);
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height
                            = MyApplication.deviceInfo.dpToPx(55);
                }else {
                    int cateogryId = jsonObject.optInt(TextResolver.resolve(""));
                    holder.dateImage.setResource("", MyApplication.categoryIcons.get(cateogryId));
                    holder.dateImage.getLayoutParams().width = holder.dateImage.getLayoutParams().height
                            = MyApplication.deviceInfo.dpToPx(35);
                }
                int rate = jsonObject.optInt(TextResolver.resolve(""));
                // A rate of 0 or less, including a missing field (optInt then returns 0), shows
                // one star.
                holder.dateRating.setRating(rate > 0 ? rate : 1);
                holder.dateEndText.setText(jsonObject.optString(TextResolver.resolve("")));
                holder.dateConditionText.setText(jsonObject.optString(TextResolver.resolve("")));
                // Uses the app's own launcher icon from its ApplicationInfo.
                holder.dateLogo.setImageResource(v.getContext().getApplicationInfo().icon);
                // Outgoing messages get the right-hand bubble and one tip text, incoming ones the
                // left bubble and the other tip; cases 3 and 4 and the default pick their
                // backgrounds the same way.
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    holder.dateTipsText.setText(TextResolver.resolve(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.dateTipsText.setText(TextResolver.resolve(""));
                    holder.dateLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
                break;
            case 2: // voice call
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.VISIBLE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);
                // The user is parsed from the whole extra and captured by the listener. The
                // listener is replaced on each bind, so a recycled row dials the current message's
                // user.
                final User user = JsonBeanParser.parseUser(jsonObject);
                holder.dialBackText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null id, or an id of 10000 or less, starts no call.
                        if(user.getUserId() != null && user.getUserId() > 10000) {
                            ChatHelper.getInstance().startCall(user);// 回拨
                        }
                    }
                });
                break;
            case 3: // chess
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.VISIBLE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.GONE);

                String iconUrl = jsonObject.optString(TextResolver.resolve(""));
                // The chess icon and image are set only when their URLs are non-empty.
                if(!TextUtils.isEmpty(iconUrl)) holder.chessHead.setResource(iconUrl, 0);
                holder.chessTitle.setText(content.getTitle());
                holder.chessContent.setText(content.getContent());
                if(!TextUtils.isEmpty(content.getImgUrl())) {
                    holder.chessImage.setResource(content.getImgUrl(), 0);
                }
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.chessLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            case 4: // bookstore
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.VISIBLE);
                holder.richLayout.setVisibility(View.GONE);
                holder.bookTitle.setText(content.getTitle());
                holder.bookContent.setText(content.getContent());
                if(message.getMessageDirection() == Message.MessageDirection.SEND){
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.bookLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }

                break;
            default:
                holder.dateLayout.setVisibility(View.GONE);
                holder.voiceCallLayout.setVisibility(View.GONE);
                holder.chessLayout.setVisibility(View.GONE);
                holder.bookLayout.setVisibility(View.GONE);
                holder.richLayout.setVisibility(View.VISIBLE);

                holder.richTitle.setText(content.getTitle());
                holder.richContent.setText(content.getContent());
                // Only null is skipped here, so an empty URL is still passed to the image view.
                if (content.getImgUrl() != null) {
                    holder.richImage.setResource(content.getImgUrl(), 0);

                }
                if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_no_right_rich_content);
                } else {
                    holder.richLayout.setBackgroundResource(R.drawable.rc_ic_bubble_left_file);
                }
        }
    }

    /**
     * Ignores the content: every rich message shows the same string resource as its summary.
     */
    public Spannable buildSummary(RichContentMessage content) {
        String digest = RongContext.getInstance().getResources().getString(R.string.rc_message_content_rich_text);
        Spannable spannableContent = new SpannableString(digest);
        return spannableContent;
    }

    /**
     * One field group per card, filled once in newView; the five RelativeLayout fields are the
     * containers whose visibility bindRichContent switches.
     */
    private static class ViewHolder {
        TextView dateTitle;
        AsyncImageView dateImage;
        RatingBar dateRating;
        TextView dateEndText;
        TextView dateConditionText;
        ImageView dateLogo;
        TextView dateTipsText;
        RelativeLayout dateLayout;

        RelativeLayout voiceCallLayout;
        TextView dialBackText;

        RelativeLayout chessLayout;
        AsyncImageView chessHead;
        TextView chessTitle;
        TextView chessContent;
        AsyncImageView chessImage;

        RelativeLayout bookLayout;
        TextView bookTitle;
        TextView bookContent;
        LinearLayout bookButton;

        RelativeLayout richLayout;
        TextView richTitle;
        TextView richContent;
        AsyncImageView richImage;
    }
}
