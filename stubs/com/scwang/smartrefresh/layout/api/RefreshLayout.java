/*
 * Stand-in for SmartRefreshLayout 1.1 (not served): the refresh layout as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

/** A layout that refreshes its content on a pull and loads more at its end. */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
