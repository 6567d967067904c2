/*
 * Sets the horizontal offsets for the first slots of a GridLayoutManager list from a fixed total
 * width and item width. One call's right offset is stored and becomes the next call's left offset.
 * The results therefore depend on getItemOffsets running in adapter-position order.
 */
package com.lorlanex.android.tiku.ui.home.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HomeRecommendActivityGridItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Right offset given to the last item measured, read by the next middle item.
     */
    private int previousOffset = 0;

    private final int spacing;

    private final int totalWidth;

    private final int itemWidth;

    /**
     * @param spacing 左右预留的间距
     */
    public HomeRecommendActivityGridItemDecoration(int spacing, int totalWidth, int itemWidth) {
        this.spacing = spacing;
        this.totalWidth = totalWidth;
        this.itemWidth = itemWidth;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            int spanIndex = childAdapterPosition % spanCount;
            // Example: totalWidth 360, itemWidth 100, spacing 20 gives left 20 and right 240, and
            // previousOffset becomes 240. In every branch left plus right equals totalWidth minus
            // itemWidth.
            if (childAdapterPosition == 0) {
                outRect.set(spacing, 0, previousOffset = (totalWidth - itemWidth) - spacing, 0);
            } else if (childAdapterPosition == spanCount - 1) {
                outRect.set((totalWidth - itemWidth) - spacing, 0, spacing, 0);
            } else {
                // Continuing the example: left 20 - 240 = -220, and right becomes 260 + 220 = 480,
                // which is stored for the next item.
                outRect.set(spacing - previousOffset, 0, previousOffset = totalWidth - itemWidth - (spacing - previousOffset), 0);
            }

            Log.i("HomeRecommendActivityGr", "getItemOffsets: " + childAdapterPosition + "/" + outRect);
        }
    }
}
