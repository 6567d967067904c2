package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Odds and ends used across screens: event reporting to the analytics channels, the keyboard and
 * the screen size.
 */
public final class GlobalUtils {

    private GlobalUtils() {
    }

    /** Reports one named event to both analytics channels (Umeng and Hiido). */
    public static void onEventProxy(Context context, String eventId) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
        HiidoUtil.onEvent(context, eventId);
    }

    public static void hideKeyBoard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The screen's size in pixels (x = width, y = height). */
    public static Point getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
