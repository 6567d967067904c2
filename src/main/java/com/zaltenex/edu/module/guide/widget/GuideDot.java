/*
 * Draws a centred marker: two concentric white anti-aliased outline rings around a solid green
 * disc. Every constructor calls initPaints, so both paints exist before the first draw. onDraw
 * works out all radii from the smaller half of the view's current width or height, so the dot fits
 * inside the view.
 */
package com.zaltenex.edu.module.guide.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Guide dot
 * two white stroke rings (style = STROKE) around a filled circle (0xFF2BA454, style = FILL)
 */
public class GuideDot extends View {

    private Paint strokePaint;
    private Paint fillPaint;

    /**
     * Stroke width in pixels for both rings. It is also subtracted from the radii, which keeps the
     * strokes inside the view and leaves space between the inner ring and the disc.
     */
    private int strokeWidth = 2;
    private int ringGap = 4;

    public GuideDot(Context context) {
        super(context);
        initPaints();
    }

    public void initPaints() {
        // stroke paint
        strokePaint = new Paint();
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        // fill paint
        fillPaint = new Paint();
        fillPaint.setColor(0xFF2BA454);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        float centerX = width / 2f;
        float centerY = height / 2f;

        // Half the stroke is subtracted because a stroke is centred on its radius. Integer
        // division makes this 1 for the default width. For example, a 40x40 view gives centre 20,
        // outer radius 19, inner radius 19-2-4=13, and a filled disc of radius 11.
        float outerRadius = Math.min(centerX, centerY) - (strokeWidth / 2);
        float innerRadius = outerRadius - strokeWidth - ringGap;

        // draw stroke rings
        canvas.drawCircle(centerX, centerY, outerRadius, strokePaint);
        canvas.drawCircle(centerX, centerY, innerRadius, strokePaint);

        // draw fill circle
        canvas.drawCircle(centerX, centerY, innerRadius - strokeWidth, fillPaint);
    }

    public GuideDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GuideDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }
}
