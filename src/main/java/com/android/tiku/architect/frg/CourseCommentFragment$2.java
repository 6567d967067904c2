/*
 * Applies presenter results to the fragment's views. A refresh replaces the adapter's items, and a
 * load-more appends them and reports the total. No-data, failed and exhausted loads stop the
 * indicators; the first two also show the no-data view.
 */
package com.android.tiku.architect.frg;

import android.view.View;

import com.android.tiku.architect.model.CourseComent;
import com.android.tiku.architect.utils.ToastUtils;

import java.util.List;

class CourseCommentFragment$2 implements CourseCommentFragment.OnRefreshViewEvent {
    final CourseCommentFragment fragment;

    CourseCommentFragment$2(CourseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onRefreshSuccess(List<CourseComent.GoodsEvalsBean> beans, int count) {
        // A result that arrives while the views are unbound is dropped.
        if (fragment.mRecyclerView == null) {
            return;
        }
        fragment.adapter.clearData();
        fragment.adapter.setData(beans);
        fragment.adapter.c();
        fragment.mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onLoadMoreSuccess(List<CourseComent.GoodsEvalsBean> beans, int count) {
        if (fragment.mRecyclerView != null) {
            fragment.adapter.addData(beans);
            fragment.adapter.c();
            fragment.mRecyclerView.finishLoadMore();
        }

        // The listener gets the server total even when the views are gone; refresh results never
        // notify it.
        if (fragment.commentCountListener != null) {
            fragment.commentCountListener.onCommentCountChanged(count);
        }
    }

    @Override
    public void onNoData() {
        fragment.no_data_view.setVisibility(View.VISIBLE);
        fragment.mRecyclerView.setRefreshing(false);
        fragment.mRecyclerView.finishLoadMore();
    }

    @Override
    public void onLoadFail() {
        if (fragment.mRecyclerView != null) {
            fragment.mRecyclerView.setRefreshing(false);
            fragment.mRecyclerView.finishLoadMore();
        }
        fragment.no_data_view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNoMoreData() {
        if (fragment.mRecyclerView != null) {
            fragment.mRecyclerView.setRefreshing(false);
            fragment.mRecyclerView.finishLoadMore();
            // Turns off pulling up for more, so the gesture starts no further loadNextPage.
            fragment.mRecyclerView.setPushRefreshEnable(false);
            // page is already 1 after the first request, so the toast is skipped when even the
            // first page came back short.
            if (fragment.presenter.getPage() > 1) {
                ToastUtils.showMessage(fragment.l(), "没有更多任务了");
            }
        }
    }
}
