/*
 * Thin static wrappers over android.util.Log. log, d and debug write at debug level, i and info at
 * info level, and error at error level. The single-argument log uses a fixed tag.
 */
package frame.prefs;

import android.util.Log;

import cn.pelderix.meetoftuhao.TextResolver;

public class Logger {
    public static void log(String msg) { Log.d(TextResolver.resolve(""), msg); }
    public static void log(String tag, String msg) { Log.d(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
