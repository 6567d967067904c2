/*
 * Each check compares the given calendar's year and day of year with a fresh calendar for now, or
 * for now minus one day.
 */
package com.lorsato.common.util;

import java.util.Calendar;

/**
 * Calendar-day checks against the device's current date (default time zone).
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static boolean isToday(Calendar calendar) {
        return isSameDay(calendar, Calendar.getInstance());
    }

    public static boolean isYesterday(Calendar calendar) {
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add carries into the year, so on January 1 this gives December 31 of the
        // previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(calendar, yesterday);
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
