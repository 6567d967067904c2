/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries):
 * only the members the report charts call; the chart draws its data itself (see LineChart).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** The points of one line and how they are drawn. */
public class LineDataSet implements ILineDataSet {

    /** How the points are joined. */
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private List<Entry> values;
    private final String label;
    private Mode mode = Mode.LINEAR;
    private int color = 0xFF8CEAFF;
    private int circleColor = 0xFF8CEAFF;
    private float lineWidth = 1f;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private boolean drawCircleHole = true;
    private boolean drawIcons = true;
    private boolean dashedLine;
    private boolean dashedHighlightLine;
    private float formSize = 8f;
    private float valueTextSize = 9f;
    private int valueTextColor = 0xFF000000;
    private float[] valueTextOffset = {0f, 0f};
    private ValueFormatter valueFormatter;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values == null ? new ArrayList<>() : values;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public List<Entry> getValues() {
        return values;
    }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : values) {
            min = Math.min(min, e.getY());
        }
        return values.isEmpty() ? 0f : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : values) {
            max = Math.max(max, e.getY());
        }
        return values.isEmpty() ? 0f : max;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleRadius(float radius) {
        this.circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleHoleRadius(float radius) {
        this.circleHoleRadius = radius;
    }

    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        this.drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    /**
     * This setter, the dash switches and setFormSize only store values that no drawing reads; in
     * the library they shape icons, dashed lines and the legend form.
     */
    public void setDrawIcons(boolean enabled) {
        this.drawIcons = enabled;
    }

    public void disableDashedLine() {
        dashedLine = false;
    }

    public void disableDashedHighlightLine() {
        dashedHighlightLine = false;
    }

    public void setFormSize(float size) {
        this.formSize = size;
    }

    public void setValueTextSize(float sizeSp) {
        this.valueTextSize = sizeSp;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    /**
     * Offset in dp (x, y) of each value's text from its point (not a library member: the report
     * code sets it in one call).
     */
    public void setValueTextOffset(float[] offset) {
        this.valueTextOffset = offset;
    }

    public float[] getValueTextOffset() {
        return valueTextOffset;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The text drawn for a value: through the formatter when one is set. */
    public String formatValue(float value) {
        // Without a formatter this is Java's float text, e.g. 12f gives "12.0"; the library's data
        // sets fall back to a default formatter that picks its own number of decimals.
        return valueFormatter == null ? String.valueOf(value) : valueFormatter.getFormattedValue(value);
    }
}
