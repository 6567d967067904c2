/*
 * Listens to its ViewPager and keeps the page position and the scroll fraction from the latest
 * callback. It draws a bar one page-width wide inside the padding, shifted by position plus
 * offset. Every pager callback is passed on to an optional second listener, so a screen can still
 * react to page changes. With fades on, the bar turns transparent when scrolling stops and
 * reappears on the next scroll.
 */
package com.lorlanex.android.tiku.common.ui.PagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A line under the current page of a pager, one page's width, that follows the pager as it is
 * dragged; it may fade out when the pager rests. Page changes reach the listener set here.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * On by default: hide the bar when the pager goes idle.
     */
    private boolean fades = true;
    /**
     * The page the bar starts from and the fraction dragged toward the next one, as last reported
     * by the pager.
     */
    private int position;
    private float offset;

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF0B86E5);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // The inner width is split evenly among pages. For example, 300 px, no padding and 3 pages
        // give a page width of 100; at position 1 with offset 0.5, the bar spans 150 to 250.
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + pageWidth * (position + offset);
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        // Any scroll makes the bar fully visible again after a fade.
        paint.setAlpha(255);
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // A selection snaps the bar to the page with no drag fraction.
        this.offset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the idle state fades, and only when fades is set; the alpha stays 0 until the next
        // onPageScrolled.
        if (fades && state == ViewPager.SCROLL_STATE_IDLE) {
            paint.setAlpha(0);
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
