/*
 * Loads the user's profile and its dictionaries from the account server, sends single-row changes
 * back, and passes each answer to the profile view. All three public calls build a request and
 * hand it to run. run drops failed answers through AccountRes.checked, switches threads, and
 * ignores results when no view is attached. The repository is taken from AccountRepoFactory when
 * the presenter is built.
 */
package com.lorlanex.android.account.presenter;

import com.lorlanex.android.account.entity.UserInfoUpdateType;
import com.lorlanex.android.account.repo.AccountApi;
import com.lorlanex.android.account.repo.AccountRepoFactory;
import com.lorlanex.android.account.response.AccountRes;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;

import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Loads the profile and its dictionaries from the account server and sends each change there. */
public class UserInfoPresenter extends BaseMvpPresenter<UserInfoContract.View> {

    private final AccountApi repo = AccountRepoFactory.getInstance().getAccountRepo();

    /**
     * update is passed back unchanged so the view can tell a tap from a preload.
     */
    public void getUserAgentDicList(int[] ids, final boolean update) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            // The ids are joined with commas: {3, 7, 12} becomes "3,7,12", and an empty array
            // sends an empty string.
            joined.append(joined.length() > 0 ? "," : "").append(id);
        }
        run(repo.getUserAgentDicList(joined.toString()),
                res -> getMvpView().onGetUserAgentDicListSuccess(res.data, update),
                e -> getMvpView().onGetUserAgentDicListFailed(e, update));
    }

    public void getUserInfo(String passport, long uid, int type) {
        run(repo.getUserInfo(passport, uid, type),
                res -> getMvpView().onGetUserInfoSuccess(res.data),
                e -> getMvpView().onGetUserInfoFailed(e));
    }

    /**
     * Only the field keyed by type.key is sent, so only that row changes. value and type come back
     * with the answer so the view can show the new value.
     */
    public void updateUserInfo(long uid, String passport, final String value, final UserInfoUpdateType type) {
        run(repo.updateUserInfo(uid, passport, Collections.singletonMap(type.key, value)),
                res -> getMvpView().onUpDateUserInfoSuccess(res.data, value, type),
                e -> getMvpView().onUpDateUserInfoFailed(e));
    }

    /** Asks the server; the answer or the failure goes to the view while one is attached. */
    private <R extends AccountRes<?>> void run(Observable<R> answers, Action1<R> onSuccess, Action1<Throwable> onError) {
        // The request is made when subscribed, so the answers observable does nothing until this
        // line.
        getCompositeSubscription().add(AccountRes.checked(answers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (isViewAttached()) {
                        onSuccess.call(res);
                    }
                }, e -> {
                    if (isViewAttached()) {
                        onError.call(e);
                    }
                }));
    }
}
