/*
 * Base screen for paged lists. `onCreate` builds a `LoadMoreDelegate` whose hooks call back into
 * this activity's abstract and overridable methods, then inflates the layout and inserts the
 * delegate's view. It then sets the title, runs `onViewReady` and starts the first load. Results
 * reaching the view interface (`onError`, `onGetFirstListData`, `onGetMoreListData`, `onNoData`,
 * `onNoMoreData`) are passed on to the delegate. Subclasses must supply the presenter, the adapter
 * and item-click handling, and may override the title, the ready hook and the status model.
 */
package com.lorlanex.android.tiku.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.base.model.ItemNoDataAndExceptionModel;
import com.lorlanex.android.tiku.common.base.BaseActivity;

import java.util.List;

/**
 * @Description: 带刷新和加载更多的页面，带加载状态，加载无数据提示，错误提示页面；
 */

public abstract class BaseLoadMoreActivity<P extends BaseLoadMorePresenter, T, M extends Visitable> extends BaseActivity
        implements BaseLoadMoreMvpView<T> {

    /**
     * Assigned in `onCreate`; the view callbacks check it for null because a result may arrive
     * when it is not set.
     */
    protected LoadMoreDelegate loadMoreDelegate;

    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass ties the delegate's generic hooks to this activity, so subclasses
        // only override methods on the activity.
        loadMoreDelegate = new LoadMoreDelegate<P,T,M>() {
            @Override
            protected Class getDataType() {
                // Returns the runtime class of the concrete activity subclass.
                return BaseLoadMoreActivity.this.getClass();
            }

            @Override
            protected P createPresenter() {
                return BaseLoadMoreActivity.this.createPresenter();
            }

            @Override
            public void showLoading() {
                BaseLoadMoreActivity.this.showLoading();
            }

            @Override
            protected LoadMorelAdapter createAdapter() {
                return BaseLoadMoreActivity.this.createAdapter();
            }

            @Override
            protected void onItemClicked(T data, int position) {
                // A click on a list item reaches the subclass through `bindItem`.
                BaseLoadMoreActivity.this.bindItem(data, position);
            }

            @Override
            protected ItemNoDataAndExceptionModel createStatusModel(int position) {
                return BaseLoadMoreActivity.this.createStatusModel(position);
            }

            @Override
            public void hideLoading() {
                // The delegate's own `hideLoading` runs first, then the activity's.
                super.hideLoading();
                BaseLoadMoreActivity.this.hideLoading();
            }

            @Override
            public boolean isActive() {
                return BaseLoadMoreActivity.this.isActive();
            }
        };
        // 使用布局
        ViewGroup containerView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_base_load_more, null)
                .findViewById(R.id.container);
        // Index 1 places the list view after the container's first child; the container must
        // already hold at least one child, or `addView` throws `IndexOutOfBoundsException`.
        containerView.addView(loadMoreDelegate.createView(this), 1);
        setContentView(containerView);

        // Looked up after `setContentView`, so the search covers the content just set.
        titleBar = (TitleBar) findViewById(com.fenqile.fql_pay.R.id.title_bar);

        // The title bar keeps its default text unless a subclass returns a non-empty title.
        if(!TextUtils.isEmpty(getPageTitle())) {
            titleBar.setTitle(getPageTitle());
        }

        // The delegate's views are set up before the background colour is applied and before
        // `onViewReady`, so the hook sees a ready view tree.
        loadMoreDelegate.initViews(containerView);
        loadMoreDelegate.getContainerView().setBackgroundColor(Color.parseColor("#F5F5F6"));
        onViewReady();
        // Passing true shows the loading state for the first request.
        loadMoreDelegate.loadData(true);
    }

    @Override
    public void onError(boolean refresh, Throwable throwable) {
        if(loadMoreDelegate != null){
            loadMoreDelegate.onError(refresh, throwable);
        }

    }

    @Override
    public void onGetFirstListData(List<T> followResultData) {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onGetFirstListData(followResultData);
        }
    }

    @Override
    public void onGetMoreListData(List<T> list) {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onGetMoreListData(list);
        }
    }

    @Override
    public void onNoData() {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onNoData();
        }
    }



    @Override
    public void onNoMoreData(boolean isFirstPage) {
        if(loadMoreDelegate != null) {
            loadMoreDelegate.onNoMoreData(isFirstPage);
        }
    }

    protected abstract P createPresenter();

    protected abstract LoadMorelAdapter createAdapter();

    protected abstract void bindItem(T data, int position);

    protected String getPageTitle(){
        // Returning null keeps the title bar's default text.
        return null; // 返回null就采用titlebar默认取文案
    }

    protected void onViewReady(){

    }

    protected ItemNoDataAndExceptionModel createStatusModel(int type){
        // The default null leaves the choice of status model to the delegate.
        return null;
    }

}
