/*
 * Static helpers that read and write typed values in one private SharedPreferences file, whose
 * name is resolved once when the class loads. There are two families of methods. Those taking a
 * Context open the file through that context. The App variants always go through
 * FrameApplication.getInstance(), so that instance must exist before their first call. Every write
 * ends with commit, so it runs on the caller's thread and blocks until the file is written. Each
 * load method is its read counterpart with a fixed default.
 */
package frame.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.pelderix.meetoftuhao.TextResolver;

import frame.base.FrameApplication;

public class PrefUtils {
    /**
     * Every method here uses this one file, so keys from both families share a namespace. Reading
     * a key with a getter of a different type than it was saved with throws ClassCastException.
     */
    private static String prefsFileName = TextResolver.resolve("");

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor=context.getSharedPreferences(prefsFileName,context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit returns whether the write succeeded, and that result is ignored here, as in every
        // save method below.
        editor.commit();
    }

    public static void saveLong(Context context, String key, long curr) {
        SharedPreferences.Editor editor=context.getSharedPreferences(prefsFileName,context.MODE_PRIVATE).edit();
        editor.putLong(key, curr);
        editor.commit();
    }

    public static boolean loadBoolean(Context context, String key){
        // A missing key reads as false, so it cannot be told apart from a stored false.
        return readBoolean(context, key, false);
    }

    public static boolean readBoolean(Context context, String key, boolean defValue){
        return context.getSharedPreferences(prefsFileName,context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static long readLong(Context context, String key, long defValue) {
        return context.getSharedPreferences(prefsFileName,context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static void saveAppString(String key, String value) {
        // Uses the application object rather than a caller's context, so these methods can run
        // where no Context is at hand.
        SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveAppBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveAppInt(String key, int value) {
        SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveAppLong(String key, long value) {
        SharedPreferences.Editor editor = FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static int loadAppInt(String key) {
        // An absent key and a stored 0 both return 0; hasAppKey tells them apart.
        return readAppInt(key, 0);
    }

    public static int readAppInt(String key, int defValue) {
        return FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static String loadAppString(String key) {
        // Returns null when the key is absent.
        return readAppString(key, null);
    }

    public static String readAppString(String key, String defValue) {
        return FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static boolean loadAppBoolean(String key) {
        return readAppBoolean(key, false);
    }

    public static boolean readAppBoolean(String key, boolean defValue) {
        return FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static long loadAppLong(String key) {
        return readAppLong(key, 0);
    }

    public static long readAppLong(String key, long defValue) {
        return FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    public static boolean hasAppKey(String key) {
        return FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).contains(key);
    }

    public static void removeAppKey(String key) {
        // Remove and commit are chained on one editor. Removing a key that is not present still
        // commits and changes nothing.
        FrameApplication.getInstance().getSharedPreferences(prefsFileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
