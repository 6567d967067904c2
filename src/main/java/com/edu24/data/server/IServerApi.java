package com.edu24.data.server;

import com.edu24.data.server.goodsdetail.response.ConsultTeacherRes;
import com.edu24.data.server.liveinfo.response.GoodsLiveListRes;
import com.edu24.data.server.response.GoodsGroupListRes;

import retrofit2.http.GET;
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
}
