package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Bitmap helpers for share images.
 */
public final class BitmapUtils {

    /** Size used when the background has no size of its own (a plain shape). */
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 400;

    private BitmapUtils() {
    }

    /**
     * The drawable {@code backgroundRes} as a bitmap with {@code text} drawn over its middle in
     * {@code color} at {@code textSizePx}, broken into lines of at most {@code charsPerLine}
     * characters (and, within that, of at most the picture's width), centred.
     */
    public static Bitmap drawMultilineTextToBitmap(Context context, int backgroundRes, String text, int color,
                                                   int textSizePx, int charsPerLine) {
        Drawable background = ContextCompat.getDrawable(context, backgroundRes);
        int width = background != null && background.getIntrinsicWidth() > 0 ? background.getIntrinsicWidth() : DEFAULT_WIDTH;
        int height = background != null && background.getIntrinsicHeight() > 0 ? background.getIntrinsicHeight() : DEFAULT_HEIGHT;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        if (text == null || text.isEmpty()) {
            return bitmap;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.CENTER);

        List<String> lines = new ArrayList<>();
        int perLine = charsPerLine > 0 ? charsPerLine : text.length();
        int start = 0;
        while (start < text.length()) {
            int end = Math.min(text.length(), start + perLine);
            // Fewer characters when the line would be wider than the picture.
            while (end > start + 1 && paint.measureText(text, start, end) > width) {
                end--;
            }
            lines.add(text.substring(start, end));
            start = end;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float top = (height - lineHeight * lines.size()) / 2f - metrics.ascent;
        for (int i = 0; i < lines.size(); i++) {
            canvas.drawText(lines.get(i), width / 2f, top + i * lineHeight, paint);
        }
        return bitmap;
    }
}
