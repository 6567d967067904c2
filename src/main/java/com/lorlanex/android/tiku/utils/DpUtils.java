package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels for the screen the resources describe.
 */
public final class DpUtils {

    private DpUtils() {
    }

    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /** Whole pixels, rounded to the nearest, for layout parameters and margins. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp2px(context.getResources(), dp));
    }
}
