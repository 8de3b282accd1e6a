/*
 * Clears a user's recall flag, the app preference whose key is a resolved prefix plus the user id.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.prefs.PrefUtils;

/**
 * 私聊召回提示的状态
 */
public class MessageRecall {

    /** 进入聊天后清除该用户的召回标记 */
    public static void refresh(String userId) {
        PrefUtils.removeAppKey(TextResolver.resolve("") + userId);
    }
}
