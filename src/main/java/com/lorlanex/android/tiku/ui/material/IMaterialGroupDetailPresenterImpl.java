/*
 * Runs three calls to the question-bank server, each with the signed-in user's authorization. Each
 * call runs on an io thread and answers the view on the main thread. Every subscription is added
 * to the presenter's composite subscription, and each result is dropped when the view is no longer
 * attached. A reply is passed on as success only when the server marks it successful, and null
 * lists inside it become empty ones. Any other reply is turned into an HqException for the
 * matching failure callback.
 */
package com.lorlanex.android.tiku.ui.material;

import com.lorlanex.android.platform.exception.HqException;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.ITikuApi;
import com.lorlanex.android.tiku.ui.material.data.ActivityDetailRes;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter of the group-buy detail screen over the question-bank server: loads the activity
 * with the user's group, the documents of a pack, and opens a group for the signed-in user.
 */
public class IMaterialGroupDetailPresenterImpl<V extends MaterialGroupDetailActivityContract.IMaterialGroupDetailMvpView>
        extends BaseMvpPresenter<V> implements MaterialGroupDetailActivityContract.IMaterialGroupDetailPresenter<V> {

    /**
     * The API is given in the constructor. The presenter holds no other state.
     */
    private final ITikuApi tikuApi;

    public IMaterialGroupDetailPresenterImpl(ITikuApi tikuApi) {
        this.tikuApi = tikuApi;
    }

    /**
     * A null reply gives an exception with the text "no response". Otherwise the server's status
     * code and message are carried over.
     */
    private static HqException failure(BaseRes res) {
        return res == null ? new HqException("no response") : new HqException(res.getStatusCode(), res.getMessage());
    }

    @Override
    public void getActivityDetail(String openId, int activityId) {
        getCompositeSubscription().add(tikuApi.getMaterialGroupActivityDetail(UserHelper.getAuthorization(), openId, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActivityDetailRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have gone while the request ran, so errors reach it only
                        // when it is still attached.
                        if (isViewAttached()) {
                            getMvpView().onGetActivityDetailFailure(e);
                        }
                    }

                    @Override
                    public void onNext(ActivityDetailRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Success also needs activity info. A successful reply without
                        // activityInfo takes the failure path, carrying the server's own code and
                        // message.
                        if (res != null && res.isSuccessful() && res.data != null && res.data.activityInfo != null) {
                            // A null pack list becomes an empty one, so onGetActivityDetail never
                            // receives null packs.
                            if (res.data.activityInfo.packs == null) {
                                res.data.activityInfo.packs = new ArrayList<>();
                            }
                            // groupInfo itself may still be null. Only the member list of an
                            // existing group is filled in.
                            if (res.data.groupInfo != null && res.data.groupInfo.members == null) {
                                res.data.groupInfo.members = new ArrayList<>();
                            }
                            getMvpView().onGetActivityDetail(res.data);
                        } else {
                            getMvpView().onGetActivityDetailFailure(failure(res));
                        }
                    }
                }));
    }

    @Override
    public void getDocuments(long packId) {
        getCompositeSubscription().add(tikuApi.getMaterialPackDocuments(UserHelper.getAuthorization(), packId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DocumentsRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onGetDocumentsFailure(e);
                        }
                    }

                    @Override
                    public void onNext(DocumentsRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (res != null && res.isSuccessful()) {
                            // A successful reply with null data reaches the view as an empty
                            // document list, not as a failure.
                            getMvpView().onGetDocuments(res.data != null ? res.data : new ArrayList<DocumentsRes.DataBean>());
                        } else {
                            getMvpView().onGetDocumentsFailure(failure(res));
                        }
                    }
                }));
    }

    @Override
    public void createGroup(int activityId, String openId) {
        getCompositeSubscription().add(tikuApi.createMaterialGroup(UserHelper.getAuthorization(), activityId, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().onCreateGroupFailure(e);
                        }
                    }

                    @Override
                    public void onNext(BaseRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only the reply's success flag is used, and the view receives no data
                        // from it.
                        if (res != null && res.isSuccessful()) {
                            getMvpView().onCreateGroupSuccess();
                        } else {
                            // A null or unsuccessful reply goes to the same failure callback as a
                            // transport error, wrapped by failure().
                            getMvpView().onCreateGroupFailure(failure(res));
                        }
                    }
                }));
    }
}
