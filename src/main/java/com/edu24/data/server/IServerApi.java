package com.edu24.data.server;

import com.edu24.data.server.goodsdetail.response.AddCartRes;
import com.edu24.data.server.goodsdetail.response.ConsultTeacherRes;
import com.edu24.data.server.goodsdetail.response.GoodsAgreementRes;
import com.edu24.data.server.goodsdetail.response.GoodsGroupDetailRes;
import com.edu24.data.server.goodsdetail.response.GoodsMultiSpecificationRes;
import com.edu24.data.server.goodsdetail.response.GoodsPinTuanRes;
import com.edu24.data.server.goodsdetail.response.GoodsRelativeRes;
import com.edu24.data.server.response.CourseGroupListRes;
import com.edu24.data.server.response.FreeGoodsOrderBeanRes;
import com.edu24.data.server.liveinfo.response.GoodsLiveListRes;
import com.edu24.data.server.order.response.BuyOrderRes;
import com.edu24.data.server.order.response.CartDetailRes;
import com.edu24.data.server.order.response.HBFQPayInfoRes;
import com.edu24.data.server.order.response.PayFreeInterestInfoRes;
import com.edu24.data.server.response.GoodsGroupListRes;
import com.edu24.data.models.LessonDetailModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The maker's sales server: the live lessons and the boutique courses of an exam category.
 */
public interface IServerApi {

    /** Live lessons of an exam category from now on, with the user's subscription state. */
    @GET("api/v1/live/category")
    Observable<GoodsLiveListRes> getCategoryLiveList(@Query("secondCategoryId") int secondCategoryId,
                                                     @Query("edu24ol_token") String authorization);

    /** The boutique courses recommended for an exam category. */
    @GET("api/v1/goods/recommend")
    Observable<GoodsGroupListRes> getRecommendGoodsGroups(@Query("secondCategoryId") int secondCategoryId,
                                                          @Query("edu24ol_token") String authorization);

    /** The consult teacher shown for a banner. */
    @GET("api/v1/goods/consultTeacher")
    Observable<ConsultTeacherRes> getTeacherByBannerId(@Query("bannerId") long bannerId);

    /**
     * Details of a goods group with the user's purchase state. For an upgrade the original goods
     * and order are given, and the prices are those of the upgrade.
     */
    @GET("api/v1/goods/groupDetail")
    Observable<GoodsGroupDetailRes> getGoodsGroupDetail(@Query("goodsGroupId") int goodsGroupId,
                                                        @Query("edu24ol_token") String authorization,
                                                        @Query("upgradeGoodsId") int upgradeGoodsId,
                                                        @Query("orgGoodsId") int originalGoodsId,
                                                        @Query("orgOrderId") long originalOrderId);

    /** The goods (specifications) of a goods group and their area groups. */
    @GET("api/v1/goods/multiSpec")
    Observable<GoodsMultiSpecificationRes> getGoodsMultiSpecification(@Query("goodsGroupId") int goodsGroupId);

    /** The group-buy activity of a goods group, as seen by the user. */
    @GET("api/v1/goods/pintuan")
    Observable<GoodsPinTuanRes> getGoodsPinTuanInfo(@Query("goodsGroupId") int goodsGroupId,
                                                    @Query("edu24ol_token") String authorization);

    /** The goods groups recommended with a goods group. */
    @GET("api/v1/goods/relative")
    Observable<GoodsRelativeRes> getGoodsRelative(@Query("goodsGroupId") int goodsGroupId,
                                                  @Query("upgradeGoodsId") int upgradeGoodsId);

    /** Takes free goods (price 0) without payment. */
    @FormUrlEncoded
    @POST("api/v1/order/createFree")
    Observable<FreeGoodsOrderBeanRes> createFreeOrder(@Field("edu24ol_token") String authorization,
                                                      @Field("goodsIds") String goodsIds,
                                                      @Field("goodsGroupId") int goodsGroupId);

    /**
     * Puts goods in a cart to confirm an order from. {@code activityId} and {@code pintuanId} are
     * 0 outside a group buy ({@code pintuanId} 0 opens a new group); the original goods and order
     * are 0 outside an upgrade.
     */
    @FormUrlEncoded
    @POST("api/v1/cart/add")
    Observable<AddCartRes> addToCart(@Field("edu24ol_token") String authorization,
                                     @Field("goodsIds") String goodsIds,
                                     @Field("goodsGroupId") int goodsGroupId,
                                     @Field("activityId") int activityId,
                                     @Field("pintuanId") long pintuanId,
                                     @Field("orgGoodsId") int originalGoodsId,
                                     @Field("orgOrderId") long originalOrderId);

    /** A service agreement of goods, by its id. */
    @GET("api/v1/goods/agreement")
    Observable<GoodsAgreementRes> getGoodsAgreement(@Query("aid") int aid);

    /** A Huabei instalment quote for an amount in yuan (information only; nothing is paid). */
    @GET("api/v1/pay/hbfq/quote")
    Observable<HBFQPayInfoRes> getHbfqPayInfo(@Query("amount") float amount,
                                              @Query("goodsIds") String goodsIds);

    /** The interest-free rules of goods (comma-separated ids). */
    @GET("api/v1/pay/freeInterest")
    Observable<PayFreeInterestInfoRes> getPayFreeInterestInfo(@Query("goodsIds") String goodsIds);

    /** The goods and total of one of the user's carts. */
    @GET("api/v1/cart/detail")
    Observable<CartDetailRes> getCartDetail(@Query("edu24ol_token") String authorization,
                                            @Query("cartId") String cartId);

    /**
     * Creates an order from a cart. The order starts unpaid; {@code periodCount} is the chosen
     * instalment count (-1 for none), {@code roomId} and {@code source} say where the sale came from.
     */
    @FormUrlEncoded
    @POST("api/v1/order/create")
    Observable<BuyOrderRes> createOrder(@Field("edu24ol_token") String authorization,
                                        @Field("cartId") String cartId,
                                        @Field("periodCount") int periodCount,
                                        @Field("roomId") long roomId,
                                        @Field("source") String source);

    /** One of the user's orders (bought or free), by id. */
    @GET("api/v1/order/info")
    Observable<BuyOrderRes> getBuyOrder(@Query("edu24ol_token") String authorization,
                                        @Query("orderId") long orderId);

    /** A lesson with its streams; {@code type} 0 asks for a trial (free) lesson. */
    @GET("api/v1/lesson/detail")
    Observable<LessonDetailModel> getLessonDetailModel(@Query("edu24ol_token") String authorization,
                                                       @Query("lid") int lessonId,
                                                       @Query("uid") int uid,
                                                       @Query("type") int type);
    /** The course groups an exam category's channel page shows. */
    @GET("api/v1/goods/channelGroups")
    Observable<CourseGroupListRes> getCategoryCourseGroups(@Query("secondCategoryId") int secondCategoryId);

    /** A page of the goods groups of an exam category (the first page is 1). */
    @GET("api/v1/goods/category")
    Observable<GoodsGroupListRes> getCategoryGoodsGroups(@Query("secondCategoryId") int secondCategoryId,
                                                         @Query("page") int page,
                                                         @Query("pageSize") int pageSize);
}
