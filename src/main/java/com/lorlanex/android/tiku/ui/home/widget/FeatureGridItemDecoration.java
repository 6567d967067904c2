/*
 * Gives items in a RecyclerView grid fixed gaps, measured from the parent's current width and
 * height. Every second adapter position is pushed down, and horizontal gaps split the leftover
 * width between columns.
 */
package com.lorlanex.android.tiku.ui.home.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FeatureGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int itemSize; // 单个item宽度
    private int verticalOffset; // 上下偏移

    public FeatureGridItemDecoration(int spanCount, int itemSize, int verticalOffset) {
        this.spanCount = spanCount;
        this.itemSize = itemSize;
        this.verticalOffset = verticalOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int size = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);

        // 列间距：剩余宽度均分到各列之间
        int interval = spanCount > 1 ? (parent.getWidth() - itemSize * spanCount) / (spanCount - 1) : 0;
        int verticalSize = (parent.getHeight()) / 2 - verticalOffset; // 上下偏移

        // Positions 1, 3, 5… get the top offset, so paired items sit in a lower row.
        if ((itemPosition + 1) % 2 == 0) {
            outRect.top = verticalSize;
        }

        if (spanCount > 1) {

            // 超过4个时，最后一列不设置右间距
            if (size > 4) {
                if (size % 2 == 0) {
                    if (itemPosition < size - 2) {
                        outRect.right = interval;
                    }
                } else if (itemPosition < size - 1) {
                    outRect.right = interval;
                }
            } else {
                outRect.right = interval;
            }
        }
    }
}
