/*
 * Static checks for private chat. The official account is the id equal to a resolved string. Every
 * other id is reportable. A free message is available while userConfig exists, the peer is not
 * official, and the used count is below the limit. useFreeQuota adds one to the used count and
 * saves it.
 */
package cn.pelderix.meetoftuhao.module.message.push;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 私聊的免费条数和官方账号判断
 */
public class MessageQuota {

    public static boolean isOfficialAccount(String userId) {
        return TextUtils.equals(userId, TextResolver.resolve(""));
    }

    public static boolean isReportable(String userId) {
        return !isOfficialAccount(userId);
    }

    /**
     * Example: with a limit of 3, a used count of 2 gives true, and after one useFreeQuota the
     * count of 3 gives false.
     */
    public static boolean hasFreeQuota(String userId) {
        return MyApplication.userConfig != null && !isOfficialAccount(userId)
                && MyApplication.userConfig.getFreeChatUsed() < MyApplication.userConfig.getFreeChatLimit();
    }

    public static void useFreeQuota(ChatFragmentActivity activity) {
        // Dereferences userConfig without a check, so call this only after hasFreeQuota has
        // returned true.
        MyApplication.userConfig.setFreeChatUsed(MyApplication.userConfig.getFreeChatUsed() + 1);
        MyApplication.saveDateQuota();
    }
}
