package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.ui.home.response.WxOpenIdRes;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user-account server (japi host).
 */
public interface JApi {

    /** The user's WeChat open id for this app's WeChat account; empty when not bound. */
    @GET("api/v1/user/wxOpenId")
    Observable<WxOpenIdRes> getWxOpenId(@Query("edu24ol_token") String authorization,
                                        @Query("appId") String appId);
}
