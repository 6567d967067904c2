/*
 * Runs the three order actions through one helper. Each public method hands run the API observable
 * plus a success action and a failure action. run shows the progress dialog and turns a null or
 * unsuccessful reply into an error. It subscribes on the io scheduler and dismisses the dialog on
 * the main thread however the call ends. It forwards the outcome to the view only while the view
 * is active.
 */
package com.zaltenex.newclass.order.presenter;

import com.edu24.data.server.order.IOrderApi;
import com.edu24.data.server.order.response.OrderDetailRes;
import com.lorlanex.android.platform.server.BaseRes;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Loads an order and sends its address change and cancel to the server. An answer that is not a
 * success reaches the view as a failure carrying the server's message.
 */
public class OrderDetailPresenter implements OrderDetailContract.Presenter {

    private final IOrderApi api;
    private final OrderDetailContract.View view;

    public OrderDetailPresenter(IOrderApi api, OrderDetailContract.View view) {
        this.api = api;
        this.view = view;
        // The presenter registers itself with the view during construction, so the view holds it
        // from the moment it exists.
        view.setPresenter(this);
    }

    @Override
    public void getOrderDetail(String token, long orderId) {
        run(api.getOrderDetail(token, orderId), new Action1<OrderDetailRes>() {
            @Override
            public void call(OrderDetailRes res) {
                // run has already rejected unsuccessful replies, so this data comes from a
                // successful answer.
                view.onGetOrderDetailSuccess(res.data);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                view.onGetOrderDetailFailure(e);
            }
        });
    }

    @Override
    public void changeDeliveryAddress(String token, long orderId, long addressId) {
        run(api.changeDeliveryAddress(token, orderId, addressId), new Action1<BaseRes>() {
            @Override
            public void call(BaseRes res) {
                view.onChangeDeliveryAddressSuccess();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                view.onChangeDeliveryAddressFailure(e);
            }
        });
    }

    @Override
    public void cancelOrder(String token, long orderId) {
        run(api.cancelOrder(token, orderId), new Action1<BaseRes>() {
            @Override
            public void call(BaseRes res) {
                view.onCancelOrderSuccess();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                view.onCancelOrderFailure(e);
            }
        });
    }

    /** Runs one call with the progress dialog shown; results reach the view only while it is active. */
    private <T extends BaseRes> void run(Observable<T> call, final Action1<T> success,
                                         final Action1<Throwable> failure) {
        // The dialog is shown on the calling thread before the request starts. The matching
        // dismiss is in doOnTerminate.
        view.onShowProgressDialog();
        call.map(new Func1<T, T>() {
            @Override
            public T call(T res) {
                // Server-side failures become exceptions here, so they take the same onError path
                // as network errors and carry the server's message.
                if (res == null || !res.isSuccessful()) {
                    throw new IllegalStateException(res == null ? "" : res.getMessage());
                }
                return res;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    // Because this comes after observeOn, the dismiss runs on the main thread. It
                    // fires on both completion and error, before the subscriber sees the end, and
                    // whether or not the view is active.
                    @Override
                    public void call() {
                        view.onDismissProgressDialog();
                    }
                })
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A view that is no longer active gets neither callback, although its
                        // dialog was still dismissed above.
                        if (view.isActive()) {
                            failure.call(e);
                        }
                    }

                    @Override
                    public void onNext(T res) {
                        if (view.isActive()) {
                            success.call(res);
                        }
                    }
                });
    }
}
