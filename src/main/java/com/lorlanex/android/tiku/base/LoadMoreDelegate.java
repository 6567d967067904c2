/*
 * Drives a pull-to-refresh, load-more list: a subclass supplies the adapter, presenter, status
 * rows and data type, and this class wires them to the recycler view and handles the presenter's
 * callbacks. createView stores the context and inflates the layout, then initViews must receive
 * that view before any callback, since it creates the adapter and presenter and attaches this view
 * to the presenter. Results arrive as lists of T, which convertToVisitables wraps into Visitable
 * rows by reflection over the subclass's generic superclass. An empty or failed first load
 * replaces the list with a single status row whose click reloads.
 */
package com.lorlanex.android.tiku.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.AbstractBaseRecycleViewAdapter;
import com.lorlanex.android.platform.widgets.pullrefreshlist.PullLoadMoreRecyclerView;
import com.lorlanex.android.tiku.base.model.BaseModel;
import com.lorlanex.android.tiku.base.model.BaseNoMoreModel;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.yy.android.educommon.log.YLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 初始化配置recyclerView
 */
public abstract class LoadMoreDelegate<P extends BaseLoadMorePresenter , T, M extends Visitable> implements BaseLoadMoreMvpView<T> {

    private View containerView;
    protected LoadMorelAdapter adapter;
    protected PullLoadMoreRecyclerView recyclerView;
    /**
     * Null until initViews creates it, so loadData and the pull listener depend on initViews
     * having run.
     */
    P presenter;
    private Context context;

    protected abstract LoadMorelAdapter createAdapter();

    protected abstract ItemNoDataAndExceptionModel createStatusModel(int status);

    protected abstract void onItemClicked(T t, int i);

    protected abstract P createPresenter();

    /**
     * Both callbacks check connectivity first; when offline they show a toast and stop the
     * matching indicator themselves, because no presenter callback will arrive to stop it.
     */
    private PullLoadMoreRecyclerView.PullLoadMoreListener pullLoadMoreListener = new PullLoadMoreRecyclerView.PullLoadMoreListener() {

        @Override
        public void onLoadMore() {
            //错误重试情况下手动刷新状态验证
            if (NetUtils.isNetConnected(context)) {
                // Load-more goes straight to the presenter, while refresh goes through loadData
                // and reloadData.
                presenter.loadData(false);
            } else {
                ToastUtil.showMessage(context,context
                        .getResources().getString(R.string.network_not_available));
                recyclerView.setPullLoadMoreCompleted();
            }
        }

        @Override
        public void onRefresh() {
            //错误重试情况下手动刷新状态验证
            if (NetUtils.isNetConnected(context)) {
                loadData(false);
            } else {
                ToastUtil.showMessage(context,context
                        .getResources().getString(R.string.network_not_available));
                recyclerView.setRefreshing(false);
            }
        }
    };

    /**
     * Called from onNoMoreData; for example 9 rows get no footer, while 10 rows get one appended,
     * giving 11.
     */
    protected void appendNoMoreModel() {
        //当数据个数达到10时才添加“没有更多”，不足10则不认为是当前页面的结尾，直接忽略
        if(adapter != null && adapter.getDataList() != null && adapter.getDataList().size() >= 10) {
            BaseNoMoreModel baseNoMoreModel = new BaseNoMoreModel();
            adapter.addItem(baseNoMoreModel);
        }
    }

    /**
     * Stops both indicators; the null check lets this run before initViews has set the recycler
     * view.
     */
    @Override
    public void hideLoading() {
        if (null != recyclerView) {
            recyclerView.setPullLoadMoreCompleted();
            recyclerView.setRefreshing(false);
        }
    }

    /**
     * A failed refresh shows the error status row when the list is empty or already holds only a
     * status row, and otherwise keeps the current rows and shows a toast; a failed load-more shows
     * a toast only when rows exist. Unlike hideLoading, this assumes initViews has run.
     */
    @Override
    public void onError(boolean isRefresh, Throwable e) {
        recyclerView.setRefreshing(false);
        recyclerView.setPullLoadMoreCompleted();
        if (isRefresh) {
            if(adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                // A lone status row means the screen already shows an empty or error state, so it
                // is replaced rather than covered by a toast.
                if (adapter.getDataList().size() == 1 && adapter.getDataList().get(0) instanceof
                        ItemNoDataAndExceptionModel) {
                    // 2：错误状态
                    showStatus(2);
                } else {
                    ToastUtil.showMessage(context,"\u5237\u65b0\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                }
            } else {
                showStatus(2);
            }

        } else {
            if(adapter.getDataList() != null && adapter.getDataList().size() > 0) {
                ToastUtil.showMessage(context,"\u52a0\u8f7d\u66f4\u591a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
            }
        }
    }

    /**
     * Replaces every row and re-enables push loading, which onNoMoreData may have disabled; an
     * empty list converts to null.
     */
    @Override
    public void onGetFirstListData(List<T> listData) {
        recyclerView.setRefreshing(false);
        recyclerView.setPushRefreshEnable(true);
        adapter.setDataList(convertToVisitables(listData));
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows; an empty page converts to null before reaching addItems.
     */
    @Override
    public void onGetMoreListData(List<T> listData) {
        recyclerView.setPullLoadMoreCompleted();
        adapter.addItems(convertToVisitables(listData));
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the refresh indicator is stopped here; showStatus then clears all rows and adds status
     * 1.
     */
    @Override
    public void onNoData() {
        recyclerView.setRefreshing(false);
        // 1：无数据状态
        showStatus(1);
    }

    /**
     * Disabling push loading stops further load-more requests until onGetFirstListData turns it
     * back on.
     */
    @Override
    public void onNoMoreData(boolean isRefresh) {
        appendNoMoreModel();
        recyclerView.setRefreshing(false);
        recyclerView.setPullLoadMoreCompleted();
        recyclerView.setPushRefreshEnable(false);
    }

    /**
     * The stored context is used later by the pull listener, toasts and onError; the returned view
     * must then be passed to initViews.
     */
    public View createView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_base_load_more, null);
        return view;
    }

    public View getContainerView() {
        return containerView;
    }

    protected void initViews(View view) {
        containerView = view.findViewById(R.id.fl_container);
        recyclerView = ((PullLoadMoreRecyclerView) view.findViewById(R.id.recycler_view));
        recyclerView.setOnPullLoadMoreListener(pullLoadMoreListener);
        if (createItemDecoration() != null) {
            recyclerView.addItemDecoration(createItemDecoration());
        }
        adapter = createAdapter();
        recyclerView.setLinearLayout();
        recyclerView.setAdapter(adapter);
        // Only BaseModel rows are forwarded, unwrapped with getData(); any exception from the cast
        // or from onItemClicked is caught and printed.
        adapter.setOnItemClickListener(new AbstractBaseRecycleViewAdapter.BaseOnItemClickListener<Visitable>() {
            @Override
            public void onItemClick(Visitable item, int position) {
                try {
                    if (item != null && item instanceof BaseModel) {
                        onItemClicked((T)((BaseModel) item).getData(), position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Created last, after the adapter and recycler view are set up, and attached so its
        // results come back through this object's callbacks.
        presenter = createPresenter();
        presenter.onAttach(this);
    }


    /**
     * 显示错误已经数据为空页面
     * @param status 状态
     */
    private void showStatus(int status) {
        // No adapter means initViews has not run, so there is nothing to show the status in.
        if (adapter == null) {
            return;
        }

        adapter.clearData();

        // A subclass may return null to get the default model; either way its type is overwritten
        // with the given status.
        ItemNoDataAndExceptionModel model = createStatusModel(status);
        if(model == null) {
            model = new ItemNoDataAndExceptionModel();
        }
        model.type = status;
        // Built lazily once and reused by every later status row; a click reloads with isRefresh
        // false.
        if (retryClickListener == null) {
            retryClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(false);
                }
            };
        }
        model.setClickListener(retryClickListener);
        model.setRetryable(true);
        adapter.addItem(model);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for pull refresh and the status row's retry, passing isRefresh through to the
     * presenter unchanged.
     */
    public void loadData(boolean isRefresh) {
        presenter.reloadData(isRefresh);
    }

    /**
     * Each item becomes a row through the constructor of the Visitable class that takes the data
     * class, both read from getDataType(); the classes and constructor are looked up on the first
     * item and reused. Null or empty input gives null, and items whose construction fails are
     * logged and skipped, so the result can be shorter than the input.
     */
    protected  List<Visitable> convertToVisitables(List<T> listData) {
        if (listData != null && listData.size() > 0) {
            ArrayList<Visitable> visitableList = new ArrayList<>();
            Class<?> visitableClass = null;
            Class<?> dataClass = null;
            Constructor<?> declaredConstructor = null;
            for (T data : listData) {
                try {
                    if (visitableClass == null) {
                        visitableClass = getVisitableClass(getDataType());
                    }

                    if (dataClass == null) {
                        dataClass = getDataClass(getDataType());
                        declaredConstructor = visitableClass.getDeclaredConstructor(dataClass);
                        declaredConstructor.setAccessible(true);
                    }

                    Object o = declaredConstructor.newInstance(data);
                    if (o instanceof Visitable) {
                        visitableList.add((Visitable) o);
                    }
                } catch (Exception e) {
                    YLog.error(this, "BaseLoadMoreFragment onGetListVisitableData exception", e);
                }
            }
            return visitableList;
        }
        return null;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    private View.OnClickListener retryClickListener;

    /**
     * Returns the first type argument of clazz's direct generic superclass that is a Visitable
     * subtype, or null if that superclass is not parameterized or none match; each argument is
     * cast to Class, so it must be a plain class.
     */
    public Class getVisitableClass(Class clazz) {
        Type superClass = clazz.getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            for (int i = 0, length = types.length; i < length; i++) {
                if (Visitable.class.isAssignableFrom((Class<?>) types[i])) {
                    return (Class<?>) types[i];
                }
            }
        }
        return null;
    }

    /**
     * Returns the first type argument that is neither a Visitable nor a BaseLoadMorePresenter
     * subtype, so for a superclass typed as presenter, data and row it picks the data class; null
     * if none qualifies.
     */
    public Class getDataClass(Class clazz) {
        Type superClass = clazz.getGenericSuperclass();
        if (superClass instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) superClass).getActualTypeArguments();
            for (int i = 0, length = types.length; i < length; i++) {
                if (!Visitable.class.isAssignableFrom((Class<?>) types[i])
                        && !BaseLoadMorePresenter.class.isAssignableFrom((Class<?>) types[i])) {
                    return (Class<?>) types[i];
                }
            }
        }
        return null;
    }

    /**
     * Subclass whose generic superclass carries the type arguments that getVisitableClass and
     * getDataClass read.
     */
    protected abstract Class getDataType();
}
