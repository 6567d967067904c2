/*
 * Paged loading on RxJava 1. `loadData` continues from `totalCount` and `reloadData` starts over
 * from zero; both go through `requestData`. `requestData` subscribes to the subclass's
 * `createObservable` on the io scheduler and delivers results on the main thread. The subscriber
 * pulls the response's "data" list by reflection and reports a first page, a further page, no data
 * or no more data to the view. It then adds the page size to `totalCount`, which becomes the next
 * offset. A composite subscription must exist, or no request is made.
 */
package com.lorlanex.android.tiku.base;

import android.util.Log;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.server.BaseRes;

import java.lang.reflect.Field;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * @Description: 分页加载数据
 */

public abstract class BaseLoadMorePresenter<V extends BaseLoadMoreMvpView, RETURN_RES extends BaseRes, T> extends BaseMvpPresenter<V> {

    /**
     * Count of items received so far; it grows only in `onNext` and serves as the next page's
     * offset.
     */
    protected int totalCount;
    protected int currentOffset = 0;
    protected int pageSize = 15;
    private int configuredPageSize;
    /**
     * Values of 5 or less fall back to 15: configured 20 gives 20, while 5 or 0 gives 15.
     */
    private int computePageSize() {
        if(configuredPageSize <= 5) {
            return 15; // 默认每页15项数据
        } else {
            return configuredPageSize;
        }
    }

    /**
     * 获取数据
     */
    public void loadData(boolean showLoading){
        // After two full pages of 15, `totalCount` is 30, so the next request starts at offset 30.
        currentOffset = totalCount;
        pageSize = computePageSize();
        int targetPageSize = pageSize;
        // Loading is shown when asked for, or always when nothing has been loaded yet (offset 0).
        boolean targetShowLoading = showLoading ? true : (currentOffset == 0);
        requestData(targetShowLoading, false, currentOffset , targetPageSize);
    }

    public void reloadData(boolean showLoading) {
        pageSize = computePageSize();
        // Both counters are reset so a refresh fetches from offset 0 and the view replaces its
        // list.
        currentOffset = totalCount = 0;
        requestData(showLoading, true, currentOffset, pageSize);
    }

    protected void requestData(final boolean showLoading, final boolean refresh, int targetOffset, final int targetPageSize) {
        if (getCompositeSubscription() == null) {
            Log.e("TAG", "BaseLoadMorePresenter getData please set onRefreshViewEvent first");
            return;
        }
        getCompositeSubscription().add(createObservable(refresh, targetOffset, targetPageSize)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (showLoading) {
                            if(getMvpView() != null) {
                                getMvpView().showLoading();
                            }
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createSubscriber(refresh, targetPageSize))
        );
    }

    public abstract Observable<RETURN_RES> createObservable(boolean refresh, int offeset, int targetPageSize);

    public Subscriber createSubscriber(final boolean refresh, final int targetPageSize) {
        return new Subscriber<RETURN_RES>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(RETURN_RES res) {

                if (getMvpView() != null) {
                    getMvpView().hideLoading();

                    if (!res.isSuccessful()) {
                        // A response that is not successful is reported as an error carrying the
                        // server's message, and `totalCount` stays unchanged.
                        getMvpView().onError(refresh, new HqException(res.getMessage()));
                    } else {
                        List list = null;
                        Class clz = res.getClass();

                        try {
                            // `getDeclaredField` searches only the concrete response class, not
                            // its superclasses; a missing field or a non-List value is caught and
                            // leaves `list` null.
                            Field field = clz.getDeclaredField("data");
                            field.setAccessible(true);
                            list = (List) field.get(res);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // true时表示已没有更多数据
                        boolean ifRemainsMoreData = false;
                        if (list != null && list.size() > 0) {
                            int offsetBase = list.size();
                            if (refresh) {
                                getMvpView().onGetFirstListData(list);
                            } else {
                                getMvpView().onGetMoreListData(list);
                            }
                            // A short page ends paging: with a page size of 15, 8 items trigger
                            // `onNoMoreData`.
                            if (offsetBase < targetPageSize) {
                                ifRemainsMoreData = true;
                            }
                        } else if (refresh) {
                            // An empty first page is reported as no data only, without
                            // `onNoMoreData`.
                            getMvpView().onNoData();
                        } else {
                            // An empty later page means nothing remains whenever a positive page
                            // size was requested.
                            ifRemainsMoreData = targetPageSize > 0;
                        }

                        if (ifRemainsMoreData) {
                            // `refresh` is passed on as `isFirstPage`.
                            getMvpView().onNoMoreData(refresh);
                        }

                        if(list != null) {
                            // Adding the received count moves the next offset forward, e.g. from
                            // 30 to 38 after 8 items.
                            totalCount += list.size();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                // On failure `totalCount` is unchanged, so the next `loadData` requests the same
                // offset again.
                if (getMvpView() != null) {
                    getMvpView().hideLoading();
                    getMvpView().onError(refresh, error);
                }
            }
        };
    }

}
