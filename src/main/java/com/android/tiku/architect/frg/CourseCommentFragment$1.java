/*
 * Handles the pull-to-refresh and load-more gestures of the comment list. When a network is
 * connected, each gesture asks the fragment's presenter for data; otherwise it shows a warning and
 * ends that gesture's own indicator.
 */
package com.android.tiku.architect.frg;

import com.android.tiku.architect.ui.pullrefreshlist.PullLoadMoreRecyclerView;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.health.R;

class CourseCommentFragment$1 implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    final CourseCommentFragment fragment;

    CourseCommentFragment$1(CourseCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (NetUtils.isNetworkConnected(fragment.l())) {
            fragment.presenter.reload(fragment);
        } else {
            ToastUtils.showWarning(fragment.l(), fragment.a_(R.string.no_net_please_check_net_connection));
            // The spinner is stopped here because no request was made, so no presenter callback
            // will stop it.
            fragment.mRecyclerView.setRefreshing(false);
        }
    }

    @Override
    public void onLoadMore() {
        if (NetUtils.isNetworkConnected(fragment.l())) {
            fragment.presenter.loadNextPage(fragment);
        } else {
            ToastUtils.showWarning(fragment.l(), fragment.a_(R.string.no_net_please_check_net_connection));
            fragment.mRecyclerView.finishLoadMore();
        }
    }
}
