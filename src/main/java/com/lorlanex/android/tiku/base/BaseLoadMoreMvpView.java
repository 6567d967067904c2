package com.lorlanex.android.tiku.base;

import com.lorlanex.android.platform.mvp.MvpView;

import java.util.List;

/**
 * View side of a paged list ({@link BaseLoadMorePresenter}): the first page, further pages, no
 * data at all, the end of the list and failures (on a refresh or on a further page).
 *
 * @param <T> the type of the list items the server answers
 */
public interface BaseLoadMoreMvpView<T> extends MvpView {

    void showLoading();

    void hideLoading();

    /** Whether the screen can still take results. */
    boolean isActive();

    void onError(boolean refresh, Throwable throwable);

    void onGetFirstListData(List<T> list);

    void onGetMoreListData(List<T> list);

    void onNoData();

    void onNoMoreData(boolean isFirstPage);
}
