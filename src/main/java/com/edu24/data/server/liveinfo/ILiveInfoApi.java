package com.edu24.data.server.liveinfo;

import com.edu24.data.server.liveinfo.response.GoodsLiveDetailRes;
import com.edu24.data.server.liveinfo.response.GoodsLiveSubscribeRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Live-lesson calls of the sales server.
 */
public interface ILiveInfoApi {

    /** Subscribes the user to a live lesson. */
    @FormUrlEncoded
    @POST("api/v1/live/subscribe")
    Observable<GoodsLiveSubscribeRes> subscribeGoodsLive(@Field("liveId") int liveId,
                                                         @Field("edu24ol_token") String authorization);

    /** One live lesson, with the number of subscribers and whether this user subscribed. */
    @GET("api/v1/live/detail")
    Observable<GoodsLiveDetailRes> getGoodsLiveDetail(@Query("liveId") int liveId,
                                                      @Query("edu24ol_token") String authorization);
}
