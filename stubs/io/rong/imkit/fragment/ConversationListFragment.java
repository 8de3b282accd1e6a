// Stand-in for RongCloud IMKit ConversationListFragment: a plain ListView of the in-process store's conversations.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ListView listView;
    private final List<Conversation> conversations = new ArrayList<>();

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Conversation c = conversations.get(position);
                // Every row opens a private chat, whatever the conversation's type, unlike
                // RongCloud's list, which opens each conversation under its own type.
                RongIM.getInstance().startPrivateChat(view.getContext(), c.getTargetId(), titleOf(c));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        conversations.clear();
        conversations.addAll(RongIM.getInstance().getConversationList());
        List<String> rows = new ArrayList<>();
        for (Conversation c : conversations) {
            StringBuilder row = new StringBuilder(titleOf(c));
            CharSequence summary = summaryOf(c.getLatestMessage().getContent());
            if (summary != null) {
                row.append('\n').append(summary);
            }
            if (c.getUnreadMessageCount() > 0) {
                row.append(' ').append(c.getUnreadMessageCount());
            }
            rows.add(row.toString());
        }
        listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, rows));
    }

    private static String titleOf(Conversation c) {
        UserInfo info = RongContext.getInstance() == null ? null : RongContext.getInstance().getUserInfoFromCache(c.getTargetId());
        return info != null && info.getName() != null ? info.getName() : String.valueOf(c.getTargetId());
    }

    @SuppressWarnings("unchecked")
    private static CharSequence summaryOf(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance() == null || content == null ? null
                : RongContext.getInstance().getMessageTemplate(content.getClass());
        return provider == null ? null : provider.getContentSummary(content);
    }
}
