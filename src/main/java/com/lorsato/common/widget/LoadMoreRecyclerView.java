/*
 * A vertical list that asks a listener for more data once the last item scrolls into view, then
 * stays silent until resetLoadMore is called. The constructor installs a LinearLayoutManager and a
 * scroll listener. On each scroll the listener compares the last visible position with the item
 * count and uses the isLoading flag to send one request per load.
 */
package com.lorsato.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 支持load more的数据，仅支持LinearLayout布局下适用
 *
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;

    /**
     * Set when a load request is sent and cleared only by resetLoadMore, so no further load fires
     * until the caller resets it after its data arrives.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void resetLoadMore() {
        isLoading.set(false);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = recyclerView.getChildCount();
                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int itemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items, a last visible position of 19 triggers a load. For an empty
                    // adapter both sides are -1 (NO_POSITION), so the condition also holds.
                    if (lastVisibleItemPosition == itemCount - 1) {
                        //需要加载更多
                        if (loadMoreListener != null) {
                            // getAndSet returns the old value, so while a load is pending only the
                            // first scroll event that reaches the end calls onLoadMore.
                            if (!isLoading.getAndSet(true)) {
                                loadMoreListener.onLoadMore(recyclerView);
                            }
                        }
                    }
                } else {
                    // Reached if setLayoutManager later replaces the LinearLayoutManager that the
                    // constructor installed.
                    Log.w("LoadMoreRecyclerView", "Only LinearLayoutManager support load more feather.");
                }
            }
        });
    }

    public interface OnLoadMoreListener {
        void onLoadMore(RecyclerView recyclerView);
    }
}
