/*
 * Wraps a RecyclerView in a SwipeRefreshLayout that takes all spare height, with a small spinner
 * footer below it for load-more. The flags loadingMore and pushRefreshEnable, together with the
 * swipe layout's refreshing state, keep a refresh and a load-more from running at once. Load-more
 * is checked only on downward scrolls, needs the LinearLayoutManager that setLinearLayout
 * installs, and stays blocked from the moment it fires until the host calls
 * setPullLoadMoreCompleted.
 */
package com.lorlanex.android.platform.widgets.pullrefreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorlanex.android.platform.utils.DisplayUtils;

/**
 * A RecyclerView with pull-down refresh and push-up "load more". Pulling down calls
 * {@link PullLoadMoreListener#onRefresh()}; scrolling to the last item calls
 * {@link PullLoadMoreListener#onLoadMore()} while loading more is enabled and nothing is loading.
 * The host calls {@link #setPullLoadMoreCompleted()} when a load finishes, and
 * {@link #setPushRefreshEnable(boolean)} with false when no more pages remain.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    /** Refresh and load-more requests. */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final ProgressBar footerView;
    private PullLoadMoreListener listener;
    private boolean pushRefreshEnable = true;
    private boolean loadingMore;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 gives the list the space the footer does not take, so the
        // footer stays visible below it.
        addView(swipeRefreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        footerView = new ProgressBar(context);
        int size = DisplayUtils.dp2px(context, 32);
        LayoutParams footerLp = new LayoutParams(size, size);
        footerLp.gravity = Gravity.CENTER_HORIZONTAL;
        footerView.setVisibility(GONE);
        addView(footerView, footerLp);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull during load-more is refused and its spinner is stopped at once, so the
                // listener never sees overlapping requests.
                if (loadingMore) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only scrolling toward the end checks; upward scrolls and the zero-delta
                // callbacks RecyclerView sends after layout changes never fire load-more, so a
                // list that fits on screen does not load more until it is scrolled down.
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    private void checkLoadMore() {
        // Every guard must pass: load-more enabled, nothing already loading, no refresh spinner
        // showing and a listener present.
        if (!pushRefreshEnable || loadingMore || swipeRefreshLayout.isRefreshing() || listener == null) {
            return;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Any other layout manager, a missing adapter or an empty list disables load-more, since
        // the last visible position cannot be compared.
        if (!(lm instanceof LinearLayoutManager) || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // Fires once the final item is at least partly visible: with 20 items, a last visible
        // position of 19 triggers it. loadingMore is set before the callback so later scroll
        // events are ignored.
        if (last >= adapter.getItemCount() - 1) {
            loadingMore = true;
            footerView.setVisibility(VISIBLE);
            listener.onLoadMore();
        }
    }

    /** Lays the items out in a vertical list. */
    public void setLinearLayout() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lm);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the pull-down refresh spinner. */
    public void setRefreshing(final boolean refreshing) {
        // Posted to the swipe layout's queue, so the change happens after the current work and
        // isRefreshing may still report the old state until then.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    /** Ends the running refresh or load-more. */
    public void setPullLoadMoreCompleted() {
        // Clears the load-more lock and footer at once and queues the refresh spinner to stop, so
        // either kind of load can end with this call.
        loadingMore = false;
        footerView.setVisibility(GONE);
        setRefreshing(false);
    }

    /** Whether scrolling to the end asks for more (false once the last page has arrived). */
    public void setPushRefreshEnable(boolean enable) {
        this.pushRefreshEnable = enable;
    }

    public void setColorSchemeResources(int... colorResIds) {
        swipeRefreshLayout.setColorSchemeResources(colorResIds);
    }
}
