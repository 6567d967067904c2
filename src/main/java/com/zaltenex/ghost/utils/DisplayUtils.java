package com.zaltenex.ghost.utils;

import android.content.Context;

/**
 * Screen-unit helpers of the ghost module: dp to pixels on the device's display density, and the
 * screen's width.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** {@code dp} in pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** The screen's width in pixels, in its current orientation. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
