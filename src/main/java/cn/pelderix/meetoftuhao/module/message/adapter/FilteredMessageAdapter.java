/*
 * A Rong IM message list adapter that drops messages whose extra JSON marks them as hidden and can
 * rewrite a text message while it is bound. Every add goes through addFiltered. That method pulls
 * the extra with RongMessageHelper and passes the message to the parent only when isHiddenMessage
 * is false. bindView rewrites matching text from one sender id when no user profile exists, then
 * lets the parent render the row.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展MessageListAdapter的功能，对带有特定扩展字段的消息进行过滤，不再展示
 */
public class FilteredMessageAdapter extends MessageListAdapter {
     /**
      * Each added item is cast to UIMessage, so any other type throws ClassCastException.
      */
     @Override
    public void add(Object item) {
        addFiltered((UIMessage)item);
    }

    public FilteredMessageAdapter(Context context) {
        super(context);
    }

    public void addFiltered(UIMessage uiMessage) {
        String extraStr = RongMessageHelper.extractMessageExtra(uiMessage.getMessage());
        if (!isHiddenMessage(extraStr)) {
            super.add(uiMessage);
        }
    }

    /**
     * Returns false for an empty extra, for unparseable JSON and for a missing or null key. It
     * returns true only when the key's value equals one of two resolved texts.
     */
    private boolean isHiddenMessage(String extraStr) {
        boolean isHidden = false;
        if(!TextUtils.isEmpty(extraStr)){
            try {
                JSONObject object = new JSONObject(extraStr);
                if (!object.isNull(TextResolver.resolve(""))) {
                    String value = object.optString(TextResolver.resolve(""));
                    if (TextUtils.equals(value, TextResolver.resolve(""))
                            || TextUtils.equals(value, TextResolver.resolve(""))) {
                        isHidden = true;
                    }

                }
            } catch (JSONException e) {
                // A parse failure is only logged, and the message stays visible.
                e.printStackTrace();
            }
        }

        return isHidden;
    }


    @Override
    protected void bindView(View v, int position, UIMessage data) {
        String senderId = data.getSenderUserId();
        // The rewrite applies only to one resolved sender id, and only while MyApplication reports
        // no user profile.
        if (TextUtils.equals(senderId, TextResolver.resolve("")) &&
                !MyApplication.hasUserProfile()) {
            MessageContent content = data.getContent();
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                String message = textMessage.getContent();

                if (!TextUtils.isEmpty(message) && message.contains(TextResolver.resolve(""))) {
                    //修改内容
                    String newMessage = TextResolver.resolve("");
                    // The TextMessage object is changed in place, so later binds of the same
                    // message already see the new text.
                    textMessage.setContent(newMessage);
                }
            }
        }

        // The parent renders after any rewrite, so the row shows the replaced text.
        super.bindView(v, position, data);
    }
}
