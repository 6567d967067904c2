package com.zaltenex.edu.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.zaltenex.ghost.model.ScreenOrientation;

/**
 * The screen as the live class lays it out (pixels): its sides, its size in the current
 * orientation, the stage at the top in portrait (16:9) and what is left below it; and, as an
 * instance, the size of a fixed popup.
 */
public final class ViewLayout {

    /** The screen in the current orientation. */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int screenShortSide;
    public static int screenLongSide;
    /** The height of the portrait stage, where what is below it starts. */
    public static int portraitTopMargin;
    public static int portraitDialogHeight;
    /** The left edge of the portrait content. */
    public static final int PORTRAIT_OFFSET_X = 0;
    /** The mic countdown popup. */
    public static ViewLayout COUNTDOWN;

    public final int width;
    public final int height;

    private ViewLayout(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenShortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenLongSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        portraitTopMargin = screenShortSide * 9 / 16;
        portraitDialogHeight = screenLongSide - portraitTopMargin;
        COUNTDOWN = new ViewLayout((int) (160 * metrics.density), (int) (120 * metrics.density));
        boolean landscape = context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        setOrientation(landscape ? ScreenOrientation.Landscape : ScreenOrientation.Portrait);
    }

    public static void setOrientation(ScreenOrientation orientation) {
        boolean landscape = orientation == ScreenOrientation.Landscape;
        SCREEN_WIDTH = landscape ? screenLongSide : screenShortSide;
        SCREEN_HEIGHT = landscape ? screenShortSide : screenLongSide;
    }
}
