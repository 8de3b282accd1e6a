/*
 * Renders chat text messages by extending the Rong text item provider. bindView first may promote
 * the current user's own sent message to READ, then reads the message's JSON extra and mutates the
 * UIMessage's shared SpannableStringBuilder, and only then calls the superclass binding. The
 * helpers add colour spans, a video-call or audio-cancel icon, or a trailing thumbnail image to
 * that builder. getContentSummary separately builds the short conversation-list text. Text inserts
 * are guarded by contains or empty checks, so binding the same message again does not add the same
 * text a second time.
 */
package cn.pelderix.meetoftuhao.module.message.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import frame.image.BitmapUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.StringUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag registers this provider for TextMessage content with read-state display enabled.
 */
@ProviderTag(messageContent = TextMessage.class, showReadState = true)
public class StyledTextProvider extends TextMessageItemProvider {
    private static final String TAG = StyledTextProvider.class.getSimpleName();

    @Override
    public void bindView(View view, int position, TextMessage textMessage, UIMessage uiMessage) {
        // Read receipts are shown only when the rc_read_receipt boolean resource is true.
        boolean isShowReadState = RongContext.getInstance().getResources().getBoolean(R.bool.rc_read_receipt);
        final long currentTime = System.currentTimeMillis();
        long msgTime = uiMessage.getSentTime();
        long timeInterval = currentTime - msgTime;
        //消息设为已读状态 并且消息发送成功 并且是自己发送的消息
        if (isShowReadState && uiMessage.getSentStatus() == Message.SentStatus.SENT
                && TextUtils.equals(uiMessage.getSenderUserId(), MyApplication.getCurrentUserId() + "") && timeInterval > 30 * 1000) {
            uiMessage.setSentStatus(Message.SentStatus.READ);
        }
        // Decorations change the builder before the superclass binding runs, so that binding gets
        // the already decorated content.
        applyExtraDecorations(view, textMessage, uiMessage);
        super.bindView(view, position, textMessage, uiMessage);
    }

    @Override
    public Spannable getContentSummary(TextMessage data) {
        if (data == null) {
            return null;
        }
        String content = data.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Long text is cut to its first 100 characters before emoji conversion, so a
            // 250-character message gives a 100-character summary.
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
            return new SpannableString(AndroidEmoji.ensure(content));
        } else {
            String extra = data.getExtra();
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jsonExtra = new JSONObject(extra);
                    // With no plain content, a fixed resolved label is used as the summary, but
                    // only when the extra JSON has the matching key set to a non-null value.
                    if (!jsonExtra.isNull(TextResolver.decode(""))) {
                        return new SpannableString(TextResolver.decode(""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Each of the four keys is checked separately, so one extra can apply several decorations in
     * this fixed order; a JSON parse error skips all of them.
     */
    private void applyExtraDecorations(final View view, TextMessage data, UIMessage uiMessage) {
        String extra0 = data.getExtra();
        if (StringUtils.isNotEmpty(extra0)) {
            try {
                JSONObject json = new JSONObject(data.getExtra());
                if (!json.isNull(TextResolver.decode(""))) {
                    String content = json.optString(TextResolver.decode(""));
                    // A fixed resolved colour is the default, and an optional key in the extra
                    // replaces it.
                    String linkColor = TextResolver.decode("");
                    if(!json.isNull(TextResolver.decode("")))
                        linkColor = json.optString(TextResolver.decode(""));
                    highlightMatches(content, linkColor, uiMessage);
                }
                if (!json.isNull(TextResolver.decode(""))) {
                    String content = json.optString(TextResolver.decode(""));
                    addVideoCallIcon(content, uiMessage, view.getContext());
                }
                if (!json.isNull(TextResolver.decode(""))) {
                    String content = json.optString(TextResolver.decode(""));
                    addAudioCancelIcon(content, uiMessage, view.getContext());
                }
                if (!json.isNull(TextResolver.decode(""))) {
                    String url = json.optString(TextResolver.decode(""));
                    appendThumbnail(url, uiMessage, view);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns with no change if the match text is empty or the colour string cannot be parsed by
     * Color.parseColor.
     */
    private void highlightMatches(String matchStr, String colorStr, UIMessage uiMessage) {
        if (TextUtils.isEmpty(matchStr)) {
            return;
        }
        int color;
        try {
            color = Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
            return;
        }
        SpannableStringBuilder builder = uiMessage.getTextMessageContent();
        String content = builder.toString();
        List<Integer> indexes = new ArrayList<>();
        if (content.contains(matchStr)) {
            // The match text is quoted so it is found literally, not as a regex; for content "ab
            // ab" and match "ab", starts 0 and 3 give spans [0,2) and [3,5).
            Pattern pattern = Pattern.compile(Pattern.quote(matchStr));
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                indexes.add(matcher.start());
            }
        }
        int size = indexes.size();
        if (size > 0) {
            for (int i = 0; i < indexes.size(); i++) {
                builder.setSpan(new ForegroundColorSpan(color), indexes.get(i), indexes.get(i) + matchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Sent messages get the title appended and received ones get it prepended, so the icon sits at
     * the end or the start.
     */
    private void addVideoCallIcon(String title, UIMessage uiMessage, Context context) {
        SpannableStringBuilder builder = uiMessage.getTextMessageContent();
        String content = builder.toString();
        if (!content.contains(title)) {
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append(title);
            } else {
                builder.insert(0, title);
            }
        }
        content = builder.toString();
        // The icon span covers the title characters: for content "hi" and a one-character title on
        // a sent message, the text becomes "hi" plus the title and the span covers [2,3); a title
        // already found in the middle gets no icon.
        if (content.startsWith(title)) {
            //起始位置的图标
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.icon_video_call_left);
            builder.setSpan(imageSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (content.endsWith(title)) {
            //结尾位置的图标
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.icon_video_call_right);
            builder.setSpan(imageSpan, content.length() - title.length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Like addVideoCallIcon, but a tab separates the title from the existing text; both branches
     * use the same cancel drawable.
     */
    private void addAudioCancelIcon(String title, UIMessage uiMessage, Context context) {
        SpannableStringBuilder builder = uiMessage.getTextMessageContent();
        String content = builder.toString();
        if (!content.contains(title)) {
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append("\t" + title);
            } else {
                builder.insert(0, title + "\t");
            }
        }
        content = builder.toString();
        if (content.startsWith(title)) {
            //起始位置的图标
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            builder.setSpan(imageSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (content.endsWith(title)) {
            //结尾位置的图标
            ImageSpan imageSpan = new ImageSpan(context, R.drawable.rc_voip_audio_left_cancel);
            builder.setSpan(imageSpan, content.length() - title.length(), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Acts only on an empty builder, so a rebind after the label and image are added does nothing;
     * the view must be a TextView, and that cast sits outside the try.
     */
    private void appendThumbnail(String url, UIMessage uiMessage, View view) {
        SpannableStringBuilder builder = uiMessage.getTextMessageContent();
        if (TextUtils.isEmpty(builder)) {
            if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
                builder.append(TextResolver.decode(""));
            } else if (uiMessage.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                builder.append(TextResolver.decode(""));
            }
            Bitmap bitmap = null;
            int textSize = (int) ((TextView) view).getTextSize();
            try {
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    List<String> pathSegments = uri.getPathSegments();
                    // The file id is the last path segment up to a resolved delimiter; an empty
                    // path or a missing delimiter throws inside the try and moves on to the next
                    // fallback.
                    String filename = pathSegments.get(pathSegments.size() - 1);
                    String fileId = filename.substring(0, filename.indexOf(TextResolver.decode("")));
                    bitmap = BitmapUtils.loadBitmap(fileId, view.getContext());
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            // The fallback order is: load by file id, then decode the url at 150x150, then load a
            // fixed resolved id.
            if (bitmap == null)
                bitmap = BitmapUtils.decodeBitmap(url, 150, 150);
            if (bitmap == null) {
                try {
                    bitmap = BitmapUtils.loadBitmap(TextResolver.decode(""), view.getContext());
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
            if (bitmap != null) {
                Drawable d = new BitmapDrawable(bitmap);
                int width = d.getIntrinsicWidth();
                int height = d.getIntrinsicHeight();
                // enlarge images smaller than the text size
                if (width < textSize && height < textSize) {
                    float wfactor = textSize / width * 1.0f;
                    float hfactor = textSize / height * 1.0f;
                    if (wfactor < hfactor) {
                        height = (int) (height * wfactor);
                        width = textSize;
                    } else {
                        width = (int) (width * wfactor);
                        height = textSize;
                    }
                }
                d.setBounds(0, 0, width, height);
                // Three spaces are appended and the image span replaces only the last one, which
                // leaves two spaces as a gap before the image.
                builder.append("   ");
                ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
                builder.setSpan(span, builder.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
