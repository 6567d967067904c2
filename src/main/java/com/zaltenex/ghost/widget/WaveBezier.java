package com.zaltenex.ghost.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A moving sound wave: a bezier curve across the view whose height follows
 * {@link #setWaveHeight(float)} (0 flat, 1 the view's full height) while it runs.
 */
public class WaveBezier extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveHeight;
    private float phase;
    private boolean running;

    public WaveBezier(Context context) {
        this(context, null);
    }

    public WaveBezier(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveBezier(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF4CD964);
    }

    public void start() {
        if (!running) {
            running = true;
            postInvalidateOnAnimation();
        }
    }

    public void stop() {
        running = false;
    }

    /** Stops and flattens the wave. */
    public void reset() {
        stop();
        waveHeight = 0;
        invalidate();
    }

    public void setWaveHeight(float height) {
        waveHeight = Math.max(0, Math.min(1, height));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float middle = getHeight() / 2f;
        float amplitude = middle * waveHeight;
        float step = width / 4f;
        path.reset();
        path.moveTo(-phase, middle);
        for (int i = 0; i < 6; i++) {
            float x = -phase + i * step;
            path.quadTo(x + step / 2, middle + (i % 2 == 0 ? -amplitude : amplitude), x + step, middle);
        }
        canvas.drawPath(path, paint);
        if (running) {
            phase = (phase + step / 15) % (2 * step);
            postInvalidateOnAnimation();
        }
    }
}
