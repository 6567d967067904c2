package com.zaltenex.ghost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of progress from the top, clockwise, with a dot at its end. Of type {@link #TYPE_REMAINING}
 * it shows what is left of the max instead, as a countdown.
 */
public class CircleProgressBar extends View {

    public static final int TYPE_REMAINING = 200;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int type;
    private int max = 100;
    private int progress;
    private float dotRadius;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    public void setArcStrokeWidth(float width) {
        arcPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setDotColor(int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    public void setDotRadius(float radius) {
        dotRadius = radius;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float done = max <= 0 ? 1f : Math.max(0f, Math.min(1f, progress / (float) max));
        float sweep = 360f * (type == TYPE_REMAINING ? 1f - done : done);
        float inset = Math.max(arcPaint.getStrokeWidth() / 2, dotRadius);
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(ring, -90f, sweep, false, arcPaint);
        double end = Math.toRadians(sweep - 90f);
        canvas.drawCircle(ring.centerX() + ring.width() / 2 * (float) Math.cos(end),
                ring.centerY() + ring.height() / 2 * (float) Math.sin(end), dotRadius, dotPaint);
    }
}
