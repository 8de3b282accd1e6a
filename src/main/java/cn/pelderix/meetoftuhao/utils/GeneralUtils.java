/*
 * Collects stateless helpers for pattern checks, string and number formatting, date comparison,
 * view sizing and device queries, plus reflection that halts list scrolling. Every pattern,
 * prefix, service name and key comes from TextResolver at call time. The two fling stoppers share
 * the static field and method handles, and isIntervalElapsed keeps its last accepted time in a
 * static. The limit helpers read the signed-in user from MyApplication.currentUser, so a user must
 * be set before calcMaxValue, exceedsLowerBound or exceedsUpperBound runs.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralUtils {
    /**
     * The pattern is compiled on each call, and matches() requires the whole string to fit, not
     * just a substring.
     */
    public static boolean isPatternMatch(String str) {
        Pattern pattern = Pattern.compile(TextResolver.resolve(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean matchesSecondPattern(String str) {
        Pattern pattern = Pattern.compile(TextResolver.resolve(""));
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        // The string is compared exactly, so any storage state other than this one returns false.
        return state.equals(TextResolver.resolve(""));
    }

    /**
     * Shortens a code and a name and then joins them. When no prefix or suffix check matches, code
     * "ABCD" and name "XYZWV" give "ABCDXYZW", because the name is cut to four characters and the
     * code goes in front. If the trimmed code equals the trimmed name, only the cut name is
     * returned.
     */
    public static String normalizeCode(String code, String name) {
        if (code.endsWith(TextResolver.resolve("")) || code.endsWith(TextResolver.resolve(""))) {
            code = code.substring(0, code.length() - 1);
        }
        // A code with one of the first four prefixes keeps only its first two characters, and one
        // with the fifth prefix keeps three.
        if (code.startsWith(TextResolver.resolve("")) || code.startsWith(TextResolver.resolve("")) || code.startsWith(TextResolver.resolve("")) || code.startsWith(TextResolver.resolve(""))) {
            code = code.substring(0, 2);
        } else if (code.startsWith(TextResolver.resolve(""))) {
            code = code.substring(0, 3);
        }

        if (name.endsWith(TextResolver.resolve(""))) {
            name = name.substring(0, name.length() - 1);
        }

        if (code.equals(name)) {
            if (name.length() > 4) {
                name = name.substring(0, 4);
            }
        } else {
            if (name.length() > 4) {
                name = name.substring(0, 4);
            }
            name = code + name;

        }
        return name;
    }

    private static Field scrollField = null;
    private static Method scrollMethod = null;
    static long lastClickTime = 0;


    /**
     * Looks up a field of AbsListView, then finds a no-argument method on that field's type and
     * invokes it on the list's field value. Both handles are found again on every call, which
     * overwrites whatever the PLA variant stored. A failed lookup sets scrollMethod to null, so
     * nothing is invoked.
     */
    public static void stopListViewFling(ListView listView) {
        try {
            Class<?> absListViewClazz = AbsListView.class;
            scrollField = absListViewClazz.getDeclaredField(TextResolver.resolve(""));
            scrollField.setAccessible(true);
            Class<?> flingRunnableClazz = scrollField.getType();
            scrollMethod = flingRunnableClazz.getDeclaredMethod(TextResolver.resolve(""));
            scrollMethod.setAccessible(true);
        } catch (Exception e) {
            scrollMethod = null;
        }

        if (scrollMethod != null) {
            try {
                scrollMethod.invoke(scrollField.get(listView));
            } catch (Exception e) {
                // A failure while invoking is ignored, and the list keeps scrolling.
                ;
            }
        }
    }

    /**
     * Does the same as stopListViewFling, but reads the field from PLA_AbsListView, and it shares
     * the same static handles.
     */
    public static void stopPlaListViewFling(PLA_ListView listView) {
        try {
            Class<?> absListViewClazz = PLA_AbsListView.class;
            scrollField = absListViewClazz.getDeclaredField(TextResolver.resolve(""));
            scrollField.setAccessible(true);
            Class<?> flingRunnableClazz = scrollField.getType();
            scrollMethod = flingRunnableClazz.getDeclaredMethod(TextResolver.resolve(""));
            scrollMethod.setAccessible(true);
        } catch (Exception e) {
            scrollMethod = null;
        }

        if (scrollMethod != null) {
            try {
                scrollMethod.invoke(scrollField.get(listView));
            } catch (Exception e) {
                ;
            }
        }
    }


    /**
     * Throttles calls by storing the time of the last accepted call. With interval 500 and the
     * last call at 1000, a call at 1400 returns false and leaves the stored time alone, while one
     * at 1600 returns true and stores 1600. Math.abs also lets a clock that jumped backwards count
     * as elapsed.
     */
    public static Boolean isIntervalElapsed(long interval) {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) > interval) {
            lastClickTime = time;
            return true;
        }
        return false;
    }

    public static String removeSpecialChars(String str) {
        String regEx = TextResolver.resolve("");
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Matches of the first pattern are deleted, and then matches of the second are replaced
        // with a space. Both strings are read as regular expressions.
        return m.replaceAll("").replaceAll(TextResolver.resolve(""), " ");
    }

    /**
     * Whole values print without a decimal part, so 7.0 gives "7". Other values are rounded
     * half-up to two places (rounding mode 4), so 3.14159 gives "3.14". NaN is treated as 0.
     */
    public static String formatNumber(double number) {
        if (Double.isNaN(number))
            number = 0;
        double remainder = number % 1;
        if (remainder == 0) {
            return String.valueOf((long) number);
        } else {
            return String.valueOf(new BigDecimal(number).setScale(2, 4).doubleValue());
        }
    }

    public static String normalizeScheme(String scheme) {
        // Null, empty, or a value with neither accepted prefix is replaced by the default.
        if (TextUtils.isEmpty(scheme) || (!scheme.startsWith(TextResolver.resolve("")) && !scheme.startsWith(TextResolver.resolve("")))) {
            scheme = TextResolver.resolve("");
        }
        return scheme;
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // When the view's layout params do not carry margins, the call does nothing. Otherwise
        // requestLayout makes the new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static String getTopActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(TextResolver.resolve(""));
        // Asks for at least one running task, then returns the class name of the top activity of
        // the first one.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ComponentName cn = runningTaskInfos.get(0).topActivity;
        return cn.getClassName();
    }

    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(TextResolver.resolve(""));
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Compares year, month and day of month in the default time zone. A null date on either side
     * returns false.
     */
    public static boolean isSameDay(Date dateA, Date dateB) {
        if (dateA == null || dateB == null) {
            return false;
        }

        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(dateB);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(dateA);

        return calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH)
                && calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Returns null on empty input or unparseable text. Parsing uses the default locale and time
     * zone.
     */
    public static Date parseDate(String dateTime, String format) {
        if (TextUtils.isEmpty(dateTime) || TextUtils.isEmpty(format)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Orders by exact instant through Calendar.compareTo, giving a negative, zero or positive
     * result. Both dates must be non-null.
     */
    public static int compareDates(Date dateA, Date dateB) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(dateA);
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(dateB);

        return calendarA.compareTo(calendarB);
    }

    /** 按天比较：同一天为0 */
    public static int compareDays(Date dateA, Date dateB) {
        // Dates on the same day differ in time of day, so compareDates would not return 0 for
        // them; the day check comes first for that reason.
        return isSameDay(dateA, dateB) ? 0 : compareDates(dateA, dateB);
    }

    /**
     * Only text that parses as a JSON object counts as valid. An empty or null string becomes "",
     * which the parser rejects, giving false.
     */
    public static boolean isValidJson(String jsonString) {
        try {
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = "";
            }
            JSONObject object = new JSONObject(jsonString);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public static String getFormattedString(Context context, Object[] args, int resId) {
        // The resource string is used as a format pattern, and args fill its placeholders in
        // order.
        return String.format(context.getResources().getString(resId), args);
    }

    /**
     * Decides a cap from the requested amount and the user's value, which is floored and treated
     * as 0 when null. With aDouble 50 the start is 500. A user value of 800 is at least 500, so
     * the result is 50. A user value of 300 gives 300 / 10 = 30 instead.
     */
    public static long calcMaxValue(Double aDouble) {
        long max = Long.parseLong(GeneralUtils.formatNumber(aDouble)) * 10;
        long money = Long.parseLong(GeneralUtils.formatNumber(Math.floor(MyApplication.currentUser.initCategoryIconsAlt() != null ?
                MyApplication.currentUser.initCategoryIconsAlt() : 0)));
        if (money >= max) {
            max = max / 10;
        } else {
            max = Long.parseLong(GeneralUtils.formatNumber(Math.floor(Double.parseDouble(money / 10 + ""))));
        }
        return max;
    }

    public static boolean exceedsLowerBound(double value) {
        double current = MyApplication.currentUser.initCategoryIcons() != null ?
                MyApplication.currentUser.initCategoryIcons() : 0;
        // Double.compare returns true only when the value is strictly above the user's value, with
        // null counted as 0.
        return Double.compare(value == Double.NaN ? 0 : value, current) > 0;
    }

    public static boolean exceedsUpperBound(double value) {
        double max = MyApplication.currentUser.initCategoryIconsAlt() != null ?
                MyApplication.currentUser.initCategoryIconsAlt() : 0;
        // Works like exceedsLowerBound, but checks against the other user value.
        return Double.compare(value == Double.NaN ? 0 : value, max) > 0;
    }

    /**
     * Returns "" when there is no connected network, the type is neither 0 (mobile) nor 1 (wifi),
     * or a lookup throws.
     */
    public static String getLocalIpAddress(Context context) {
        String ip = "";
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(TextResolver.resolve(""));
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        if (mWifi != null && mWifi.isConnected()) {
            try {
                if (mWifi.getType() == 0) {
                    // On mobile data, the first non-loopback IPv4 address of any interface is
                    // returned, in the order the enumeration gives.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } else if (mWifi.getType() == 1) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(TextResolver.resolve(""));
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int ipAddress = wifiInfo.getIpAddress();
                    ip = intToIpString(ipAddress);
                }
            } catch (SocketException ex) {
            } catch (Exception e) {
            }
        }
        return ip;
    }

    /**
     * WifiInfo packs the address lowest byte first, so 0x0100A8C0 gives the parts 192, 168, 0 and
     * 1, joined by the resolved separators.
     */
    private static String intToIpString(int ipAddress) {
        return (ipAddress & 0xFF) + TextResolver.resolve("") + ((ipAddress >> 8) & 0xFF)
                + TextResolver.resolve("") + ((ipAddress >> 16) & 0xFF) + TextResolver.resolve("") + (ipAddress >> 24 & 0xFF);
    }


    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive results to the nearest pixel, so 3dp at
        // density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the user's font-size setting also changes the result.
        return (int) (sp * scale + 0.5f);
    }
}
