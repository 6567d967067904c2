/*
 * Shows one tab of the user's orders as a pull-to-refresh list that grows page by page. The
 * fragment is the view of its inner OrderPresenter. refresh and the load-more listener ask for the
 * first or the next page, and the answer comes back through onRefreshListData, onGetMoreListData,
 * onNoData, onNoMoreData or onError, each of which ends in loadEnded. The type set before showing
 * selects which orders are requested and survives re-creation through the saved state. The shared
 * orders list backs the adapter, and tapping a row opens that order's detail.
 */
package com.zaltenex.newclass.order.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tiku.health.R;
import com.edu24.data.DataApiFactory;
import com.edu24.data.server.entity.UserOrderBean;
import com.edu24.data.server.order.response.UserOrderListRes;
import com.lorlanex.android.platform.mvp.BaseGetPageDataPresenter;
import com.lorlanex.android.platform.mvp.IGetPageDataMvpView;
import com.lorlanex.android.platform.utils.StringUtils;
import com.lorlanex.android.service.ServiceFactory;
import com.lorsato.common.widget.LoadMoreRecyclerView;
import com.lorlanex.android.platform.widgets.LoadingDataStatusView;
import com.zaltenex.newclass.order.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * One tab of the user's orders (type 0 all, 1 unpaid, 2 paid), newest first and page by page. The
 * list loads afresh whenever the tab comes to the front; a row opens the order's detail.
 */
public class OrderGroupTypeFragment extends Fragment implements IGetPageDataMvpView<UserOrderBean> {

    /**
     * The order type sent with every page request. It is set through setType and restored in
     * onCreate.
     */
    private int type;
    /**
     * The rows OrderAdapter shows. The list is cleared on refresh and on no data, and each later
     * page is appended to it.
     */
    private final List<UserOrderBean> orders = new ArrayList<>();
    private final OrderPresenter presenter = new OrderPresenter();
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private LoadingDataStatusView statusView;
    /**
     * Set once the presenter reports that no pages remain. refresh clears it so the load-more
     * listener fetches again.
     */
    private boolean noMoreData;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation, a saved type replaces the one from setType. If the key is missing,
        // the current value serves as the default.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment_order_list, container, false);
        refreshLayout = view.findViewById(R.id.order_list_refresh);
        recyclerView = view.findViewById(R.id.order_list_recycler);
        statusView = view.findViewById(R.id.order_list_status);
        refreshLayout.setOnRefreshListener(this::refresh);
        statusView.setOnClickListener(v -> refresh());
        recyclerView.setAdapter(new OrderAdapter());
        recyclerView.setOnLoadMoreListener(rv -> {
            // Nothing to add to while the first page loads or after the last page.
            if (noMoreData || orders.isEmpty() || refreshLayout.isRefreshing()) {
                // An unserved load-more request is ended here, just as loadEnded ends a served
                // one.
                recyclerView.resetLoadMore();
            } else {
                presenter.getMoreDataList();
            }
        });
        // The presenter is attached only after the views exist, because every callback below
        // touches refreshLayout, recyclerView or statusView. onDestroyView detaches it.
        presenter.onAttach(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first page is loaded again each time the fragment resumes.
        refresh();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the views go away. isActive also turns false once
        // getView returns null.
        presenter.onDetach();
        super.onDestroyView();
    }

    /** Loads the first page again. */
    public void refresh() {
        // Cleared first, so a list that had reached its end can page again after the reload.
        noMoreData = false;
        // The spinner shows at once. It also makes the load-more listener ignore scrolling until
        // this load ends.
        refreshLayout.setRefreshing(true);
        presenter.getRefreshDataList();
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is added and its view exists, which is what the callbacks
        // below need.
        return isAdded() && getView() != null;
    }

    @Override
    public void onRefreshListData(List<UserOrderBean> dataList) {
        // The first page replaces the old rows. Clearing and then calling onGetMoreListData
        // updates the adapter and ends loading in one path.
        orders.clear();
        onGetMoreListData(dataList);
        statusView.hide();
    }

    @Override
    public void onGetMoreListData(List<UserOrderBean> dataList) {
        orders.addAll(dataList);
        recyclerView.getAdapter().notifyDataSetChanged();
        loadEnded();
    }

    @Override
    public void onNoData() {
        // With no orders at all, the old rows go, the empty text shows, and no further page will
        // be requested.
        orders.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
        statusView.showEmptyView(getString(R.string.order_list_empty));
        onNoMoreData();
    }

    @Override
    public void onNoMoreData() {
        noMoreData = true;
        loadEnded();
    }

    @Override
    public void onError(Throwable e) {
        // The error view appears only when no rows are shown. If a later page fails, the loaded
        // rows stay on screen.
        if (orders.isEmpty()) {
            statusView.showErrorView();
        }
        loadEnded();
    }

    /**
     * Every answer ends here, which stops the spinner and lets the list ask for more again.
     */
    private void loadEnded() {
        refreshLayout.setRefreshing(false);
        recyclerView.resetLoadMore();
    }

    /** The user's orders of this tab's type, a page at a time. */
    private class OrderPresenter extends BaseGetPageDataPresenter<OrderGroupTypeFragment, UserOrderBean> {
        @Override
        protected Observable<List<UserOrderBean>> getDataObservable(int from, int rows) {
            // type is read at each request, so a new value from setType applies to the next page
            // or refresh.
            return DataApiFactory.getInstance().getOrderApi()
                    .getUserOrderList(ServiceFactory.getAccountService().getHqToken(), type, from, rows)
                    .map(new Func1<UserOrderListRes, List<UserOrderBean>>() {
                        @Override
                        public List<UserOrderBean> call(UserOrderListRes res) {
                            if (!res.isSuccessful()) {
                                throw new IllegalStateException(res.getMessage());
                            }
                            return res.data;
                        }
                    });
        }
    }

    private class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_order, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // For the state text, cancelled is checked before unpaid, so a cancelled unpaid order
            // reads as cancelled. Every other order reads as paid.
            final UserOrderBean order = orders.get(position);
            View row = holder.itemView;
            ((TextView) row.findViewById(R.id.order_item_code)).setText(getString(R.string.order_order_no, order.buyOrderCode));
            ((TextView) row.findViewById(R.id.order_item_state)).setText(order.isCancel() ? R.string.order_state_cancelled
                    : order.isUnPay() ? R.string.order_state_unpaid : R.string.order_state_paid);
            ((TextView) row.findViewById(R.id.order_item_name)).setText(order.name);
            ((TextView) row.findViewById(R.id.order_item_money)).setText(
                    getString(R.string.order_item_money, StringUtils.formatPrice(order.money)));
            // order is final, so the listener keeps the item bound to this row and opens the
            // detail for its id.
            row.setOnClickListener(v -> OrderDetailActivity.start(v.getContext(), order.id));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }
    }
}
