/*
 * Reports whether the system's active network exists and is marked available.
 */
package cn.pelderix.meetoftuhao.network;

import android.content.Context;
import android.net.ConnectivityManager;

import cn.pelderix.meetoftuhao.TextResolver;

public class NetworkUtils {
    private static ConnectivityManager connectivityManager = null;

    public static boolean isNetworkAvailable(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(TextResolver.resolve(""));
        // A null active network means there is no connection, and the method returns false.
        return connectivityManager.getActiveNetworkInfo() != null
                ? connectivityManager.getActiveNetworkInfo().isAvailable()
                : false;
    }
}
