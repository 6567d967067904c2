/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served by the registries):
 * only the members the report charts call; the chart draws its data itself (see LineChart).
 */
package com.github.mikephil.charting.components;

/** Base of the chart parts: enabled state, text colour and size. */
public abstract class ComponentBase {
    boolean enabled = true;
    int textColor = 0xFF000000;
    float textSizeSp = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        this.textSizeSp = size;
    }

    public float getTextSize() {
        return textSizeSp;
    }
}
