/*
 * Lays out every adapter item on each layout pass, wrapping rows like FlowLayout, and scrolls by
 * moving the attached children instead of recycling them. totalHeight, set by onLayoutChildren,
 * and scrollOffset, kept across passes, are shared with scrollVerticallyBy, which clamps the
 * offset to the content that overflows the view.
 */
package com.lorlanex.android.platform.widgets.flowlayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView layout manager that places items left to right and wraps to a new row when the next
 * item does not fit the width. All items are laid out (the lists it serves are short); the list
 * scrolls vertically when the rows are taller than the view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Full content height, padding included, from the last layout pass.
     */
    private int totalHeight;
    /**
     * How far the content has been scrolled up, from 0 to max(0, totalHeight - height).
     */
    private int scrollOffset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is detached and laid out again from position 0, so the cost of a pass grows
        // with the item count.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0) {
            totalHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view);
            int h = getDecoratedMeasuredHeight(view);
            // Same wrap rule as FlowLayout: the first item of a row never wraps. Decorated sizes
            // include item-decoration insets, such as SpaceItemDecoration's space on each side.
            if (x > left && x + w > right) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // Subtracting scrollOffset keeps the current scroll position through a relayout.
            layoutDecorated(view, x, y - scrollOffset, x + w, y + h - scrollOffset);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        totalHeight = y + lineHeight + getPaddingBottom();
        // If the content shrank below the current offset, the offset is clamped and the children
        // shift down by the difference: with totalHeight 500 and height 400 the maximum is 100, so
        // an offset of 150 moves the children down 50.
        int maxOffset = Math.max(0, totalHeight - getHeight());
        if (scrollOffset > maxOffset) {
            int back = scrollOffset - maxOffset;
            scrollOffset = maxOffset;
            offsetChildrenVertical(back);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, totalHeight - getHeight());
        // The result is clamped at both ends: with offset 80, maximum 100 and dy 50 the target is
        // 100, so only 20 pixels are consumed, the children move up 20 and RecyclerView learns
        // that the rest went unused.
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
