package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;

import rx.Observable;

/**
 * The app server calls that carry the app's id and signature; {@link ServerApiOkClientImpl}
 * is the implementation.
 */
public interface IServerApi {

    /**
     * The live lessons on now or coming up for a client; {@code isFree} "1" asks for free ones
     * only.
     */
    Observable<FreeOnLiveCourseResponse> getFreeLiveClassRes(String clientId, String isFree);
}
