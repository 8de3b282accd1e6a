/*
 * Formats millisecond timestamps with a caller-given pattern and can append a weekday label taken
 * from a seven-entry table.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.TextResolver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 约会时间的显示
 */
public class DateUtils {
    private static final String[] WEEKDAYS = {TextResolver.resolve(""), TextResolver.resolve(""),
            TextResolver.resolve(""), TextResolver.resolve(""), TextResolver.resolve(""),
            TextResolver.resolve(""), TextResolver.resolve("")};

    public static String reformatDate(long time, String pattern) {
        // A new SimpleDateFormat is built on each call, using the default locale and time zone, so
        // no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** 按格式显示时间，prefix不为null时再加上星期 */
    public static String formatWeekday(long time, String pattern, String prefix) {
        String text = reformatDate(time, pattern);
        if (prefix != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 maps Sunday to
            // index 0 and Saturday to index 6 of WEEKDAYS.
            text = text + prefix + WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        }
        return text;
    }

    /** 时间为毫秒数的文本 */
    public static String formatWeekday(String time, String pattern, String prefix) {
        try {
            // Text that is not a whole number, null included, throws NumberFormatException and is
            // returned unchanged; for example "abc" comes back as "abc".
            return formatWeekday(Long.parseLong(time), pattern, prefix);
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
