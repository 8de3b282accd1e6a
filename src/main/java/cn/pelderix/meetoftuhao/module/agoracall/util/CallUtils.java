/*
 * Static checks that gate the voice-call feature, plus helpers that drive the signaling service.
 * The checks are layered: API level, then login, then plugin installed (isAgoraCallReady), then
 * the shared SignalingService.client status. isAgoraCallReady has a side effect: when the user is
 * logged in but the plugin is missing and AgoraConfig status is 0, it starts a plugin download.
 * Because both signaling-state checks call it, they can also start that download. The service is
 * driven through startService intents carrying an integer command code and a string value.
 */
package cn.pelderix.meetoftuhao.module.agoracall.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.agoracall.download.AgoraConfig;
import cn.pelderix.meetoftuhao.module.agoracall.service.SignalingService;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.qihoo360.replugin.RePlugin;

import frame.prefs.Logger;

/**
 * 语音通话工具类
 */
public class CallUtils {
    /**
     * 语音通话功能是否可用
     */
    public static boolean isSdkSupported() {
        // Devices below API 16 fail this check, so every other check here returns false on them.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * 用户是否是已登录状态
     */
    public static boolean isUserLoggedIn() {
        // isLoggedIn returns an object compared against null. Checking for null before using it as
        // a condition avoids a NullPointerException when it is unboxed.
        return (
                isSdkSupported()
                        && (MyApplication.userConfig != null)
                        && (null != MyApplication.userConfig.isLoggedIn())
                        && (MyApplication.userConfig.isLoggedIn())
        );
    }

    /**
     * 语音通话模块是否可用
     * 用户已登录且插件已安装则为true
     */
    public static boolean isAgoraCallReady() {
        if (
                isSdkSupported()
                        && (MyApplication.userConfig != null)
                        && (null != MyApplication.userConfig.isLoggedIn())
                        && (MyApplication.userConfig.isLoggedIn())) {
            // 检测插件是否已安装
            if (RePlugin.isPluginInstalled(TextResolver.resolve(""))) {
                return true;
            } else {
                // 插件未安装则去下载插件
                int currentStatus = AgoraConfig.getInstance().status;
                // 如果插件状态没有激活则激活
                if (currentStatus == 0) {
                    AgoraConfig.getInstance().downloadPlugin(
                            TextResolver.resolve(""),
                            TextResolver.resolve("")
                    );
                }
            }
        }

        return false;
    }

    /**
     * 与信令服务器连接成功
     */
    public static boolean isSignalingConnected() {
        // Here client status 2 counts as connected. isSignalingConnecting uses status 0 instead.
        return (
                isAgoraCallReady() &&
                (
                      (SignalingService.client != null) &&
                      (SignalingService.client.getStatus() == 2)
                )
        );
    }

    /**
     * 正在与信令服务器进行连接
     */
    public static boolean isSignalingConnecting() {
        return (
                isAgoraCallReady() &&
                        (
                                (SignalingService.client != null) &&
                                        (SignalingService.client.getStatus() == 0)
                        )
        );
    }

    /**
     * 开启信令服务功能
     */
    public static void startSignaling(Context appContext, String accountId) {
        // The service is started only when no client exists, so repeated calls while a client is
        // present do nothing.
        if (SignalingService.client == null) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            Intent serviceIntent = new Intent(appContext, SignalingService.class);
            // Command code 1000 is sent together with the account id. sendSignalingCommand sends
            // code 1001 with the command text.
            serviceIntent.putExtra(TextResolver.resolve(""), 1000);
            serviceIntent.putExtra(TextResolver.resolve(""), accountId);
            appContext.startService(serviceIntent);
        }
    }

    /**
     * 关闭信令服务功能
     */
    public static void stopSignaling() {
        if (isSignalingConnected()) {
            Logger.log(TextResolver.resolve(""), TextResolver.resolve(""));
            SignalingService.client.logout();
            // Clearing the shared client after logout lets a later startSignaling start the
            // service again.
            SignalingService.client = null;
        }
    }

    /**
     * 发送信令消息
     */

    public static void sendSignalingCommand(Context appContext, String command) {
        if (isSignalingConnecting()) {
            // The command goes to the service as a new startService intent, not as a direct call
            // on the client.
            Intent serviceIntent = new Intent(appContext, SignalingService.class);
            serviceIntent.putExtra(TextResolver.resolve(""), 1001);
            serviceIntent.putExtra(TextResolver.resolve(""), command);
            appContext.startService(serviceIntent);
        }
    }
}
