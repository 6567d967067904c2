package com.edu24.data.server.impl;

import com.edu24.data.server.newgift.response.GiftEntranceInfoRes;
import com.lorlanex.android.platform.server.BaseRes;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Server calls of the new-user gift: whether the user may still draw it and the home entrance
 * to it.
 */
public interface IOtherjApi {

    /** Succeeds while the user on this client may still draw the new-user gift. */
    @GET("newgift/canDraw")
    Observable<BaseRes> canDraw(@Query("clientId") String clientId);

    /** The gift entrance shown on the home screen. */
    @GET("newgift/entrance")
    Observable<GiftEntranceInfoRes> getGiftEntranceInfo();
}
