package com.lorlanex.android.tiku.common.base;

/**
 * A page of a pager under a scrollable header: it says whether its content can scroll further and
 * takes the rest of a fling the header layout could not use.
 */
public abstract class ScrollLayoutViewPagerFragment extends AppBaseFragment {

    public abstract boolean canScrollVertically(int direction);

    public abstract void onFlingOver(int velocityY, long duration);
}
