package com.edu24.data.server.order;

import com.edu24.data.server.order.response.OrderDetailRes;
import com.edu24.data.server.order.response.PayMethodListRes;
import com.edu24.data.server.order.response.PayParamsRes;
import com.edu24.data.server.order.response.UserAddressListRes;
import com.edu24.data.server.order.response.UserBuyDeliveryListRes;
import com.edu24.data.server.order.response.UserCouponListRes;
import com.edu24.data.server.order.response.UserOrderListRes;
import com.lorlanex.android.platform.server.BaseRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The order calls of the sales server: the user's orders, their parcels, invoices and delivery
 * addresses, the user's coupons, and the pay methods and pay requests of an order.
 */
public interface IOrderApi {

    /** A page of the user's orders, newest first: type 0 all, 1 unpaid, 2 paid. */
    @GET("api/v1/order/list")
    Observable<UserOrderListRes> getUserOrderList(@Query("edu24ol_token") String authorization,
                                                  @Query("type") int type,
                                                  @Query("from") int from,
                                                  @Query("rows") int rows);

    @GET("api/v1/order/detail")
    Observable<OrderDetailRes> getOrderDetail(@Query("edu24ol_token") String authorization,
                                              @Query("orderId") long orderId);

    /** Cancels an order nothing has been paid for. */
    @FormUrlEncoded
    @POST("api/v1/order/cancel")
    Observable<BaseRes> cancelOrder(@Field("edu24ol_token") String authorization,
                                    @Field("orderId") long orderId);

    @FormUrlEncoded
    @POST("api/v1/order/changeAddress")
    Observable<BaseRes> changeDeliveryAddress(@Field("edu24ol_token") String authorization,
                                              @Field("orderId") long orderId,
                                              @Field("addressId") long addressId);

    /** A page of the parcels of an order, or of all the user's orders when orderId is 0. */
    @GET("api/v1/order/delivery")
    Observable<UserBuyDeliveryListRes> getDeliveryList(@Query("edu24ol_token") String authorization,
                                                       @Query("orderId") long orderId,
                                                       @Query("from") int from,
                                                       @Query("rows") int rows);

    /** Asks for an invoice of a paid order. */
    @FormUrlEncoded
    @POST("api/v1/order/invoice")
    Observable<BaseRes> applyInvoice(@Field("edu24ol_token") String authorization,
                                     @Field("orderId") long orderId,
                                     @Field("title") String title,
                                     @Field("taxNo") String taxNo,
                                     @Field("email") String email);

    /** A page of the user's delivery addresses, the default one first. */
    @GET("api/v1/user/address")
    Observable<UserAddressListRes> getUserAddressList(@Query("edu24ol_token") String authorization,
                                                      @Query("from") int from,
                                                      @Query("rows") int rows);

    /** A page of the user's coupons, usable ones first. */
    @GET("api/v1/user/coupon")
    Observable<UserCouponListRes> getUserCouponList(@Query("edu24ol_token") String authorization,
                                                    @Query("from") int from,
                                                    @Query("rows") int rows);

    /** The pay methods offered for the user's orders. */
    @GET("api/v1/pay/methods")
    Observable<PayMethodListRes> getPayMethods(@Query("edu24ol_token") String authorization);

    /**
     * Starts paying an order with a pay method ({@code stageCount} instalments, 0 for none): the
     * server answers the request to hand to that method's pay service. Nothing is paid by this call.
     */
    @FormUrlEncoded
    @POST("api/v1/pay/submit")
    Observable<PayParamsRes> getPayParams(@Field("edu24ol_token") String authorization,
                                          @Field("orderId") long orderId,
                                          @Field("payType") int payType,
                                          @Field("stageCount") int stageCount);
}
