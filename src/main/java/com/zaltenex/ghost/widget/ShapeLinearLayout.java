package com.zaltenex.ghost.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A horizontal row on a rounded background of one solid colour. */
public class ShapeLinearLayout extends LinearLayout {

    private final GradientDrawable shape = new GradientDrawable();

    public ShapeLinearLayout(Context context) {
        this(context, null);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        shape.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
        setBackground(shape);
    }

    public void setSolidColor(int color) {
        shape.setColor(color);
    }
}
