/*
 * Reads the pixel width and height from the context's resource display metrics into a new
 * ScreenInfo.
 */
package com.lorlanex.android.tiku.offlinecourse;

import android.content.Context;
import android.util.DisplayMetrics;

/** The screen's size in pixels. */
public final class ScreenTool {

    public static class ScreenInfo {
        public int width;
        public int height;
    }

    private ScreenTool() {
    }

    /**
     * Each call returns a new ScreenInfo, so callers may change its fields without affecting
     * anyone else.
     */
    public static ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ScreenInfo info = new ScreenInfo();
        info.width = metrics.widthPixels;
        info.height = metrics.heightPixels;
        return info;
    }
}
