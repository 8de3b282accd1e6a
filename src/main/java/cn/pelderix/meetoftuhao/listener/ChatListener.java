/*
 * Callbacks that the open private chat page implements for message updates, title changes, call
 * requests and retries.
 */
package cn.pelderix.meetoftuhao.listener;

import cn.pelderix.meetoftuhao.bean.User;

/**
 * 当前私聊页面的回调
 */
public interface ChatListener {

    void onMessageExtraUpdated(String key);

    void onTitleChanged(String title);

    void onVoiceCallRequested(User user);

    void retryPendingMessages();
}
