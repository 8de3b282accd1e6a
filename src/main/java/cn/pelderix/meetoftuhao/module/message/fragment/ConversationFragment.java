/*
 * A chat screen built on the Rong IM conversation fragment. When the class loads it registers two
 * custom message templates, and it swaps in FilteredMessageAdapter as the message list adapter.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;

import cn.pelderix.meetoftuhao.module.message.adapter.FilteredMessageAdapter;
import cn.pelderix.meetoftuhao.module.message.text.RichContentProvider;
import cn.pelderix.meetoftuhao.module.message.text.StyledTextProvider;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * 会话界面：过滤隐藏消息，使用自定义消息模板
 */
public class ConversationFragment extends io.rong.imkit.fragment.ConversationFragment {

	/**
	 * Shared with ConversationListFragment through registerProviders, so the templates are
	 * registered once, whichever class loads first.
	 */
	private static boolean providersRegistered = false;

	static {
		registerProviders();
	}

	/**
	 * Synchronized so that two class initializers running on different threads cannot both pass
	 * the flag check.
	 */
	static synchronized void registerProviders() {
		if (!providersRegistered) {
			providersRegistered = true;
			RongIM.registerMessageTemplate(new RichContentProvider());
			RongIM.registerMessageTemplate(new StyledTextProvider());
		}
	}

	/**
	 * Replaces the library's default adapter with the filtering one for every conversation shown
	 * here.
	 */
	@Override
	public MessageListAdapter onResolveAdapter(Context context) {
		return new FilteredMessageAdapter(context);
	}
}
