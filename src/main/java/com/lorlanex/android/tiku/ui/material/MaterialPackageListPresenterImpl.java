/*
 * Fetches the user's won packs with one request per getPackList call. The request runs on an io
 * thread, delivers on the main thread and is added to the presenter's composite subscription.
 * Transport errors, null responses and unsuccessful responses all go to the view's onError, and
 * nothing is delivered once the view has detached.
 */
package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.ui.material.data.UserPackRes;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the user's won material packs from the question-bank server.
 */
public class MaterialPackageListPresenterImpl<V extends MaterialPackageListActivityContract.MaterialPackageListMvpView>
        extends BaseMvpPresenter<V> implements MaterialPackageListActivityContract.MaterialPackageListPresenter<V> {

    private final ITikuApi tikuApi;

    public MaterialPackageListPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    @Override
    public void getPackList(String authorization) {
        getCompositeSubscription().add(tikuApi.getUserMaterialPacks(authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserPackRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onError(e);
                        }
                    }

                    @Override
                    public void onNext(UserPackRes res) {
                        // Results that arrive after the view has detached are dropped without
                        // notice.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (res != null && res.isSuccessful()) {
                            // res.data is passed on unchecked; a successful response without data
                            // reaches the view as null.
                            getMvpView().showPackList(res.data);
                        } else {
                            // A null response becomes an HqException saying "no response";
                            // otherwise the server's status code and message are wrapped.
                            getMvpView().onError(res == null ? new HqException("no response")
                                    : new HqException(res.getStatusCode(), res.getMessage()));
                        }
                    }
                }));
    }
}
