/*
 * Each public call reads the clock once, in whole seconds, signs that timestamp with sign() and
 * passes the app id, timestamp, signature and its own arguments to the Retrofit proxy made in the
 * constructor. The proxy and both credentials stay fixed for the object's life. The timestamp is
 * taken when the method runs, not when the returned Observable is subscribed, so a late
 * subscription or a resubscription sends the same timestamp and signature.
 */
package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.FreeOnLiveCourseResponse;
import com.lorlanex.android.tiku.data.response.KickoffStatusRes;
import com.lorlanex.android.tiku.data.response.LiveAuthorityRes;
import com.lorlanex.android.tiku.data.response.LiveCommandShareRes;
import com.lorlanex.android.tiku.data.response.LiveDisasterNoticeRes;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * {@link IServerApi} over Retrofit and the app's common OkHttp client. Every call carries the
 * app id, a timestamp in seconds and a signature: the lower-case MD5 hex of appId + appSecret +
 * timestamp, so the secret itself never leaves the device.
 */
public class ServerApiOkClientImpl implements IServerApi {

    /**
     * The endpoint paths below are relative, so Retrofit resolves each of them under this base.
     */
    static final String BASE_URL = "https://serverapi.example/";

    /** The HTTP form of the calls, with the signing parameters spelled out. */
    interface SignedService {
        @GET("api/v1/live/freeOnLive")
        Observable<FreeOnLiveCourseResponse> getFreeLiveClassRes(@Query("appid") String appId,
                                                                 @Query("timestamp") long timestamp,
                                                                 @Query("sign") String sign,
                                                                 @Query("clientId") String clientId,
                                                                 @Query("isFree") String isFree);

        @GET("api/v1/live/command/shareInfo")
        Observable<LiveCommandShareRes> getLiveCommandShareInfo(@Query("appid") String appId,
                                                               @Query("timestamp") long timestamp,
                                                               @Query("sign") String sign,
                                                               @Query("command") String command);

        @GET("api/v1/live/command/authority")
        Observable<LiveAuthorityRes> checkLiveAuthority(@Query("appid") String appId,
                                                       @Query("timestamp") long timestamp,
                                                       @Query("sign") String sign,
                                                       @Query("passport") String passport,
                                                       @Query("lessonId") long lessonId);

        @GET("api/v1/live/disasterNotice")
        Observable<LiveDisasterNoticeRes> getLiveDisasterNotice(@Query("appid") String appId,
                                                                @Query("timestamp") long timestamp,
                                                                @Query("sign") String sign);

        @GET("api/v1/user/kickoffStatus")
        Observable<KickoffStatusRes> getKickoffStatus(@Query("appid") String appId,
                                                      @Query("timestamp") long timestamp,
                                                      @Query("sign") String sign,
                                                      @Query("passport") String passport);
    }

    private final String appId;
    /**
     * Only feeds the signature input; no method passes it to the service itself.
     */
    private final String appSecret;
    private final SignedService service;

    /**
     * Both fields are final and the proxy is built here for all five calls, so a new id or secret
     * needs a new instance.
     */
    public ServerApiOkClientImpl(String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.service = ApiFactory.newRetrofitCreate(BASE_URL, SignedService.class);
    }

    @Override
    public Observable<FreeOnLiveCourseResponse> getFreeLiveClassRes(String clientId, String isFree) {
        // Milliseconds cut to whole seconds by integer division, e.g. 12_345_678 ms gives 12_345.
        long timestamp = System.currentTimeMillis() / 1000L;
        // The same timestamp goes into the query and into the signature, so the two always match.
        return service.getFreeLiveClassRes(appId, timestamp, sign(timestamp), clientId, isFree);
    }

    @Override
    public Observable<LiveCommandShareRes> getLiveCommandShareInfo(String command) {
        long timestamp = System.currentTimeMillis() / 1000L;
        return service.getLiveCommandShareInfo(appId, timestamp, sign(timestamp), command);
    }

    @Override
    public Observable<LiveAuthorityRes> checkLiveAuthority(String passport, long lessonId) {
        long timestamp = System.currentTimeMillis() / 1000L;
        return service.checkLiveAuthority(appId, timestamp, sign(timestamp), passport, lessonId);
    }

    @Override
    public Observable<LiveDisasterNoticeRes> getLiveDisasterNotice() {
        long timestamp = System.currentTimeMillis() / 1000L;
        return service.getLiveDisasterNotice(appId, timestamp, sign(timestamp));
    }

    @Override
    public Observable<KickoffStatusRes> getKickoffStatus(String passport) {
        long timestamp = System.currentTimeMillis() / 1000L;
        return service.getKickoffStatus(appId, timestamp, sign(timestamp), passport);
    }

    /**
     * Concatenates with no separators, the timestamp as decimal text: appId "a1", secret "s" and
     * timestamp 12345 hash the string "a1s12345".
     */
    String sign(long timestamp) {
        return md5Hex(appId + appSecret + timestamp);
    }

    static String md5Hex(String text) {
        try {
            // Hashes the UTF-8 bytes into 16 bytes, so the result is always 32 lower-case hex
            // digits.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Two digits per byte, high nibble first; the mask drops the sign extension of the
                // shift, so byte -1 gives "ff", and 5 gives "05" with its leading zero kept.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard platform algorithm, so this is not expected; it is rethrown
            // unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
