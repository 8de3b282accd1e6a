/*
 * Runs a started Android service that stores its live instance in a static field and keeps the
 * current signaling connection in a static Client. Start commands drive it. Command 1000 builds a
 * Client for the account id in the intent and marks it connected (status 2) at once. Command 1001
 * writes a string extra to the log. Channel join and leave calls go on to the AgoraCallManager
 * singleton, while invite, accept, refuse, end and status queries only log the channel and
 * account.
 */
package cn.pelderix.meetoftuhao.module.agoracall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.agoracall.util.AgoraCallManager;

import frame.prefs.Logger;

/**
 * 语音通话信令服务：登录信令账号，收发频道邀请，结果交给AgoraCallManager。
 * 这里没有信令服务器：登录即连接成功，邀请只记日志。
 */
public class SignalingService extends Service {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null before the service is created and
     * after it is destroyed.
     */
    public static SignalingService instance;
    /**
     * Replaced on each 1000 command and never cleared in onDestroy, so it can outlive instance.
     */
    public static Client client;

    /** 信令账号的连接：status 0 连接中，1 已退出，2 已连接 */
    public static class Client {
        private final String accountId;
        private int status;

        public Client(String accountId) {
            this.accountId = accountId;
        }

        public int getStatus() {
            return status;
        }

        public void logout() {
            status = 1;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing command extra reads as 0, which matches neither branch, so the intent is
            // ignored.
            int command = intent.getIntExtra(TextResolver.resolve(""), 0);
            if (command == 1000) {
                client = new Client(intent.getStringExtra(TextResolver.resolve("")));
                // The status field is written directly because Client has no setter for it; logout
                // is the only other writer, and it sets 1.
                client.status = 2;
            } else if (command == 1001) {
                Logger.log(TextResolver.resolve(""), intent.getStringExtra(TextResolver.resolve("")));
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, and it may then
        // deliver a null intent, which the check above skips.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void channelJoin(String channelName) {
        AgoraCallManager.getInstance().notifyJoinedChannel(channelName);
    }

    public void channelLeave(String channelName) {
        AgoraCallManager.getInstance().notifyLeftChannel(channelName);
    }

    public void channelInviteUser2(String channelName, String accountId, String extra) {
        Logger.log(TextResolver.resolve(""), channelName + accountId);
    }

    public void channelInviteAccept(String channelName, String accountId, int uid, String extra) {
        Logger.log(TextResolver.resolve(""), channelName + accountId);
    }

    public void channelInviteRefuse(String channelName, String accountId, int uid, String extra) {
        Logger.log(TextResolver.resolve(""), channelName + accountId);
    }

    public void channelInviteEnd(String channelName, String accountId, int uid) {
        Logger.log(TextResolver.resolve(""), channelName + accountId);
    }

    public void queryUserStatus(String accountId) {
        Logger.log(TextResolver.resolve(""), accountId);
    }
}
