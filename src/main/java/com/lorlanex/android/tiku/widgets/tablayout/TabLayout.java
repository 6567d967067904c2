package com.lorlanex.android.tiku.widgets.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

/**
 * The tab strip of the category pages: Material's TabLayout whose selected-tab indicator can be
 * inset from the tab's left and right edges, so it is shorter than the tab.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    private int indicatorMarginLeft;
    private int indicatorMarginRight;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Insets the indicator this many pixels from the tab's left edge. */
    public void setIndicatorMarginLeft(int px) {
        indicatorMarginLeft = px;
        updateIndicator();
    }

    /** Insets the indicator this many pixels from the tab's right edge. */
    public void setIndicatorMarginRight(int px) {
        indicatorMarginRight = px;
        updateIndicator();
    }

    private void updateIndicator() {
        GradientDrawable bar = new GradientDrawable();
        bar.setShape(GradientDrawable.RECTANGLE);
        // The colour comes from the tab layout's indicator tint (tabIndicatorColor).
        bar.setColor(0xFF000000);
        setSelectedTabIndicator(new InsetDrawable(bar, indicatorMarginLeft, 0, indicatorMarginRight, 0));
    }
}
