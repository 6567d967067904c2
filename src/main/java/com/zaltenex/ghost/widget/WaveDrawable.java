package com.zaltenex.ghost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * An icon with the sound's level over it: a band rising from the icon's bottom as high as the
 * drawable's level (0 to 10000) says. {@link #stop()} lowers it.
 */
public class WaveDrawable extends Drawable {

    private final Drawable icon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveDrawable(Context context, int iconResId) {
        icon = context.getResources().getDrawable(iconResId, null);
        paint.setColor(0x8027AE60);
    }

    public void stop() {
        setLevel(0);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        icon.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return icon.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return icon.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        icon.draw(canvas);
        Rect bounds = getBounds();
        float top = bounds.bottom - bounds.height() * getLevel() / 10000f;
        canvas.drawRect(bounds.left, top, bounds.right, bounds.bottom, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        icon.setAlpha(alpha);
        paint.setAlpha(alpha / 2);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
