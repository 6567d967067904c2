/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries):
 * only the members the report charts call; the chart draws its data itself (see LineChart).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * A line chart drawn from its {@link LineData}: each set as a polyline (or a cubic curve), a
 * circle at each point, the formatted value above it, the x-axis labels below. The y range is the
 * left axis's fixed range when set, else the data's. Touch, drag and zoom are kept as settings
 * only (the chart does not scroll); animation draws at once.
 */
public class LineChart extends View {

    /**
     * The description, legend, right axis and grid-line settings are kept, but onDraw never draws
     * them, whereas the library's chart draws each one when it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground = true;
    /**
     * These touch, drag, scale and pinch flags are only stored, so this view takes no gestures,
     * unlike the library's chart, which drags and zooms when they are on.
     */
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Recomputes the ranges from the data and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** The highest y value of the data (0 without data). */
    public float getYMax() {
        return data == null ? 0f : data.getYMax();
    }

    /** Draws the chart (the stand-in does not animate). */
    public void animateX(int durationMillis) {
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        float left = getPaddingLeft() + dp(15);
        float right = getWidth() - getPaddingRight() - dp(15);
        float top = getPaddingTop() + dp(20);
        float labelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? sp(xAxis.getTextSize()) + dp(6) : 0f;
        float bottom = getHeight() - getPaddingBottom() - labelHeight - dp(4);
        if (right <= left || bottom <= top) {
            return;
        }
        // Without a fixed range, the data's exact extremes bound the plot, so the highest and
        // lowest points touch the top and bottom edges; the library's y axis leaves space above
        // and below by default.
        float yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : data.getYMin();
        float yMax = axisLeft.getAxisMaximum() != null ? axisLeft.getAxisMaximum() : data.getYMax();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }

        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(xAxis.getTextColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
        }

        for (ILineDataSet iSet : data.getDataSets()) {
            List<Entry> values = iSet.getValues();
            if (values.isEmpty()) {
                continue;
            }
            LineDataSet set = iSet instanceof LineDataSet ? (LineDataSet) iSet : null;
            int color = set == null ? 0xFF000000 : set.getColor();
            float[] xs = new float[values.size()];
            float[] ys = new float[values.size()];
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                xs[i] = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                ys[i] = bottom - (e.getY() - yMin) / (yMax - yMin) * (bottom - top);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            // Only CUBIC_BEZIER bends the path here; STEPPED and HORIZONTAL_BEZIER fall to
            // straight segments, while the library draws steps and horizontal curves for them.
            boolean cubic = set != null && set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
            for (int i = 1; i < xs.length; i++) {
                if (cubic) {
                    float midX = (xs[i - 1] + xs[i]) / 2f;
                    path.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(color);
            paint.setStrokeWidth(dp(set == null ? 1f : set.getLineWidth()));
            canvas.drawPath(path, paint);

            for (int i = 0; i < xs.length; i++) {
                if (set != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(0xFFFFFFFF);
                        canvas.drawCircle(xs[i], ys[i], dp(set.getCircleHoleRadius()), paint);
                    }
                    float[] offset = set.getValueTextOffset();
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(sp(set.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(set.formatValue(values.get(i).getY()),
                            xs[i] + dp(offset.length > 0 ? offset[0] : 0f),
                            ys[i] - dp(set.getCircleRadius()) + dp(offset.length > 1 ? offset[1] : 0f) / 2f,
                            paint);
                }
            }

            // Labels always go below the plot whatever XAxis position is set, though the library
            // places them by that position, which starts as TOP.
            if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
                String[] labels = xAxis.getLabels();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextSize(sp(xAxis.getTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < xs.length; i++) {
                    String label = labels != null && i < labels.length ? labels[i]
                            : String.valueOf(Math.round(values.get(i).getX()));
                    canvas.drawText(label, xs[i], bottom + labelHeight, paint);
                }
            }
        }
    }
}
