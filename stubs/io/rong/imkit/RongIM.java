// Stand-in for RongCloud IMKit RongIM: a small in-process IM (no server). Messages and conversations live in memory;
// a message sent to the connected user comes back through the receive listener.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;
    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    static final Map<String, UserInfo> userInfoCache = new HashMap<>();
    static final List<IContainerItemProvider.MessageProvider> templates = new ArrayList<>();

    private final List<Message> messages = new ArrayList<>();
    private final Map<List<Object>, Conversation> conversations = new LinkedHashMap<>();
    private ConnectionStatus status = ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int lastMessageId;

    public static void init(Context context) {
        RongContext.init(context);
        if (templates.isEmpty()) {
            templates.add(new TextMessageItemProvider());
        }
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * Takes the token itself as the user id and succeeds at once on the caller's thread; RongIM
     * connects asynchronously and the server supplies the id.
     */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        instance.currentUserId = token;
        instance.setStatus(ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        templates.add(0, provider);
    }

    static UserInfo findUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null && cacheUserInfo) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    private static List<Object> key(Conversation.ConversationType type, String targetId) {
        return Arrays.asList((Object) type, targetId);
    }

    private void setStatus(ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    public ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void disconnect() {
        setStatus(ConnectionStatus.DISCONNECTED);
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        if (userInfo != null) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("", targetUserId).appendQueryParameter("", title).build(); // the names ChatFragmentActivity reads (hidden, so "")
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private synchronized Message store(Message message, String senderUserId, Message.MessageDirection direction,
                                       Message.SentStatus sentStatus, long sentTime) {
        message.setMessageId(++lastMessageId);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(direction);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        messages.add(message);
        List<Object> key = key(message.getConversationType(), message.getTargetId());
        Conversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new Conversation(message.getConversationType(), message.getTargetId());
            conversations.put(key, conversation);
        }
        conversation.setLatestMessage(message);
        if (direction == Message.MessageDirection.RECEIVE) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    /**
     * Stored as SENT only while CONNECTED, else FAILED; a message addressed to the connected user
     * is stored again as RECEIVE with the same sent time and handed to the receive listener with
     * left 0.
     */
    private Message send(Message message) {
        boolean connected = status == ConnectionStatus.CONNECTED;
        store(message, currentUserId, Message.MessageDirection.SEND,
                connected ? Message.SentStatus.SENT : Message.SentStatus.FAILED, System.currentTimeMillis());
        if (connected && currentUserId != null && currentUserId.equals(message.getTargetId())) {
            Message incoming = store(Message.obtain(currentUserId, message.getConversationType(), message.getContent()),
                    currentUserId, Message.MessageDirection.RECEIVE, Message.SentStatus.SENT, message.getSentTime());
            if (receiveListener != null) {
                receiveListener.onReceived(incoming, 0);
            }
        }
        return message;
    }

    /**
     * pushContent and pushData are ignored, and both callbacks run before this returns;
     * resultCallback gets the message whatever its status.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, RongIMClient.SendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        Message message = send(Message.obtain(targetId, type, content));
        if (resultCallback != null) {
            resultCallback.onSuccess(message);
        }
        if (callback != null) {
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                callback.onSuccess(message.getMessageId());
            } else {
                callback.onError(message.getMessageId(), RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            }
        }
    }

    /**
     * Push fields are ignored; onAttached, then onSuccess or onError, run on the caller's thread
     * before this returns.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        send(message);
        if (callback != null) {
            callback.onAttached(message);
            if (message.getSentStatus() == Message.SentStatus.SENT) {
                callback.onSuccess(message);
            } else {
                callback.onError(message, RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
            }
        }
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        boolean mine = senderUserId != null && senderUserId.equals(currentUserId);
        Message message = store(Message.obtain(targetId, type, content), senderUserId,
                mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE, Message.SentStatus.SENT, sentTime);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setReceivedStatus(receivedStatus);
        store(message, senderUserId, Message.MessageDirection.RECEIVE, Message.SentStatus.SENT, sentTime);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> result = new ArrayList<>();
        for (Message m : messages) {
            if (m.getConversationType() == type && m.getTargetId() != null && m.getTargetId().equals(targetId)) {
                result.add(m);
            }
        }
        return result;
    }

    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> all = getMessages(type, targetId);
        List<Message> latest = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && latest.size() < count; i--) {
            latest.add(all.get(i));
        }
        if (callback != null) {
            callback.onSuccess(latest);
        }
    }

    /**
     * Drops only the conversation entry; its messages stay stored, and a later message to the same
     * target starts a new conversation.
     */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            removed = conversations.remove(key(type, targetId)) != null;
        }
        if (callback != null) {
            callback.onSuccess(removed);
        }
    }

    public synchronized void setMessageSentStatus(int messageId, Message.SentStatus sentStatus,
                                                  RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = false;
        for (Message m : messages) {
            if (m.getMessageId() == messageId) {
                m.setSentStatus(sentStatus);
                found = true;
            }
        }
        if (callback != null) {
            callback.onSuccess(found);
        }
    }

    /**
     * Always reports true, even when no id matched.
     */
    public synchronized void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        for (int id : messageIds) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).getMessageId() == id) {
                    messages.remove(i);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.setUnreadMessageCount(0);
            }
        }
        if (callback != null) {
            callback.onSuccess(conversation != null);
        }
    }

    public void getTotalUnreadCount(RongIMClient.ResultCallback<Integer> callback) {
        int total = 0;
        synchronized (this) {
            for (Conversation c : conversations.values()) {
                total += c.getUnreadMessageCount();
            }
        }
        if (callback != null) {
            callback.onSuccess(total);
        }
    }

    public synchronized List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime());
            }
        });
        return list;
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback) {
        List<Conversation> list = getConversationList();
        if (callback != null) {
            callback.onSuccess(list);
        }
    }
}
