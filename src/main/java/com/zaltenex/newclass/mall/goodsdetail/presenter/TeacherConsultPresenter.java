/*
 * Looks up the consult teacher of a banner and reports to the attached view on the main thread.
 * The request is added to the base presenter's composite subscription, and both callbacks check
 * isViewAttached first, so a result that comes back after the view detached is dropped.
 */
package com.zaltenex.newclass.mall.goodsdetail.presenter;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.IServerApi;
import com.edu24.data.server.goodsdetail.response.ConsultTeacherRes;
import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the consult teacher behind a banner over {@link IServerApi} and hands it to the attached
 * view on the main thread.
 */
public class TeacherConsultPresenter extends BaseMvpPresenter<ITeacherConsultMVPView> {

    private final IServerApi api;

    public TeacherConsultPresenter() {
        this(DataApiFactory.getInstance().getServerApi());
    }

    /**
     * Any IServerApi can be given; the no-argument constructor uses the factory's.
     */
    public TeacherConsultPresenter(IServerApi api) {
        this.api = api;
    }

    public void getTeacherByBannerId(long bannerId) {
        getCompositeSubscription().add(api.getTeacherByBannerId(bannerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConsultTeacherRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetTeacherConsultFailed(e);
                        }
                    }

                    @Override
                    public void onNext(ConsultTeacherRes res) {
                        // Checked before looking at the response, so a detached view gets neither
                        // callback.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A reply without data counts as a failure: it becomes an HqException with
                        // the server message, or with a fixed text when the reply itself is null.
                        if (res != null && res.isSuccessful() && res.data != null) {
                            getMvpView().onGetTeacherConsultSuccess(res.data);
                        } else {
                            getMvpView().onGetTeacherConsultFailed(new HqException(
                                    res == null ? "getTeacherByBannerId failed" : res.getMessage()));
                        }
                    }
                }));
    }
}
