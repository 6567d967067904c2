package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts: the group-buy countdown and the "week from a date" labels of the report page.
 */
public final class TimeStringUtil {

    private TimeStringUtil() {
    }

    /**
     * The prefix followed by the time left until {@code endTimeMillis} as "HH:mm:ss" (with a day
     * count in front when a day or more is left), the time part in {@code color}. Past end
     * times show 00:00:00.
     */
    public static SpannableStringBuilder getMaterialGroupLessTimeSpannableStringBuilder(
            Context context, String prefix, int color, long endTimeMillis) {
        long left = Math.max(0L, endTimeMillis - System.currentTimeMillis()) / 1000L;
        long days = left / 86400L;
        long hours = (left % 86400L) / 3600L;
        long minutes = (left % 3600L) / 60L;
        long seconds = left % 60L;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        if (days > 0) {
            time = days + "天 " + time;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix == null ? "" : prefix);
        int start = builder.length();
        builder.append(time);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** The date's year, e.g. "2024". */
    public static String getTimeYear(Date date) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(date);
    }

    /** The seven days from the date to six days later, e.g. "03.01-03.07". */
    public static String getTimeInterval(Date start) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.CHINA);
        return format.format(start) + "-" + format.format(calendar.getTime());
    }
}
