/*
 * Loads an exam category's group-buy activities and, when an authorization is given, the user's
 * WeChat open id for this app. Both come from two independent requests that getActivityList starts
 * together. Each runs on an io thread, delivers on the main thread and is added to the presenter's
 * composite subscription, so the two results can arrive in either order. Failures of the list
 * request reach the view. Failures of the open id request are only logged.
 */
package com.lorlanex.android.tiku.ui.material;

import android.text.TextUtils;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.data.JApi;
import com.lorlanex.android.tiku.ui.home.response.WxOpenIdRes;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;
import com.lorlanex.android.tiku.utils.Manifest;
import com.yy.android.educommon.log.YLog;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the group-buy activities of an exam category (all of them, one page) and the user's
 * WeChat open id for this app.
 */
public class MaterialGroupListPresenter<V extends MaterialGroupListActivityContract.IMaterialGroupListView>
        extends BaseMvpPresenter<V> implements MaterialGroupListActivityContract.IMaterialGroupListPresenter<V> {

    /** Page size large enough for every activity of a category. */
    private static final int PAGE_SIZE = 100;

    private final ITikuApi tikuApi;
    private final JApi jApi;

    public MaterialGroupListPresenter(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
        // Unlike tikuApi, the open id API is not passed in but taken from the ApiFactory
        // singleton.
        this.jApi = ApiFactory.getInstance().getJApi();
    }

    @Override
    public void getActivityList(int categoryId, String authorization) {
        // Only page 1 is requested, so at most PAGE_SIZE activities ever reach the view.
        getCompositeSubscription().add(tikuApi.getMaterialGroupActivityList(authorization, categoryId, 1, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActivityListRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Results that arrive after the view has detached are dropped.
                        if (isViewAttached()) {
                            getMvpView().onGetActivityListError(e);
                        }
                    }

                    @Override
                    public void onNext(ActivityListRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A successful response with no data or no list shows an empty list rather
                        // than an error.
                        if (res != null && res.isSuccessful()) {
                            getMvpView().showActivityList(res.data != null && res.data.list != null
                                    ? res.data.list : new ArrayList<ActivityListRes.DataBean.ListBean>());
                        } else {
                            // A null response becomes an HqException with code -1 and a null
                            // message; otherwise the server's code and message are kept.
                            getMvpView().onGetActivityListError(new HqException(
                                    res == null ? -1 : res.getStatusCode(), res == null ? null : res.getMessage()));
                        }
                    }
                }));
        // This is started right after the list request without waiting for it, so the open id may
        // reach the view before or after the activities.
        getOpenId(authorization);
    }

    private void getOpenId(String authorization) {
        // With a null or empty authorization no request is made, and this call never triggers
        // onGetWxAppOpenId.
        if (TextUtils.isEmpty(authorization)) {
            return;
        }
        String appId = Manifest.getAppId(TikuApp.getInstance());
        getCompositeSubscription().add(jApi.getWxOpenId(authorization, appId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WxOpenIdRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view is not told of this failure; it only receives onGetWxAppOpenId
                        // on success.
                        YLog.error(this, "getWxOpenId", e);
                    }

                    @Override
                    public void onNext(WxOpenIdRes res) {
                        // Unsuccessful responses are ignored silently, as are results that arrive
                        // after the view has detached.
                        if (isViewAttached() && res != null && res.isSuccessful()) {
                            getMvpView().onGetWxAppOpenId(res.data);
                        }
                    }
                }));
    }
}
