package com.lorlanex.android.platform.mvp;

import java.util.List;

/**
 * View of a paged list loaded by {@link BaseGetPageDataPresenter}: the first page, each further
 * page, the empty and end-of-list states, and errors.
 */
public interface IGetPageDataMvpView<T> extends MvpView {

    boolean isActive();

    void onRefreshListData(List<T> dataList);

    void onGetMoreListData(List<T> dataList);

    void onNoData();

    void onNoMoreData();

    void onError(Throwable e);
}
