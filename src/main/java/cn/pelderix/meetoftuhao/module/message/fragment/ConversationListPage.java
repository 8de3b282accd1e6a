/*
 * Reuses Rong IM's conversation list fragment unchanged under the app's own class.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import io.rong.imkit.fragment.ConversationListFragment;

public class ConversationListPage extends ConversationListFragment {

}
