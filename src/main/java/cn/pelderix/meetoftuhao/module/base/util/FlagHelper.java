/*
 * Static switches backed by app preferences. load reads the alternate-home flag once and then
 * calls refresh, which reads the enabled flag and can be called again later to re-read it. The
 * other methods read a tips string, write or remove a preference key, and swap in the alternate
 * home fragment.
 */
package cn.pelderix.meetoftuhao.module.base.util;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;

import frame.prefs.PrefUtils;

/**
 * 首页与推送用到的开关
 */
public class FlagHelper {
    private static boolean enabled;
    private static boolean alternateHome;

    public static void load(Context context) {
        alternateHome = PrefUtils.readAppBoolean(TextResolver.resolve(""), false);
        // Calling refresh here means that after load both flags hold current preference values.
        refresh();
    }

    public static void refresh() {
        enabled = PrefUtils.readAppBoolean(TextResolver.resolve(""), false);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isAlternateHome() {
        return alternateHome;
    }

    public static void showAlternateHome(FragmentTransaction transaction) {
        // commitAllowingStateLoss lets the commit run even after state has been saved, at the cost
        // of losing the change if that state is later restored.
        transaction.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(1)).commitAllowingStateLoss();
    }

    public static String getTipsText(Context context) {
        return PrefUtils.loadAppString(TextResolver.resolve(""));
    }

    public static boolean isFlagSet(int status) {
        // Only a status of exactly 1 counts as set.
        return status == 1;
    }

    /** 首页返回时刷新列表 */
    public static void register(Context context, HomeFragment fragment) {
        PrefUtils.saveAppBoolean(TextResolver.resolve(""), true);
    }

    public static void clearFlags(Context context) {
        PrefUtils.removeAppKey(TextResolver.resolve(""));
    }
}
