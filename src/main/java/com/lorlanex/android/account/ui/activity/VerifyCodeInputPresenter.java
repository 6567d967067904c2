/*
 * Sends an SMS login for a phone, a code and intention ids to the account API, and forwards the
 * result to its view. The request runs on the io scheduler, delivers on the main thread, and is
 * kept in the composite subscription from the base presenter. Each callback first checks that a
 * view is still attached.
 */
package com.lorlanex.android.account.ui.activity;

import com.lorlanex.android.account.repo.AccountApi;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Logs in by phone and SMS code, with the user's exam intentions (comma-separated ids). */
public class VerifyCodeInputPresenter<V extends VerifyCodeInputContract.VerifyCodeInputMvpView> extends BaseMvpPresenter<V> {

    private final AccountApi repo;

    public VerifyCodeInputPresenter(AccountApi repo) {
        this.repo = repo;
    }

    public void login(String phone, String code, String intentIds) {
        getCompositeSubscription().add(repo.smsLogin(phone, code, intentIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a request that could not be made reaches here; when no view is
                        // attached, nothing is delivered.
                        if (isViewAttached()) {
                            getMvpView().onLoginFailure(e);
                        }
                    }

                    @Override
                    public void onNext(UserResponseRes res) {
                        // A refused login still arrives as onNext, so the view has to inspect res
                        // itself.
                        if (isViewAttached()) {
                            getMvpView().onLoginSuccess(res);
                        }
                    }
                }));
    }
}
