/*
 * Process-wide singleton that forwards message events to whichever chat page last called
 * setListener. When no listener is set, the events are dropped.
 */
package cn.pelderix.meetoftuhao.manager;

import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.listener.ChatListener;

/**
 * 把消息事件转给当前打开的私聊页面
 */
public class ChatHelper {
    private static ChatHelper instance;
    /**
     * Replaced on each setListener call. While it is null, handleAction and startCall do nothing.
     */
    private ChatListener listener;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    public void handleAction(String action) {
        if (listener != null) {
            listener.onMessageExtraUpdated(action);
        }
    }

    public void startCall(User user) {
        if (listener != null) {
            listener.onVoiceCallRequested(user);
        }
    }
}
