// Stand-in for RongCloud IMKit ConversationFragment: a plain ListView of one conversation's stored messages.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private MessageListAdapter messageAdapter;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public MessageListAdapter getMessageAdapter() {
        return messageAdapter;
    }

    /**
     * Always returns false here, so the back press is never reported as consumed; RongCloud's
     * fragment can return true when it handles the press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        messageAdapter = onResolveAdapter(inflater.getContext());
        if (uri != null && uri.getLastPathSegment() != null) {
            String targetId = uri.getQueryParameter(""); // the name its callers give the target under (hidden, so "")
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (type.getName().equals(uri.getLastPathSegment())) {
                    for (Message m : RongIM.getInstance().getMessages(type, targetId)) {
                        messageAdapter.add(UIMessage.obtain(m));
                    }
                }
            }
        }
        listView.setAdapter(messageAdapter);
        return listView;
    }
}
