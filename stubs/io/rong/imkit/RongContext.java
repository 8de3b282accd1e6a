// Stand-in for RongCloud IMKit RongContext: the kit's application context and its user info lookup.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static RongContext getInstance() {
        return instance;
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        for (IContainerItemProvider.MessageProvider provider : RongIM.templates) {
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            if (tag != null && tag.messageContent() == type) {
                return provider;
            }
        }
        return null;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return RongIM.findUserInfo(userId);
    }
}
