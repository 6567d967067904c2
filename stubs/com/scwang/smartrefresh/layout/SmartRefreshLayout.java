/*
 * Stand-in for SmartRefreshLayout 1.1 (not served): over androidx SwipeRefreshLayout, which does
 * the pull to refresh; the end of a RecyclerView child asks for more while load-more is on and the
 * list has more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/** A pull-to-refresh layout around one list that also loads more at the list's end. */
public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private boolean loadingMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (enableLoadMore && !noMoreData && !loadingMore && !isRefreshing() && listener != null) {
            loadingMore = true;
            listener.onLoadMore(this);
        }
    }

    /** Shows the refresh and refreshes, as a pull down does. */
    public boolean autoRefresh() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }
}
