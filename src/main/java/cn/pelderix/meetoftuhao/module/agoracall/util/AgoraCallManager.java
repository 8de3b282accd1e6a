/*
 * Process-wide relay that forwards call and signaling events to a single registered listener. Each
 * notify method passes its arguments on, in the same order, to the matching CallEventListener
 * method and does nothing when no listener is set. setListener fills one slot, so only the most
 * recently registered listener receives events, and passing null stops delivery. Callers get the
 * shared manager from getInstance, register a listener, and any component holding the manager can
 * then trigger the notify methods.
 */
package cn.pelderix.meetoftuhao.module.agoracall.util;

import cn.pelderix.meetoftuhao.TextResolver;

public class AgoraCallManager {
    /**
     * Created lazily by getInstance. The constructor is private, so getInstance is the only way to
     * obtain the manager.
     */
    public static AgoraCallManager instance;
    private static final String logTag = TextResolver.resolve("");
    /**
     * A single slot: registering a new listener silently replaces the previous one.
     */
    private CallEventListener listener;

    private AgoraCallManager() {
    }

    public static AgoraCallManager getInstance() {
        // The first check skips locking once the manager exists. The second check, inside the
        // class lock, keeps two threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (AgoraCallManager.class) {
                if (instance == null) {
                    instance = new AgoraCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * The null guard repeated in every notify method means events raised before setListener, or
     * after it is cleared, are dropped rather than queued.
     */
    public void notifyUserStateChanged(int callStatus){
        if (listener != null) {
            listener.onUserStateChanged(callStatus);
        }
    }

    public void notifyNetworkQuality(int newNetworkQuality){
        if (listener != null) {
            listener.onNetworkQuality(newNetworkQuality);
        }
    }

    /**
     * Arguments are matched by position, not by name: peerUid reaches the listener as its reason
     * parameter.
     */
    public void notifyPairEvent(int newEvent, int peerUid) {
        if (listener != null) {
            listener.onPairEvent(newEvent, peerUid);
        }
    }

    /**
     * Connection loss and errors are routed to onConnectionLost2 and onError2, so implementers
     * must use those names.
     */
    public void notifyConnectionLost(int agoraErrCode) {
        if (listener != null) {
            listener.onConnectionLost2(agoraErrCode);
        }
    }

    public void notifyError(int agoraErrCode) {
        if (listener != null) {
            listener.onError2(agoraErrCode);
        }
    }

    /**
     * The string reaches the listener unchanged, in the listener's parameter named time.
     */
    public void notifyStringEvent(String eventData) {
        if (listener != null) {
            listener.onStringEvent(eventData);
        }
    }

    public void notifyUserAudioChanged(String remoteAccountId, int state) {
        if (listener != null) {
            listener.onUserAudioChanged(remoteAccountId, state);
        }
    }

    public void notifyUserVideoChanged(String remoteAccountId, int state) {
        if (listener != null) {
            listener.onUserVideoChanged(remoteAccountId, state);
        }
    }

    /**
     * The mutedStatus value arrives in the listener's stateCode parameter.
     */
    public void notifyUserMuteChanged(String remoteAccountId, int mutedStatus) {
        if (listener != null) {
            listener.onUserMuteChanged(remoteAccountId, mutedStatus);
        }
    }

    public void notifyRemoteTrackChanged(String trackName, int state) {
        if (listener != null) {
            listener.onRemoteTrackChanged(trackName, state);
        }
    }

    public void onPermissionResult(String[] permissions,int[] results) {
    }

    public void notifyStringIntPair(String stringVal, int intVal, int state) {
        if (listener != null) {
            listener.onStringIntPair(stringVal, intVal, state);
        }
    }

    public void onLegacyEvent(String key, String eventName, String appId, String accountId) {
    }

    /**
     * The order is channelName, appId, callDuration, accountId. These land in listener parameters
     * named channelIp, channelUrl, imageId and localFile, so implementers should go by position
     * rather than the listener's names.
     */
    public void notifyJoinChannel(String channelName, String appId, int callDuration, String accountId) {
        if (listener != null) {
            listener.onJoinChannel(channelName, appId, callDuration, accountId);
        }
    }

    /**
     * callDirection lands in the listener's int parameter named fromPortraitUrl. The same pattern
     * holds for the accepted, rejected, ended and timeout notifications.
     */
    public void notifyUserInvited(String remoteAccountId, String appId, int callDirection) {
        if (listener != null) {
            listener.onUserInvited(remoteAccountId, appId, callDirection);
        }
    }

    public void notifyCallAccepted(String remoteAccountId, String appId, int callDirection, String from) {
        if (listener != null) {
            listener.onCallAccepted(remoteAccountId, appId, callDirection, from);
        }
    }

    public void notifyCallRejected(String remoteAccountId, String appId, int callDirection, String from) {
        if (listener != null) {
            listener.onCallRejected(remoteAccountId, appId, callDirection, from);
        }
    }

    /**
     * The message is delivered as the first listener argument (named callId there). The trailing
     * callId arrives as remoteCommand, and the waiting timeout arrives as position.
     */
    public void notifyCallStatusChanged(String message, String remoteAccountId, int callDirection, int waitingTimeout, String callId) {
        if (listener != null) {
            listener.onCallStatusChanged(message, remoteAccountId, callDirection, waitingTimeout, callId);
        }
    }

    public void notifyCallEnded(String remoteAccountId, String appId, int callDirection, String from) {
        if (listener != null) {
            listener.onCallEnded(remoteAccountId, appId, callDirection, from);
        }
    }

    public void notifyCallTimeout(String remoteAccountId, String appId, int callDirection) {
        if (listener != null) {
            listener.onCallTimeout(remoteAccountId, appId, callDirection);
        }
    }

    /**
     * Six values, four of them strings, are passed in order. longestDuration ends up in the
     * listener's parameter named imageId.
     */
    public void notifyCallDetails(String remoteAccountId, String appId, int callDirection, String from, String channelName, String longestDuration) {
        if (listener != null) {
            listener.onCallDetails(remoteAccountId, appId, callDirection, from, channelName, longestDuration);
        }
    }

    public void notifyRemoteTrackStopped(String trackName, int state) {
        if (listener != null) {
            listener.onRemoteTrackStopped(trackName, state);
        }
    }

    public void notifyLeftChannel(String appId) {
        if (listener != null) {
            listener.onLeftChannel(appId);
        }
    }

    public void notifyJoinedChannel(String appId) {
        if (listener != null) {
            listener.onJoinedChannel(appId);
        }
    }

    public void notifyMessageReceived(String accountId, int mutedStatus, String channelId) {
        if (listener != null) {
            listener.onMessageReceived(accountId, mutedStatus, channelId);
        }
    }

    /**
     * kbpsId is the second argument here and is received as channelMessage. The muted status
     * arrives as imageId.
     */
    public void notifyMessageSent(String accountId, String kbpsId, int mutedStatus, String channelId) {
        if (listener != null) {
            listener.onMessageSent(accountId, kbpsId, mutedStatus, channelId);
        }
    }

    public void notifySignalReceived(String trackName, String gramId) {
        if (listener != null) {
            listener.onSignalReceived(trackName, gramId);
        }
    }

    /**
     * 调用此方法设置事件监听
     */
    public AgoraCallManager setListener(CallEventListener listener) {
        // Returning this allows chaining, as in getInstance().setListener(l).
        this.listener = listener;
        return this;
    }

    /**
     * Implementers must supply every method, even events they ignore, because the interface has no
     * default bodies.
     */
    public static interface CallEventListener {
        /**
         * 连接断开回调
         */
        void onConnectionLost2(int code);

        /**
         * 程序出错回调
         */
        void onError2(int err);

        void onStringEvent(String time);

        void onUserAudioChanged(String mutedAccountId, int isMuted);

        void onPairEvent(int newEvent, int reason);

        void onUserVideoChanged(String mutedAccountId, int isMuted);

        void onRemoteTrackChanged(String remoteAccountId, int stateCode);

        void onUserMuteChanged(String subjectId, int stateCode);

        void onNetworkQuality(int newErrorCode);

        void onRemoteTrackStopped(String eventData, int data);

        void onUserStateChanged(int eventData);

        void onJoinChannel(String channelIp, String channelUrl, int imageId, String localFile);

        void onLeftChannel(String channelIp);

        void onJoinedChannel(String channelIp);

        void onMessageReceived(String channelMessage, int imageId, String channelIp);

        void onMessageSent(String stringUid, String channelMessage, int imageId, String channelIp);

        void onSignalReceived(String newUid, String accountId);

        void onStringIntPair(String focused, int observer, int invocationTarget);

        void onUserInvited(String fromAccountId, String fromDisplayName, int fromPortraitUrl);

        void onCallAccepted(String toAccountId, String toDisplayName, int toPortraitUrl, String code);

        void onCallRejected(String rejectAccountId, String rejectDisplayName, int rejectPortraitUrl, String code);

        void onCallStatusChanged(String callId, String message, int timeout, int position, String remoteCommand);

        void onCallEnded(String speakAccountId, String speakDisplayName, int speakPortraitUrl, String code);

        void onCallTimeout(String timeout, String callId, int position);

        void onCallDetails(String callId, String channelId, int newErrorCode, String accountId, String kbpsId, String imageId);
    }
}
