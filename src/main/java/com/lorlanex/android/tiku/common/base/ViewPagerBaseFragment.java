/*
 * Holds back a fragment's first load until it is both visible to the user and has a view, and
 * reports visibility changes to subclasses. setUserVisibleHint and onViewCreated share three
 * pieces of state. lazyLoadPending makes onLazyLoad run at most once between resets, rootView
 * records that a view has been created, and viewDestroyed avoids a visible callback while the view
 * is gone. resetState in onCreate and onDestroy arms the lazy load again and forgets the view.
 */
package com.lorlanex.android.tiku.common.base;

import android.os.Bundle;
import android.view.View;

public class ViewPagerBaseFragment extends AppBaseFragment {

    // 懒加载功能，挂起用
    private boolean lazyLoadPending;
    /**
     * Set in onDestroyView and cleared at the end of onViewCreated, so it is true only while the
     * view is gone.
     */
    private boolean viewDestroyed = false;
    private boolean visibleFlag = false;

    private View rootView;
    private boolean keepCachedView;

    protected String title;

    public void setTitle(String title) {
        this.title = title;
    }

    protected void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public boolean getVisibleFlag() {
        return visibleFlag;
    }

    /**
     * Fragment 切换后状态变化时被调用, 可根据回调时机确定 onVisibleChanged 的调用时机
     * @param visiable true 可见 false 不可见
     */
    protected void onVisibleChanged(boolean visiable) {

    }

    /**
     * 懒加载时调用
     */
    protected void onLazyLoad() {

    }

    private void resetState() {
        lazyLoadPending = true;
        rootView = null;
        keepCachedView = true;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetState();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        resetState();
    }

    @Override
    public void onDestroyView() {
        viewDestroyed = true;
        super.onDestroyView();
    }

    /**
     * ViewPager 预加载逻辑:
     * 假如 viewpager 设置预加载 N 个页面，那么当前页面展示的时候就会预创建下
     * N 个页面
     * 所以一旦预加载，此时调用 setUserVisibleHunt, {@link #setUserVisibleHint(boolean)}
     * 会因为 view 为 null 而不会回调 onVisibleChanged，直到 view 被创建。
     * 如此一来，
     * 1. 页面切换后 UserVisibleHunt 会先被调整为 false，然后因为预加载机制
     * 2. view 会被创建，此时调用 {@link #onVisibleChanged(boolean)} 方法
     *
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // First view since the last reset: if the fragment is already visible, the pending lazy
        // load runs now, then onVisibleChanged(true). Example: a ViewPager page pre-created next
        // to the shown page has hint false, so nothing runs until setUserVisibleHint(true).
        if (rootView == null) {
            rootView = view;

            if (getUserVisibleHint()) {
                if (lazyLoadPending) {
                    onLazyLoad();
                    lazyLoadPending = false;
                }
                onVisibleChanged(true);
            }
        } else {
            // A recreated view reports visible again only when the lazy load has already happened
            // and the previous view was actually destroyed.
            if (getUserVisibleHint() && !lazyLoadPending) {
                if (viewDestroyed) {
                    // 视图销毁后重建且当前可见时，重新通知可见
                    onVisibleChanged(true);
                }
            }
        }
        viewDestroyed = false;
        // resetState sets keepCachedView to true and nothing here changes it, so the superclass
        // receives the first view kept in rootView.
        super.onViewCreated(keepCachedView ? rootView : view, savedInstanceState);
    }

    /**
     * 本方法的调用时机比 onCreateView 早, 所以使用 lazyLoadPending 布尔值挂起 onLazyLoad 方法的调用, 触发调用的时机为 onViewCreated 中
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the first view exists the hint is only stored; onViewCreated acts on it later.
        if (rootView == null) {
            return;
        }

        if (isVisibleToUser) {
            if (lazyLoadPending) {
                onLazyLoad();
                lazyLoadPending = false;
            }
            // While the view is destroyed, the visible callback is left for onViewCreated to send;
            // a change to hidden is always reported.
            if (!viewDestroyed) {
                onVisibleChanged(true);
            }
        } else {
            onVisibleChanged(false);
        }
    }
}
