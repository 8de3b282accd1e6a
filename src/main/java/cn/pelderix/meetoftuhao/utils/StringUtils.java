/*
 * Null-safe emptiness test: returns true only for text that is neither null nor empty.
 */
package cn.pelderix.meetoftuhao.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
