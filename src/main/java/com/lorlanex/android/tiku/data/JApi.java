package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.mockexam.response.MockExamRuleInfoRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes;
import com.lorlanex.android.tiku.data.mockexam.response.MyMockListRes;
import com.lorlanex.android.tiku.ui.home.response.WxOpenIdRes;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user-account and mock-exam server (japi host).
 */
public interface JApi {

    /** The user's WeChat open id for this app's WeChat account; empty when not bound. */
    @GET("api/v1/user/wxOpenId")
    Observable<WxOpenIdRes> getWxOpenId(@Query("edu24ol_token") String authorization,
                                        @Query("appId") String appId);

    /** The areas a user may sit the mock exams of an exam category in. */
    @GET("api/v1/mock/areas")
    Observable<MockSysAreaRes> getMockSysArea(@Query("secondCategoryId") int secondCategoryId,
                                              @Query("passport") String passport);

    /** The top rankings of a mock exam, one list per subject. */
    @GET("api/v1/mock/ranking")
    Observable<MockRankingListRes> getMockRankingList(@Query("mockActivityId") long mockActivityId,
                                                      @Query("passport") String passport);

    /** The full ranking of a mock exam per subject, with the user's own place. */
    @GET("api/v1/mock/rankingDetail")
    Observable<MockRankingListDetailRes> getMockRankingListDetail(@Query("examId") long examId,
                                                                  @Query("passport") String passport);

    /** The rules of a mock exam. */
    @GET("api/v1/mock/rule")
    Observable<MockExamRuleInfoRes> getMockRuleInfo(@Query("examId") long examId,
                                                    @Query("passport") String passport);

    /** One page ({@code start} offset, {@code size} items) of the mock exams the user applied for. */
    @GET("api/v1/mock/mine")
    Observable<MyMockListRes> getMyMockList(@Query("courseId") int courseId,
                                            @Query("edu24ol_token") String authorization,
                                            @Query("start") int start,
                                            @Query("size") int size);
}
