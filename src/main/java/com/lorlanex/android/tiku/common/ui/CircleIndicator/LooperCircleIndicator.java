package com.lorlanex.android.tiku.common.ui.CircleIndicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.lorlanex.android.platform.widgets.viewpager.LoopPagerAdapter;
import com.lorlanex.android.tiku.common.ui.PagerIndicator.CirclePageIndicator;

/** Dots for a looping pager: one a real page, leaving out the copies at its ends. */
public class LooperCircleIndicator extends CirclePageIndicator {

    public LooperCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getPageCount(ViewPager pager) {
        return pager != null && pager.getAdapter() instanceof LoopPagerAdapter
                ? Math.max(0, ((LoopPagerAdapter<?>) pager.getAdapter()).getRealCount()) : super.getPageCount(pager);
    }
}
