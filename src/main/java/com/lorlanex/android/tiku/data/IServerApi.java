package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.data.response.KickoffStatusRes;
import com.lorlanex.android.tiku.data.response.LiveAuthorityRes;
import com.lorlanex.android.tiku.data.response.LiveCommandShareRes;
import com.lorlanex.android.tiku.data.response.LiveDisasterNoticeRes;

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

    /** The live lesson a shared "live command" text points at; no data when it points at none. */
    Observable<LiveCommandShareRes> getLiveCommandShareInfo(String command);

    /** Whether the user holding {@code passport} may enter live lesson {@code lessonId}. */
    Observable<LiveAuthorityRes> checkLiveAuthority(String passport, long lessonId);

    /** The current live failover notice; no data when there is none. */
    Observable<LiveDisasterNoticeRes> getLiveDisasterNotice();

    /** Whether the session {@code passport} is still valid or has been kicked off. */
    Observable<KickoffStatusRes> getKickoffStatus(String passport);
}
