// Stand-in for RongCloud IMKit MessageListAdapter: lists UIMessages through the registered item providers.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> items = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(Object item) {
        items.add((UIMessage) item);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private IContainerItemProvider.MessageProvider providerFor(UIMessage message) {
        RongContext rongContext = RongContext.getInstance();
        return rongContext == null || message.getContent() == null ? null
                : rongContext.getMessageTemplate(message.getContent().getClass());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UIMessage message = getItem(position);
        IContainerItemProvider.MessageProvider provider = providerFor(message);
        // A new view is built on every call and convertView is ignored, unlike RongCloud's
        // adapter, which reuses the recycled row view.
        View v = provider != null ? provider.newView(context, parent) : new TextView(context);
        bindView(v, position, message);
        return v;
    }

    @SuppressWarnings("unchecked")
    protected void bindView(View v, int position, UIMessage data) {
        IContainerItemProvider.MessageProvider provider = providerFor(data);
        if (provider != null) {
            provider.bindView(v, position, data.getContent(), data);
        }
    }
}
