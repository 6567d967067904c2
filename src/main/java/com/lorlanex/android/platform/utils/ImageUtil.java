package com.lorlanex.android.platform.utils;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** A copy of {@code bitmap} scaled to exactly {@code width} x {@code height} (filtered). */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
