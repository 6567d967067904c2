/*
 * Draws a solid divider of fixed height under each visible list row. getItemOffsets leaves a gap
 * of dividerHeight pixels below every item, and onDraw paints a rectangle in the given color into
 * that gap.
 */
package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CommonBottomListDialogItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * 分割线画笔
     */
    private Paint paint = new Paint();

    /**
     * 分割线高度
     */
    private int dividerHeight;

    /**
     * The color is a resolved color int, not a resource id, and the height is in pixels.
     */
    public CommonBottomListDialogItemDecoration(Context context, int mDividerColor, int mDividerHeight) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mDividerColor);
        dividerHeight = mDividerHeight;
    }

    /**
     * 是否需要显示分割线
     */
    private boolean shouldDrawDivider(View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Compares the child's layout position with the adapter item count held by the state, so
        // the check holds for rows still in the data set.
        int position = params.getViewLayoutPosition();
        int childCount = state.getItemCount();
        return position < childCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            boolean shouldDraw = shouldDrawDivider(child, parent, state);
            if (shouldDraw) {
                // Spans the child's width from its bottom edge downward; for example, a child with
                // bottom 120 and a height of 1 fills y 120 to 121, which is the gap reserved by
                // getItemOffsets.
                c.drawRect(child.getLeft(), child.getBottom(),
                        child.getRight(), child.getBottom() + dividerHeight, paint);
            }
        }
    }
}
