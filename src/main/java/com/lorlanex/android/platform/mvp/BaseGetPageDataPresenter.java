package com.lorlanex.android.platform.mvp;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a list page by page. {@link #getRefreshDataList()} starts again from the first item,
 * {@link #getMoreDataList()} asks for the page after the items received so far. A page shorter than
 * the page size ends the list. Subclasses say how one page is fetched.
 */
public abstract class BaseGetPageDataPresenter<V extends IGetPageDataMvpView<T>, T> extends BaseMvpPresenter<V> {

    protected int pageSize = 10;
    /** Items received so far; the start of the next page. */
    protected int loadedCount;
    /** Identifies the most recent load; results of earlier loads are ignored. */
    private int loadGeneration;

    /** Fetches {@code rows} items starting at item {@code from}. */
    protected abstract Observable<List<T>> getDataObservable(int from, int rows);

    public void getRefreshDataList() {
        loadedCount = 0;
        load(true);
    }

    public void getMoreDataList() {
        load(false);
    }

    private void load(final boolean refresh) {
        final int from = loadedCount;
        final int generation = ++loadGeneration;
        getCompositeSubscription().add(getDataObservable(from, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        V view = getMvpView();
                        if (generation == loadGeneration && view != null && view.isActive()) {
                            view.onError(e);
                        }
                    }

                    @Override
                    public void onNext(List<T> list) {
                        V view = getMvpView();
                        if (generation != loadGeneration || view == null || !view.isActive()) {
                            return;
                        }
                        int size = list == null ? 0 : list.size();
                        loadedCount = from + size;
                        if (size == 0) {
                            if (refresh) {
                                view.onNoData();
                            } else {
                                view.onNoMoreData();
                            }
                            return;
                        }
                        if (refresh) {
                            view.onRefreshListData(list);
                        } else {
                            view.onGetMoreListData(list);
                        }
                        if (size < pageSize) {
                            view.onNoMoreData();
                        }
                    }
                }));
    }
}
