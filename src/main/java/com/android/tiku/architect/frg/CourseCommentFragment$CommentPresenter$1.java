/*
 * Receives the outcome of one comment request, appends the returned items to the presenter's list
 * and turns the result into one or two OnRefreshViewEvent calls. loadData passes its reload
 * argument as this handler's refresh flag and its refresh argument as the reload flag. So reload()
 * results arrive through onRefreshSuccess and each loadNextPage result through onLoadMoreSuccess.
 * The reload flag is true only for a loadNextPage made while the list was empty.
 */
package com.android.tiku.architect.frg;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.CourseComent;
import com.android.tiku.architect.utils.LogUtils;

class CourseCommentFragment$CommentPresenter$1 implements IBaseLoadHandler {
    final CourseCommentFragment.CommentPresenter presenter;
    final boolean refresh;
    final boolean reload;

    CourseCommentFragment$CommentPresenter$1(CourseCommentFragment.CommentPresenter presenter, boolean refresh, boolean reload) {
        this.presenter = presenter;
        this.refresh = refresh;
        this.reload = reload;
    }

    @Override
    public void onDataBack(Object o) {
        // A null result fires no event, so any running indicator is left as it is.
        if (o == null) {
            return;
        }
        CourseComent commentData = (CourseComent) o;
        if (commentData.goodsEvals != null && commentData.goodsEvals.size() > 0) {
            presenter.comments.addAll(commentData.goodsEvals);
            if (presenter.refreshEvent != null) {
                if (refresh) {
                    presenter.refreshEvent.onRefreshSuccess(commentData.goodsEvals, commentData
                        .total);
                } else {
                    presenter.refreshEvent.onLoadMoreSuccess(commentData.goodsEvals,
                        commentData.total);
                    // A page shorter than the fixed size of 20 is taken as the last one; for
                    // example, 7 items fire onLoadMoreSuccess and then onNoMoreData.
                    if (commentData.goodsEvals.size() < 20) {
                        presenter.refreshEvent.onNoMoreData();
                    }
                }
            }
        } else {
            if (presenter.refreshEvent != null) {
                // page was incremented before the request, so a value of 1 means the first page
                // came back empty, and that case gets onNoData.
                if (presenter.page > 1) {
                    presenter.refreshEvent.onNoMoreData();
                } else {
                    presenter.refreshEvent.onNoData();
                }
            }
        }
    }

    @Override
    public void onDataFail(DataFailType type) {
        LogUtils.error(this, type.toString());
        if (presenter.refreshEvent != null) {
            if (reload) {
                presenter.refreshEvent.onEmpty();
            }
        }
        if (presenter.refreshEvent != null) {
            presenter.refreshEvent.onLoadFail();
        }
    }
}
