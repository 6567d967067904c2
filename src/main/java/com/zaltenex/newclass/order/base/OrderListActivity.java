/*
 * Base for paged list screens: a subclass supplies the title, the empty text, the presenter and
 * each row's text, while this class owns the item list and the load-more and status views. load
 * asks the presenter for the first page. The presenter's callbacks then replace or extend the
 * items and stop or allow further loads through noMoreData.
 */
package com.zaltenex.newclass.order.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.mvp.BaseGetPageDataPresenter;
import com.lorlanex.android.platform.mvp.IGetPageDataMvpView;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorsato.common.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the order module that lists the user's records a page at a time (one text row each),
 * with an empty and an error view; tapping the error view loads again.
 */
public abstract class OrderListActivity<T> extends OrderBaseActivity implements IGetPageDataMvpView<T> {

    /**
     * Shared by the adapter and the presenter callbacks; a refresh clears it and later pages
     * append to it.
     */
    private final List<T> items = new ArrayList<>();
    private BaseGetPageDataPresenter<IGetPageDataMvpView<T>, T> presenter;
    private LoadMoreRecyclerView recyclerView;
    private LoadingDataStatusView statusView;
    /**
     * Set once the presenter reports no data or no more data; load resets it.
     */
    private boolean noMoreData;

    protected abstract int getTitleRes();

    protected abstract int getEmptyTextRes();

    protected abstract BaseGetPageDataPresenter<IGetPageDataMvpView<T>, T> createPresenter();

    /** The text of an item's row. */
    protected abstract String describe(T item);

    protected void onItemClick(T item) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_activity_simple_list);
        ((TitleBar) findViewById(R.id.order_list_title_bar)).setTitle(getString(getTitleRes()));
        recyclerView = findViewById(R.id.order_list_recycler);
        statusView = findViewById(R.id.order_list_status);
        recyclerView.setAdapter(new ItemAdapter());
        recyclerView.setOnLoadMoreListener(rv -> {
            // When there are no more pages, or nothing has loaded yet, the load-more spinner is
            // reset instead of requesting a page.
            if (noMoreData || items.isEmpty()) {
                recyclerView.resetLoadMore();
            } else {
                presenter.getMoreDataList();
            }
        });
        statusView.setOnClickListener(v -> load());
        presenter = createPresenter();
        // Attached before the first load and detached in onDestroy.
        presenter.onAttach(this);
        load();
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    private void load() {
        noMoreData = false;
        statusView.showLoadingProgressBar();
        presenter.getRefreshDataList();
    }

    @Override
    public void onRefreshListData(List<T> dataList) {
        items.clear();
        statusView.hide();
        // A refresh reuses the append path after clearing, so both end with a notified adapter and
        // a reset load-more view.
        onGetMoreListData(dataList);
    }

    @Override
    public void onGetMoreListData(List<T> dataList) {
        items.addAll(dataList);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.resetLoadMore();
    }

    @Override
    public void onNoData() {
        // Having no data at all also blocks load-more until the status view is tapped to load
        // again.
        noMoreData = true;
        statusView.showEmptyView(getString(getEmptyTextRes()));
    }

    @Override
    public void onNoMoreData() {
        noMoreData = true;
        recyclerView.resetLoadMore();
    }

    @Override
    public void onError(Throwable e) {
        // The error view appears only when nothing is listed, so a failed page load keeps the rows
        // already shown.
        if (items.isEmpty()) {
            statusView.showErrorView();
        }
        recyclerView.resetLoadMore();
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // onBindViewHolder casts the row layout's root to TextView, so it must be one.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.order_item_delivery, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final T item = items.get(position);
            ((TextView) holder.itemView).setText(describe(item));
            // The click captures the bound item, so each recycled row opens the item it currently
            // shows.
            holder.itemView.setOnClickListener(v -> onItemClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
