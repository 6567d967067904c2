package com.lorlanex.android.tiku.widgets.tablayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;

/**
 * The tab strip of the category pages: Material's TabLayout whose selected-tab indicator can be
 * inset from the tab's left and right edges, so it is shorter than the tab. With read points
 * enabled, a tab can show a red dot (something unread) beside its text.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    private int indicatorMarginLeft;
    private int indicatorMarginRight;
    private boolean readPointEnabled;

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

    public void setEnableReadPoint(boolean enabled) {
        readPointEnabled = enabled;
    }

    @Override
    public ReadPointTab getTabAt(int index) {
        return (ReadPointTab) super.getTabAt(index);
    }

    @Override
    protected Tab createTabFromPool() {
        return new ReadPointTab();
    }

    /** A tab that can show the red dot of its layout's read points. */
    public class ReadPointTab extends Tab {

        public void showReadPoint(boolean show) {
            if (readPointEnabled) {
                setIcon(show ? new ReadPoint() : null);
            }
        }
    }

    private class ReadPoint extends GradientDrawable {
        ReadPoint() {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            setShape(OVAL);
            setColor(0xFFE84C3D);
            setSize(size, size);
        }
    }
}
