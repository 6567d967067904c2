/*
 * Fetches a question box's goods on an io thread, delivers the answer on the main thread, and
 * turns it into the grouped list the activation view shows. The subscription is added to the base
 * presenter's composite subscription, and every callback first checks that the view is still
 * attached, so an answer that arrives after detach touches no view. Loading is shown before the
 * request and hidden on both the success and the failure path.
 */
package com.lorlanex.android.tiku.ui.active;

import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.lorlanex.android.tiku.data.JApi;
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the goods of a question box and groups them by kind, the kinds in the order they first
 * appear.
 */
public class ActivePresenterImpl<V extends ActiveActivityContract.ActiveMvpView> extends BaseMvpPresenter<V>
        implements ActiveActivityContract.ActivePresenter<V> {

    private final JApi jApi;

    public ActivePresenterImpl(JApi jApi) {
        this.jApi = jApi;
    }

    @Override
    public void getQuestionBoxGoods(long boxId, String authorization) {
        if (isViewAttached()) {
            getMvpView().showLoading();
        }
        getCompositeSubscription().add(jApi.getQuestionBoxGoods(boxId, authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QuestionBoxGoodsRes>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getMvpView().hideLoading();
                            getMvpView().onGetQuestionBoxGoodsFailure(e);
                        }
                    }

                    @Override
                    public void onNext(QuestionBoxGoodsRes res) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getMvpView().hideLoading();
                        // A reply that arrives but reports failure goes to the same failure
                        // callback as a network error, wrapped with the server's message.
                        if (!res.isSuccessful()) {
                            getMvpView().onGetQuestionBoxGoodsFailure(new IllegalStateException(res.getMessage()));
                            return;
                        }
                        // LinkedHashMap keeps kinds in first-seen order: goods of kinds A, B, A
                        // give [A: two goods, B: one goods], not a sorted or hashed order.
                        Map<String, List<QuestionBoxGoodsRes.DataBean>> byType = new LinkedHashMap<>();
                        // An empty data list yields an empty pair list, which is still reported as
                        // success.
                        for (QuestionBoxGoodsRes.DataBean goods : res.data) {
                            List<QuestionBoxGoodsRes.DataBean> list = byType.get(goods.getType());
                            if (list == null) {
                                list = new ArrayList<>();
                                byType.put(goods.getType(), list);
                            }
                            list.add(goods);
                        }
                        // The map is flattened into Kotlin pairs of kind and goods, the shape the
                        // view's success callback takes.
                        List<Pair<String, List<QuestionBoxGoodsRes.DataBean>>> pairs = new ArrayList<>();
                        for (Map.Entry<String, List<QuestionBoxGoodsRes.DataBean>> e : byType.entrySet()) {
                            pairs.add(new Pair<>(e.getKey(), e.getValue()));
                        }
                        getMvpView().onGetQuestionBoxGoodsSuccess(pairs);
                    }
                }));
    }
}
