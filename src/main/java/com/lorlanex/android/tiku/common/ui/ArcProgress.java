/*
 * A custom view that draws a progress gauge as an open arc centred on the top of the view: a thin
 * wall arc, an unfinished track, and a finished arc whose sweep is progress over max times the arc
 * angle. Colors, max, progress, angle and stroke width come from styled attributes or their
 * defaults and can be changed by setters. They are saved to and restored from a Bundle. Every
 * setter calls invalidate, which this class overrides to rebuild both Paint objects before
 * redrawing, so the paints follow the current stroke width.
 */
package com.lorlanex.android.tiku.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.utils.DpUtils;

public class ArcProgress extends View {
    private static final String INSTANCE_STATE = "saved_instance";
    private static final String INSTANCE_STROKE_WIDTH = "stroke_width";
    private static final String INSTANCE_MAX = "max";
    private static final String INSTANCE_PROGRESS = "progress";
    private static final String INSTANCE_UNFINISHED_STROKE_COLOR = "unfinished_stroke_color";
    private static final String INSTANCE_FINISHED_STROKE_COLOR = "finished_stroke_color";
    private static final String INSTANCE_ARC_ANGLE = "arc_angle";

    private float arcAngle;

    public int finishedStrokeColor;
    private Paint paint;

    private float strokeWidth;
    private RectF rectF = new RectF();

    private int max;

    private int progress = 0;

    private int unfinishedStrokeColor;

    private int wallStrokeColor;

    private Paint wallPaint;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private final int default_finished_color = Color.BLUE;
    private final int default_unfinished_color = Color.TRANSPARENT;
    private final int default_wallStroke_color = Color.WHITE;
    public int default_max = 100;
    public float default_arc_angle = 270;
    /**
     * Set in the constructor to 10dp and 4dp in pixels. The first is the fallback strokeWidth; the
     * second is the wall arc's stroke.
     */
    public float default_stroke_width;
    public float default_stroke_width_back;

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Computed before initByAttributes, which uses the stroke width default.
        default_stroke_width = DpUtils.dp2px(this.getResources(), 10);
        default_stroke_width_back = DpUtils.dp2px(this.getResources(), 4);

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, com.lorlanex.android.tiku.R.styleable.ArcProgress, defStyleAttr, 0);
        // setMax and setProgress inside initByAttributes call invalidate, which builds painters
        // while strokeWidth is still 0. The initPainters call below rebuilds them with the width
        // read afterwards.
        initByAttributes(attributes);
        attributes.recycle();
        initPainters();
    }

    // 下标为 ArcProgress 样式属性数组中的位置
    protected void initByAttributes(TypedArray attributes) {
        finishedStrokeColor = attributes.getColor(3, default_finished_color);
        unfinishedStrokeColor = attributes.getColor(12, default_unfinished_color);
        wallStrokeColor = attributes.getColor(13, default_wallStroke_color);
        arcAngle = attributes.getDimension(0, default_arc_angle);
        setMax(attributes.getInt(4, default_max));
        setProgress(attributes.getInt(5, 0));
        strokeWidth = attributes.getDimension(6, default_stroke_width);
    }

    protected void initPainters() {

        wallPaint = new Paint();
        wallPaint.setColor(getResources().getColor(R.color.arc_progress_wall_stroke));
        wallPaint.setAntiAlias(true);
        wallPaint.setStrokeWidth(default_stroke_width_back);
        wallPaint.setStyle(Paint.Style.STROKE);
        wallPaint.setStrokeCap(Paint.Cap.ROUND);

        // Shared by the unfinished and finished arcs; onDraw sets its color before each drawArc.
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void invalidate() {
        // Painters are recreated on each invalidate, so a new strokeWidth takes effect after any
        // setter.
        initPainters();
        super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the arc on 270 degrees, the top in canvas angles. With arcAngle 270, the start
        // is 135 and the sweep ends at 405, that is 45, leaving a 90-degree gap at the bottom.
        float startAngle = 270 - arcAngle / 2f;
        // Float division avoids integer truncation: progress 50 of max 100 with a 270 angle gives
        // a 135-degree finished sweep.
        float finishedAngle = ((float) progress / (float) getMax()) * arcAngle;
        paint.setColor(unfinishedStrokeColor);
        // Drawn in this order so the finished arc lies over the unfinished track, which lies over
        // the wall.
        canvas.drawArc(rectF, startAngle, arcAngle, false,wallPaint);
        canvas.drawArc(rectF, startAngle, arcAngle, false, paint);
        paint.setColor(finishedStrokeColor);
        canvas.drawArc(rectF, startAngle, finishedAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Insets by half the stroke so the stroke stays inside the view: a width of 200 with
        // stroke 10 gives left 5 and right 195.
        rectF.set(strokeWidth / 2f, strokeWidth / 2f, MeasureSpec.getSize(widthMeasureSpec) - strokeWidth / 2f, MeasureSpec.getSize(heightMeasureSpec) - strokeWidth / 2f);
        int width = getWidth();
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked; the parent state nested under INSTANCE_STATE goes back to
        // View, and any other state goes to View unchanged.
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            strokeWidth = bundle.getFloat(INSTANCE_STROKE_WIDTH);
            setMax(bundle.getInt(INSTANCE_MAX));
            setProgress(bundle.getInt(INSTANCE_PROGRESS));
            finishedStrokeColor = bundle.getInt(INSTANCE_FINISHED_STROKE_COLOR);
            unfinishedStrokeColor = bundle.getInt(INSTANCE_UNFINISHED_STROKE_COLOR);
            // Keeps the current angle if the key is absent.
            arcAngle = bundle.getFloat(INSTANCE_ARC_ANGLE, arcAngle);
            // Rebuilds painters so the restored stroke width is used.
            initPainters();
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected android.os.Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Parent View state is nested so onRestoreInstanceState can hand it back.
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putFloat(INSTANCE_STROKE_WIDTH, getStrokeWidth());
        bundle.putInt(INSTANCE_PROGRESS, getProgress());
        bundle.putInt(INSTANCE_MAX, getMax());
        bundle.putInt(INSTANCE_FINISHED_STROKE_COLOR, getFinishedStrokeColor());
        bundle.putInt(INSTANCE_UNFINISHED_STROKE_COLOR, getUnfinishedStrokeColor());
        bundle.putFloat(INSTANCE_ARC_ANGLE, getArcAngle());
        return bundle;
    }

    public float getArcAngle() {
        return arcAngle;
    }


    public int getFinishedStrokeColor() {
        return finishedStrokeColor;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getUnfinishedStrokeColor() {
        return unfinishedStrokeColor;
    }


    public void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    public void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public void setMax(int max) {
        // Non-positive values are ignored and the previous max is kept.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Progress above max wraps by remainder: 130 with max 100 becomes 30. Progress equal to
        // max stays as a full sweep.
        if (this.progress > getMax()) {
            this.progress %= getMax();
        }
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }
}
