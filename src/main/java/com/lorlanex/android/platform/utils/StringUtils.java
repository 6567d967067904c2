package com.lorlanex.android.platform.utils;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Text helpers: prices in yuan, network speeds, and cutting a text to a number of lines.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** A price in yuan with at most two decimals and no trailing zeros: 99.0 → "99", 9.5 → "9.5". */
    public static String formatPrice(double price) {
        BigDecimal value = new BigDecimal(Double.toString(price)).setScale(2, RoundingMode.HALF_UP);
        value = value.stripTrailingZeros();
        if (value.signum() == 0) {
            return "0";
        }
        return value.toPlainString();
    }

    /** A float price, formatted through its decimal text so 9.9f stays "9.9". */
    public static String formatPrice(float price) {
        return formatPrice(Double.parseDouble(Float.toString(price)));
    }

    /** Bytes per second as "512B/s", "12.3KB/s" or "1.5MB/s". */
    public static String formatNetSpeed(long bytesPerSecond) {
        if (bytesPerSecond < 1024) {
            return bytesPerSecond + "B/s";
        }
        if (bytesPerSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", bytesPerSecond / 1024f);
        }
        return String.format(Locale.US, "%.1fMB/s", bytesPerSecond / (1024f * 1024f));
    }

    /**
     * Lays {@code text} out with the text view's paint at {@code maxWidth}. When it needs more than
     * {@code maxLines} lines, returns the text cut at the end of the last allowed line, less
     * {@code reserveChars} characters, with "..." appended (room for an "expand" link). Returns null
     * when the text fits.
     */
    public static String getEllipsisText(TextView textView, int maxWidth, int maxLines, String text,
                                         int reserveChars) {
        if (text == null || maxWidth <= 0 || maxLines <= 0) {
            return null;
        }
        TextPaint paint = textView.getPaint();
        StaticLayout layout = new StaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                1.0f, 0f, false);
        if (layout.getLineCount() <= maxLines) {
            return null;
        }
        int end = layout.getLineEnd(maxLines - 1) - Math.max(reserveChars, 0);
        end = Math.max(0, Math.min(end, text.length()));
        return text.substring(0, end) + "...";
    }
}
