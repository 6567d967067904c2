/*
 * Both requests follow one path: the API observable runs on the io scheduler, its result is
 * delivered on the main thread, and the subscription is added to the presenter's composite
 * subscription. Each answer is checked for null and for success. A failure, whether a thrown error
 * or an unsuccessful answer wrapped in an HqException, goes to the single failure callback, whose
 * flag says which request failed.
 */
package com.lorlanex.android.wechatsale.presenter;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.wechatsale.IWechatSaleApi;
import com.edu24.data.server.wechatsale.response.BindWechatSaleRes;
import com.edu24.data.server.wechatsale.response.WechatSaleRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Binds the user to a WeChat course assistant and fetches the assistant of a goods group over
 * {@link IWechatSaleApi}. Results reach the view on the main thread while it is attached.
 */
public class WechatSalePresenter extends BaseMvpPresenter<IWechatSaleMVPView> implements IWechatSalePresenter {

    private final IWechatSaleApi api;

    /**
     * Takes the API from the DataApiFactory singleton; the other constructor lets a caller supply
     * its own IWechatSaleApi.
     */
    public WechatSalePresenter() {
        this(DataApiFactory.getInstance().getWechatSaleApi());
    }

    public WechatSalePresenter(IWechatSaleApi api) {
        this.api = api;
    }

    @Override
    public void bindCourseAssist(String authorization, final int secondCategoryId, String module) {
        getCompositeSubscription().add(api.bindCourseAssist(authorization, secondCategoryId, module)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BindWechatSaleRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no view attached the error is dropped, and nothing else reports it.
                        if (isViewAttached()) {
                            getMvpView().onGetWechatSaleFailed(true, e);
                        }
                    }

                    @Override
                    public void onNext(BindWechatSaleRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null answer fails with a fixed message and an unsuccessful one with
                        // the server's message; both count as a bind failure (flag true).
                        if (res != null && res.isSuccessful()) {
                            getMvpView().onBindCourseAssistSuccess(res.data, secondCategoryId);
                        } else {
                            getMvpView().onGetWechatSaleFailed(true,
                                    new HqException(res == null ? "bindCourseAssist failed" : res.getMessage()));
                        }
                    }
                }));
    }

    @Override
    public void getCourseTeacher(int goodsGroupId) {
        // Same flow as the bind call, but failures carry the flag false, and the view gets no
        // goods group id back.
        getCompositeSubscription().add(api.getCourseTeacher(goodsGroupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WechatSaleRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetWechatSaleFailed(false, e);
                        }
                    }

                    @Override
                    public void onNext(WechatSaleRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A successful answer passes its data on unchanged, so the view can
                        // receive null when the group has no assistant.
                        if (res != null && res.isSuccessful()) {
                            getMvpView().onGetWechatSaleSuccess(res.data);
                        } else {
                            getMvpView().onGetWechatSaleFailed(false,
                                    new HqException(res == null ? "getCourseTeacher failed" : res.getMessage()));
                        }
                    }
                }));
    }
}
