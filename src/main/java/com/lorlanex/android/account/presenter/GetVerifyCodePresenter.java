/*
 * Asks the account server to send an SMS code and tells the attached view how it went. The request
 * runs on an IO thread, AccountRes.checked turns a non-zero rCode into an error, and the outcome
 * is delivered on the main thread. The subscription is held in the presenter's composite
 * subscription.
 */
package com.lorlanex.android.account.presenter;

import com.lorlanex.android.account.repo.AccountApi;
import com.lorlanex.android.account.response.AccountRes;
import com.lorlanex.android.account.response.UserResponseRes;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** Has the server send an SMS code for an operation ({@code opt}: "login", "bindphone") to a phone. */
public class GetVerifyCodePresenter<V extends GetVerifyCodeContract.GetVerifyCodeMvpView> extends BaseMvpPresenter<V> {

    private final AccountApi repo;

    public GetVerifyCodePresenter(AccountApi repo) {
        this.repo = repo;
    }

    /**
     * Each call starts a new request, so a repeated tap asks again.
     */
    public void getVerifyCode(String phone, long uid, String opt) {
        getCompositeSubscription().add(AccountRes.checked(repo.smsVerify(phone, uid, opt))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserResponseRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    // This receives the server's refusal as an HqException, as well as network
                    // failures.
                    @Override
                    public void onError(Throwable e) {
                        // The view may be gone when the answer arrives, so it is called only while
                        // one is attached.
                        if (isViewAttached()) {
                            getMvpView().onGetVerifyCodeFailure(e);
                        }
                    }

                    // The answer's data is not read; reaching onNext already means rCode was 0.
                    @Override
                    public void onNext(UserResponseRes res) {
                        if (isViewAttached()) {
                            getMvpView().onGetVerifyCodeSuccess();
                        }
                    }
                }));
    }
}
