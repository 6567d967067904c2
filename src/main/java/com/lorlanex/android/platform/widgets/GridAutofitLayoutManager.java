/*
 * Lays out a RecyclerView grid whose span count is the available space divided by a target column
 * width, starting at one span and recomputing on the next layout after the width changes.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.util.TypedValue;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridAutofitLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean needsSpanUpdate = true;

    public GridAutofitLayoutManager(Context context, int columnWidth, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        columnWidth = this.resolveColumnWidth(context, columnWidth);
        this.setColumnWidth(columnWidth);
    }

    // Falls back to 48dp when no positive width is given.
    private int resolveColumnWidth(Context context, int columnWidth) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP; at a density of 2.0 the fallback is 96 px.
        return columnWidth <= 0 ? (int)TypedValue.applyDimension(1, 48.0F, context.getResources().getDisplayMetrics()) : columnWidth;
    }

    public void setColumnWidth(int newColumnWidth) {
        // Non-positive or unchanged widths are ignored, so the span count is recomputed only when
        // needed.
        if (newColumnWidth > 0 && newColumnWidth != this.columnWidth) {
            this.columnWidth = newColumnWidth;
            this.needsSpanUpdate = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = this.getWidth();
        int height = this.getHeight();
        // Waits until the view has a measured size; the flag stays set until then.
        if (this.needsSpanUpdate && this.columnWidth > 0 && width > 0 && height > 0) {
            int totalSpace;
            // Orientation 1 is vertical, where columns run across the width.
            if (this.getOrientation() == 1) {
                totalSpace = width - this.getPaddingRight() - this.getPaddingLeft();
            } else {
                totalSpace = height - this.getPaddingTop() - this.getPaddingBottom();
            }

            // For example, a width of 1080 with 20 px padding on each side leaves 1040, and 1040 /
            // 96 gives 10 spans; space narrower than one column still gives 1.
            int spanCount = Math.max(1, totalSpace / this.columnWidth);
            this.setSpanCount(spanCount);
            this.needsSpanUpdate = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
