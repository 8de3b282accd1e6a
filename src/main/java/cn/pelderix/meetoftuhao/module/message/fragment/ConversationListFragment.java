/*
 * A conversation list page that makes sure the shared message templates are registered when the
 * class loads.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

/**
 * 会话列表
 */
public class ConversationListFragment extends ConversationListPage {

	static {
		ConversationFragment.registerProviders();
	}
}
