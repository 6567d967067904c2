/*
 * Draws one rounded line per page, centred in the view, and widens the current line while the
 * pager reports scroll progress. setViewPager registers this view as the pager's listener; the
 * three callbacks then update currentPage and pageOffset, which onDraw reads to share the extra
 * width between the current and the next line. Measuring and drawing both use getPageCount, which
 * asks a LoopPagerAdapter for its real count and otherwise uses the adapter's count.
 */
package com.lorlanex.android.platform.widgets.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter;
import com.lorlanex.android.platform.widgets.viewpager.LoopViewPager;

/**
 * Page indicator drawn as a row of short rounded lines, one per page: the current page's line is
 * longer and opaque, and while the user swipes the length moves smoothly to the next line. With a
 * {@link LoopViewPager} it counts the real pages (without the loop copies).
 */
public class EffectLinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * paint and rect are reused on every draw, so onDraw allocates nothing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int lineWidth;
    private final int selectedLineWidth;
    private final int lineHeight;
    private final int gap;
    /**
     * Unselected lines default to white at 0x80 alpha, about half opacity; the selected line is
     * opaque white.
     */
    private int normalColor = 0x80FFFFFF;
    private int selectedColor = 0xFFFFFFFF;

    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;

    public EffectLinePageIndicator(Context context) {
        this(context, null);
    }

    public EffectLinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineWidth = DisplayUtils.dp2px(context, 6);
        selectedLineWidth = DisplayUtils.dp2px(context, 14);
        lineHeight = DisplayUtils.dp2px(context, 2);
        gap = DisplayUtils.dp2px(context, 4);
    }

    /** Follows {@code pager}'s pages; call after its adapter is set. */
    public void setViewPager(ViewPager pager) {
        // The previous pager is detached the same way it was attached, because a LoopViewPager
        // holds this view through setOnPageChangeListener rather than the listener list.
        if (viewPager instanceof LoopViewPager) {
            viewPager.setOnPageChangeListener(null);
        } else if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (pager instanceof LoopViewPager) {
            // LoopViewPager reports real positions only to the listener set this way.
            pager.setOnPageChangeListener(this);
        } else {
            pager.addOnPageChangeListener(this);
        }
        // Starts from the pager's current item with no offset, and requestLayout re-measures
        // because the page count decides the width.
        currentPage = pager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        if (adapter instanceof LoopPagerAdapter) {
            return ((LoopPagerAdapter<?>) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // count lines with count - 1 gaps, one of them at the selected length: with three pages,
        // 14 + 2 x (6 + 4) = 34 dp plus padding.
        int width = count <= 0 ? 0 : selectedLineWidth + (count - 1) * (lineWidth + gap);
        width += getPaddingLeft() + getPaddingRight();
        int height = lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count <= 1) {
            return;
        }
        // The modulo wraps the last page's neighbour to the first.
        int next = (currentPage + 1) % count;
        int extra = selectedLineWidth - lineWidth;
        // Widths taken from the current line are given to the next, so the row total stays equal
        // to the measured content width and the centring stays fixed during a swipe.
        float total = selectedLineWidth + (count - 1) * (lineWidth + gap);
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - lineHeight) / 2f;
        for (int i = 0; i < count; i++) {
            float w = lineWidth;
            if (i == currentPage) {
                // With pageOffset 0.25 and 8 dp extra, the current line is 6 + 6 = 12 dp and the
                // next is 6 + 2 = 8 dp.
                w += extra * (1 - pageOffset);
            } else if (i == next) {
                w += extra * pageOffset;
            }
            // && binds tighter than ||, so the selected colour moves from the current line to the
            // next once the swipe passes halfway.
            paint.setColor(i == currentPage && pageOffset < 0.5f || i == next && pageOffset >= 0.5f
                    ? selectedColor : normalColor);
            rect.set(x, top, x + w, top + lineHeight);
            canvas.drawRoundRect(rect, lineHeight / 2f, lineHeight / 2f, paint);
            x += w + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Mid-swipe, onPageScrolled drives currentPage, so a selection reported during the swipe
        // is applied only when no offset is pending, which keeps the widened line from jumping
        // ahead.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling settles, the state is resynced from the pager and the offset cleared, and
        // the view is re-measured in case the page count changed.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            requestLayout();
            invalidate();
        }
    }
}
