/*
 * Plain JUnit checks, run without Robolectric, of GeneralUtils' money formatting and of its day
 * comparison, which looks only at the calendar date.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The first commit's GeneralUtils rules that the gifts, coins and calls jobs (money shown by PackageActivity's sell toast and the call price)
 * and the chat job (the chat's once-a-day state refresh) rest on.
 */
public class GeneralUtilsFormatTest {

    @Test
    public void moneyFormatDropsWholeDecimalsAndRoundsToCents() {
        assertEquals("12", GeneralUtils.formatNumber(12.0));
        // NaN is shown as "0" instead of "NaN".
        assertEquals("0", GeneralUtils.formatNumber(Double.NaN));
        assertEquals("2.5", GeneralUtils.formatNumber(2.5));
        assertEquals("3.14", GeneralUtils.formatNumber(3.14159));
        assertEquals("0.13", GeneralUtils.formatNumber(0.125));   // half up
        // The expected text has no grouping separator: 1234.567 gives "1234.57", not "1,234.57".
        assertEquals("1234.57", GeneralUtils.formatNumber(1234.567));
        // A negative value keeps its sign and its single decimal.
        assertEquals("-1.5", GeneralUtils.formatNumber(-1.5));
    }

    @Test
    public void dayComparisonIgnoresTheTimeOfDay() {
        Date morning = at(2026, Calendar.MARCH, 1, 0, 5);
        Date evening = at(2026, Calendar.MARCH, 1, 23, 55);
        Date nextDay = at(2026, Calendar.MARCH, 2, 0, 1);
        Date sameDayLastYear = at(2025, Calendar.MARCH, 1, 12, 0);
        assertTrue(GeneralUtils.isSameDay(morning, evening));
        assertFalse(GeneralUtils.isSameDay(evening, nextDay));
        // The same month and day in a different year count as different days.
        assertFalse(GeneralUtils.isSameDay(morning, sameDayLastYear));
        // A null date gives false instead of throwing.
        assertFalse(GeneralUtils.isSameDay(null, morning));
        // The later time comes first here, yet the result is 0 because only the day counts.
        assertEquals(0, GeneralUtils.compareDays(evening, morning));
        assertTrue(GeneralUtils.compareDays(evening, nextDay) < 0);
        assertTrue(GeneralUtils.compareDays(nextDay, morning) > 0);
    }

    private static Date at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds that getInstance would otherwise take from
        // the current time.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTime();
    }
}
