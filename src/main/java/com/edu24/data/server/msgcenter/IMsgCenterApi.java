package com.edu24.data.server.msgcenter;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The message-centre server: message pages by type, the pop-up messages of the home screen and
 * read reports.
 */
public interface IMsgCenterApi {

    /**
     * Up to {@code count} messages of one type older than {@code msgId} (0 for the newest page),
     * newest first.
     */
    @GET("msg/list")
    Observable<MessageListRes> getMsgList(@Query("uid") long userId,
                                          @Query("edu24ol_token") String authorization,
                                          @Query("type") int type,
                                          @Query("msgId") long msgId,
                                          @Query("count") int count);

    /** The user's unread messages that are to pop up on the home screen. */
    @GET("msg/pop")
    Observable<MessageListRes> getPopMsgList(@Query("uid") int userId,
                                             @Query("clientId") String clientId);

    /** How many of the user's messages are unread. */
    @GET("msg/unreadCount")
    Observable<MsgUnreadCountRes> getUnreadCount(@Query("uid") long userId,
                                                 @Query("edu24ol_token") String authorization);

    /** One of the user's messages with its body; fails when the user may not see it. */
    @GET("msg/detail")
    Observable<MessageDetailRes> getMsgDetail(@Query("uid") long userId,
                                              @Query("edu24ol_token") String authorization,
                                              @Query("msgId") long msgId);

    /** Marks the messages with the comma-separated {@code ids} as read. */
    @FormUrlEncoded
    @POST("msg/read")
    Observable<BaseResponse> updateUserMsgRead(@Field("uid") long userId,
                                               @Field("edu24ol_token") String authorization,
                                               @Field("ids") String ids);
}
