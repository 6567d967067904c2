package com.lorlanex.android.account.repo;

import com.lorlanex.android.account.entity.UserInfoDicListBean;
import com.lorlanex.android.account.entity.UserInfoResBean;
import com.lorlanex.android.account.response.AccountRes;
import com.lorlanex.android.account.response.UserResponseRes;

import java.util.Map;

import okhttp3.MultipartBody;
import rx.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/** The account server: SMS codes, the logins, and the user's account and profile. */
public interface AccountApi {

    /** Sends an SMS code for {@code opt} to the phone, or, with no phone, to the user {@code uid}'s phone. */
    @FormUrlEncoded
    @POST("api/v1/sms/send")
    Observable<UserResponseRes> smsVerify(@Field("phone") String phone, @Field("uid") long uid, @Field("opt") String opt);

    /** Checks the code sent to the user's own phone; a success lets the phone be changed. */
    @FormUrlEncoded
    @POST("api/v1/sms/auth")
    Observable<UserResponseRes> authSmsCode(@Field("uid") long uid, @Field("code") String code);

    /** Logs in (or signs up) by phone and SMS code. */
    @FormUrlEncoded
    @POST("api/v1/login/sms")
    Observable<UserResponseRes> smsLogin(@Field("phone") String phone, @Field("code") String code,
                                         @Field("intentIds") String intentIds);

    /** Logs in by account name or phone, and password. */
    @FormUrlEncoded
    @POST("api/v1/login/password")
    Observable<UserResponseRes> login(@Field("name") String name, @Field("password") String password);

    /** Logs in by a WeChat authorisation code; a WeChat user with no phone bound is answered its open id. */
    @FormUrlEncoded
    @POST("api/v1/login/wechat")
    Observable<UserResponseRes> wechatLogin(@Field("appId") String appId, @Field("secret") String secret,
                                            @Field("code") String code);

    /** Binds a phone (checked by its SMS code) to a WeChat user and logs in. */
    @FormUrlEncoded
    @POST("api/v1/login/bindPhone")
    Observable<UserResponseRes> bindPhone(@Field("appId") String appId, @Field("openId") String openId,
                                          @Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("api/v1/token/dev")
    Observable<UserResponseRes> getDevToken(@Field("uid") long uid, @Field("passport") String passport);

    @FormUrlEncoded
    @POST("api/v1/login/token")
    Observable<UserResponseRes> tokenLogin(@Field("uid") long uid, @Field("devToken") String devToken);

    @GET("api/v1/user/profile")
    Observable<AccountRes<UserInfoResBean>> getUserInfo(@Query("passport") String passport, @Query("uid") long uid,
                                                        @Query("type") int type);

    /** The dictionaries with these ids (comma-separated). */
    @GET("api/v1/user/dic")
    Observable<AccountRes<UserInfoDicListBean>> getUserAgentDicList(@Query("ids") String ids);

    /** Changes profile fields: each entry of {@code fields} is a field and its new value. */
    @FormUrlEncoded
    @POST("api/v1/user/update")
    Observable<UserResponseRes> updateUserInfo(@Field("uid") long uid, @Field("passport") String passport,
                                               @FieldMap Map<String, String> fields);

    /** Changes the user's phone to {@code phone}, checked by the code sent to it. */
    @FormUrlEncoded
    @POST("api/v1/user/mobile")
    Observable<UserResponseRes> changeMobile(@Field("uid") long uid, @Field("passport") String passport,
                                             @Field("phone") String phone, @Field("code") String code);

    @Multipart
    @POST("api/v1/user/avatar")
    Observable<UserResponseRes> uploadAvatar(@Query("uid") long uid, @Query("passport") String passport,
                                             @Part MultipartBody.Part image);
}
