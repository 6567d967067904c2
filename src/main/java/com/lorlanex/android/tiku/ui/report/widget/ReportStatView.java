/*
 * Draws a half-circle gauge with a pale disc, a sector swept in proportion to progress/max, a
 * thick ring over the upper half, a white shadowed hub, 21 ticks and a knob at the progress angle.
 * Colours, max and progress come from XML in initAttrs or from the setters, which call invalidate
 * so onDraw repaints. onDraw reuses one Paint for every step, so each step sets its own colour,
 * width, style or shadow and clears shadows after use.
 */
package com.lorlanex.android.tiku.ui.report.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lorlanex.android.tiku.R;
import com.lorlanex.android.tiku.widgets.BaseCustomView;

public class ReportStatView extends BaseCustomView {

    private int mBackgroundColor = 0xffeffbff;
    private int mRingColor = 0xff5192f2;
    private int mProgressColor = 0xffdaedff;

    private int mMax = 100;
    private int mProgress = 50;
    private int mShadowColor = 0xffd1e7ff;

    private Paint mPaint;
    /**
     * Reused drawPoints buffer. Index 0 is x along the rotated canvas axis and index 1 stays 0, so
     * each point sits on the current rotation angle at that radius.
     */
    private float[] mPoints = new float[2];

    public ReportStatView(Context context) {
        this(context, null);
    }

    public ReportStatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportStatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public ReportStatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
    }

    /**
     * Only attributes present in the XML are visited, and any index beyond the six handled cases
     * throws IllegalStateException. All four constructors reach this method, and the Paint is
     * created here.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReportStatView);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int index = typedArray.getIndex(i);
            // 按 R.styleable.ReportStatView 中的属性下标读取自定义属性
            switch (index) {
                case 0:
                    mBackgroundColor = typedArray.getColor(index, 0xffeffbff);
                    break;
                case 1:
                    mMax = typedArray.getInt(index, 100);
                    break;
                case 2:
                    mProgress = typedArray.getInt(index, 50);
                    // Clamped against whatever mMax holds now: the XML max if this loop has
                    // already read it, otherwise the default 100.
                    if (mProgress > mMax) {
                        mProgress = mMax;
                    }
                    break;
                case 3:
                    mRingColor = typedArray.getColor(index, 0xff5192f2);
                    break;
                case 4:
                    mProgressColor = typedArray.getColor(index, 0xffdaedff);
                    break;
                case 5:
                    mShadowColor = typedArray.getColor(index, 0xffd1e7ff);
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + index);
            }
        }
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public int getMax() {
        return mMax;
    }

    public void setMax(int max) {
        // Zero becomes 100, so this setter never leaves onDraw a zero divisor.
        if (max == 0) {
            mMax = 100;
        } else {
            mMax = max;
        }
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        int centerY = height / 2;

        // Sizes are fixed in dp and do not scale with the view's width or height. The ticks reach
        // 101dp from the centre.
        float radius = dipToPx(getContext(), 88);
        float circleRadius = radius;
        float startX = centerX - circleRadius;
        float startY = centerY - circleRadius;
        float endX = startX + radius * 2;
        float endY = startY + radius * 2;

        mPaint.setColor(mBackgroundColor);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        // 进度扇形
        mPaint.setColor(mProgressColor);
        // Example: progress 30 of 120 gives 30*180/120 = 45 degrees, swept clockwise from 180 (the
        // left) towards the top. A sweep of 0 instead draws a 1dp line from the centre to the left
        // edge.
        float progressSweep = mProgress * 180f / mMax;
        if (progressSweep > 0) {
            canvas.drawArc(startX, startY, endX, endY, 180, progressSweep, true, mPaint);
        } else {
            mPaint.setColor(mProgressColor);
            mPaint.setStrokeWidth(dipToPx(getContext(), 1));
            canvas.drawLine(centerX, centerY, startX, centerY, mPaint);
        }

        mPaint.setColor(mRingColor);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        float strokeWidth = dipToPx(getContext(), 7);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // Growing the bounds by half the 7dp stroke puts the ring's inner edge on the disc's edge.
        // The arc from 180 sweeping 180 covers the upper half only.
        float offset = strokeWidth / 2;
        startX -= offset;
        startY -= offset;
        endX += offset;
        endY += offset;
        // 外环
        canvas.drawArc(startX, startY, endX, endY, 180, 180, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);

        mPaint.setShadowLayer(45, 5, 20, mShadowColor);
        mPaint.setColor(Color.WHITE);
        //中心点
        canvas.drawCircle(centerX, centerY, dipToPx(getContext(), 52), mPaint);
        mPaint.clearShadowLayer();

        canvas.save();
        {
            // Pre-rotating by +9 makes the first -9 step land at 0 (pointing right). The 21 steps
            // then place ticks from 0 to -180, over the top to the left. Every fifth tick (0, 45,
            // 90, 135, 180 degrees) is a long bar, and the rest are 2dp dots at 99dp.
            canvas.translate(centerX, centerY);
            canvas.rotate(9f);

            // 画刻度
            mPoints[0] = dipToPx(getContext(), 99);
            mPoints[1] = 0;
            for (int i = 0; i < 21; i++) {
                canvas.rotate( -9f);
                if (i % 5 == 0) {
                    // 画长刻度
                    mPaint.setColor(0xffd7d7d7);
                    mPaint.setStrokeWidth(0);
                    canvas.drawRoundRect(dipToPx(getContext(), 97), dipToPx(getContext(), 1), dipToPx(getContext(), 101), dipToPx(getContext(), -1), 2, 2, mPaint);
                } else {
                    //画短刻度
                    mPaint.setColor(0xfff2efef);
                    mPaint.setStrokeWidth(dipToPx(getContext(), 2));
                    canvas.drawPoints(mPoints, mPaint);
                }
            }

            // After the loop the net rotation is 9 - 21*9 = -180 (left), so adding
            // progress*180/max lands on the sector's angle: 50 of 100 gives -90, straight up. Both
            // knob points are round because the ROUND cap set for the ring is still on the paint.
            canvas.rotate(mProgress * 180f / mMax);
            // 画圆
            mPaint.setColor(Color.WHITE);
            mPaint.setShadowLayer(dipToPx(getContext(), 5), -5, 0, mRingColor);
            mPaint.setStrokeWidth(dipToPx(getContext(), 10));
            mPoints[0] = dipToPx(getContext(), 70);
            canvas.drawPoints(mPoints, mPaint);
            mPaint.clearShadowLayer();

            // 画指针
            mPaint.setColor(mRingColor);
            mPaint.setStrokeWidth(dipToPx(getContext(), 6));
            canvas.drawPoints(mPoints, mPaint);
        }
        canvas.restore();
    }

    private static float dipToPx(Context context, float dipValue) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                displayMetrics);
    }
}
