/*
 * Requests an instalment quote for an amount and goods, together with the interest-free rules for
 * those goods. Both results reach the attached view as one PayModel. The rules request can fail
 * without harm, because any error or unsuccessful answer becomes null. Only a failed quote request
 * reaches onGetHbfqInfoDescFailure. The work is subscribed on the io scheduler, results arrive on
 * the main thread, and the subscription is added to the base presenter's composite.
 */
package com.zaltenex.newclass.order.presenter;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.IServerApi;
import com.edu24.data.server.order.entity.PayFreeInterestInfo;
import com.edu24.data.server.order.response.HBFQPayInfoRes;
import com.edu24.data.server.order.response.PayFreeInterestInfoRes;
import com.lorlanex.android.platform.mvp.BaseMvpPresenter;
import com.zaltenex.newclass.order.model.PayModel;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Fetches a Huabei instalment quote and the goods' interest-free rules over {@link IServerApi} and
 * hands both to the view as one {@link PayModel}. A quote only: nothing is paid. A failed rules
 * request leaves the quote without rules.
 */
public class HBFQPresenter extends BaseMvpPresenter<HBFQPayContract.HBFQPayMvpView>
        implements HBFQPayContract.Presenter {

    /**
     * The source of both requests. The no-argument constructor takes the shared server API, and
     * the other constructor takes any IServerApi.
     */
    private final IServerApi api;

    public HBFQPresenter() {
        this(DataApiFactory.getInstance().getServerApi());
    }

    public HBFQPresenter(IServerApi api) {
        this.api = api;
    }

    @Override
    public void getHbfqMoneyDesc(float amount, String goodsIds) {
        // The rules are mapped to a plain list before the zip, so the two branches combine through
        // one two-argument function.
        Observable<List<PayFreeInterestInfo>> rules = api.getPayFreeInterestInfo(goodsIds)
                .map(new Func1<PayFreeInterestInfoRes, List<PayFreeInterestInfo>>() {
                    @Override
                    public List<PayFreeInterestInfo> call(PayFreeInterestInfoRes res) {
                        // A missing or unsuccessful rules answer becomes null, the same value
                        // PayModel documents for goods without rules.
                        return res != null && res.isSuccessful() ? res.data : null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<PayFreeInterestInfo>>() {
                    @Override
                    public List<PayFreeInterestInfo> call(Throwable throwable) {
                        // Turning the error into null keeps zip from failing the whole quote when
                        // only the rules request breaks.
                        return null;
                    }
                });
        // zip emits once, after both the quote and the rules have arrived. The quote reply is
        // passed on as received, with no success check.
        getCompositeSubscription().add(Observable.zip(api.getHbfqPayInfo(amount, goodsIds), rules,
                new Func2<HBFQPayInfoRes, List<PayFreeInterestInfo>, PayModel>() {
                    @Override
                    public PayModel call(HBFQPayInfoRes res, List<PayFreeInterestInfo> infos) {
                        return new PayModel(res, infos);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PayModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each callback reaches the view only while it is attached.
                        if (isViewAttached()) {
                            getMvpView().onGetHbfqInfoDescFailure(e);
                        }
                    }

                    @Override
                    public void onNext(PayModel model) {
                        if (isViewAttached()) {
                            getMvpView().onGetHbfqInfoDescSuccess(model);
                        }
                    }
                }));
    }
}
