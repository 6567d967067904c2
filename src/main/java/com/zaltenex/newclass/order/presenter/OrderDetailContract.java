/*
 * Pairs the order detail screen with its presenter. Every presenter call takes the token and the
 * order id. The view gets one success callback and one failure callback per action, plus the
 * progress dialog hooks that wrap each request.
 */
package com.zaltenex.newclass.order.presenter;

import com.edu24.data.server.entity.OrderDetail;

/**
 * Contract of the order detail: loading the order, changing its delivery address, cancelling it.
 */
public interface OrderDetailContract {

    /**
     * isActive decides whether a finished request still reaches the view. The presenter's
     * constructor calls setPresenter.
     */
    interface View {
        void setPresenter(Presenter presenter);

        boolean isActive();

        void onShowProgressDialog();

        void onDismissProgressDialog();

        void onGetOrderDetailSuccess(OrderDetail order);

        void onGetOrderDetailFailure(Throwable e);

        void onChangeDeliveryAddressSuccess();

        void onChangeDeliveryAddressFailure(Throwable e);

        void onCancelOrderSuccess();

        void onCancelOrderFailure(Throwable e);
    }

    interface Presenter {
        void getOrderDetail(String token, long orderId);

        void changeDeliveryAddress(String token, long orderId, long addressId);

        void cancelOrder(String token, long orderId);
    }
}
