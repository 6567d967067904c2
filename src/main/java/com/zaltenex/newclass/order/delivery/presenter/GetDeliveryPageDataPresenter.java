/*
 * Supplies parcel pages to an IGetPageDataMvpView. getDataObservable builds the request for one
 * page from its from and rows values, the stored order id and the account token. It maps the reply
 * to its data list.
 */
package com.zaltenex.newclass.order.delivery.presenter;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.entity.UserBuyDelivery;
import com.edu24.data.server.order.response.UserBuyDeliveryListRes;
import com.lorlanex.android.platform.mvp.BaseGetPageDataPresenter;
import com.lorlanex.android.platform.mvp.IGetPageDataMvpView;
import com.lorlanex.android.service.ServiceFactory;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Pages through the parcels of an order, or of all the user's orders when the order id is 0.
 */
public class GetDeliveryPageDataPresenter
        extends BaseGetPageDataPresenter<IGetPageDataMvpView<UserBuyDelivery>, UserBuyDelivery> {

    /**
     * Fixed for the life of the presenter and sent unchanged with every page request.
     */
    private final long orderId;

    public GetDeliveryPageDataPresenter(long orderId) {
        this.orderId = orderId;
    }

    @Override
    protected Observable<List<UserBuyDelivery>> getDataObservable(int from, int rows) {
        return DataApiFactory.getInstance().getOrderApi()
                .getDeliveryList(ServiceFactory.getAccountService().getHqToken(), orderId, from, rows)
                .map(new Func1<UserBuyDeliveryListRes, List<UserBuyDelivery>>() {
                    @Override
                    public List<UserBuyDelivery> call(UserBuyDeliveryListRes res) {
                        // An answer not marked successful becomes an IllegalStateException with
                        // the server's message, so the observable errors instead of emitting a
                        // list.
                        if (!res.isSuccessful()) {
                            throw new IllegalStateException(res.getMessage());
                        }
                        return res.data;
                    }
                });
    }
}
