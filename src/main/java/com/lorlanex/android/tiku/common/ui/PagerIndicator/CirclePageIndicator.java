/*
 * Draws a centred row of dots whose number comes from getPageCount, so subclasses can count pages
 * differently. It redraws on each page selection: the current dot is filled opaque white, and the
 * others are outlined in translucent white.
 */
package com.lorlanex.android.tiku.common.ui.PagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A row of dots, one a page of a pager; the current page's dot is filled. */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    /** The number of dots: the pager's pages. */
    protected int getPageCount(ViewPager pager) {
        // Zero dots without a pager or adapter, so onDraw's loop does not run.
        return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount(viewPager);
        float radius = getHeight() / 4f;
        // The row is count dots plus count - 1 gaps, each two radii wide, and start is the first
        // centre. For example, width 200, height 20 and 3 pages give radius 5, a row of 50, start
        // (200 - 50) / 2 + 5 = 80, and centres 80, 100 and 120.
        float start = (getWidth() - (count * 2 - 1) * 2 * radius) / 2 + radius;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem();
            // The same paint is reused, so the style and colour are set for every dot.
            paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(current ? 0xFFFFFFFF : 0x99FFFFFF);
            canvas.drawCircle(start + i * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }
}
