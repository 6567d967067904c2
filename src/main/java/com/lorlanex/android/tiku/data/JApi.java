package com.lorlanex.android.tiku.data;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockCoverInfoRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockExamRuleInfoRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockReportRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockSubjectListRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListRes;
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes;
import com.lorlanex.android.tiku.data.mockexam.response.MyMockListRes;
import com.lorlanex.android.tiku.data.response.WrongKnowledgeListRes;
import com.lorlanex.android.tiku.ui.active.response.QuestionBoxGoodsRes;
import com.lorlanex.android.tiku.ui.home.response.WxOpenIdRes;
import com.lorlanex.android.tiku.ui.report.response.UserDaysRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    /** The number of days the user has studied in the app. */
    @GET("api/v1/user/studyDays")
    Observable<UserDaysRes> getUserDays(@Query("passport") String passport);

    /**
     * The current mock exam of an exam category (narrowed to an area when given), or the mock
     * exam {@code mockId} when given; status 40002 when there is none.
     */
    @GET("api/v1/mock/cover")
    Observable<MockCoverInfoRes> getMockCoverInfo(@Query("passport") String passport,
                                                  @Query("secondCategoryId") int secondCategoryId,
                                                  @Query("areaId") Integer areaId,
                                                  @Query("mockId") Long mockId);

    /** The subjects of a mock exam with the user's sign-up and exam state in each. */
    @GET("api/v1/mock/subjects")
    Observable<MockSubjectListRes> getMockSubjectList(@Query("passport") String passport,
                                                      @Query("mockActivityId") long mockActivityId);

    /** Signs the user up for a subject of a mock exam; {@code resit} 1 for the make-up sitting. */
    @FormUrlEncoded
    @POST("api/v1/mock/apply")
    Observable<BaseRes> applyMock(@Field("passport") String passport,
                                  @Field("mockExamId") long mockExamId,
                                  @Field("categoryId") int categoryId,
                                  @Field("resit") int resit);

    /** The user's result in one subject of a mock exam. */
    @GET("api/v1/mock/report")
    Observable<MockReportRes> getMockReport(@Query("passport") String passport,
                                            @Query("categoryId") int categoryId,
                                            @Query("mockExamId") long mockExamId,
                                            @Query("mockApplyId") long mockApplyId);

    /**
     * The knowledge points under a chapter or section of the wrong-question book, each with the
     * count of the user's wrong questions in {@code state} in it ({@code question_total}); state 1
     * the wrong questions still to destroy, 3 those destroyed.
     */
    @GET("api/v1/wrong/knowledge")
    Observable<WrongKnowledgeListRes> getWrongKnowledgeList(@Query("edu24ol_token") String authorization,
                                                           @Query("boxId") long boxId,
                                                           @Query("materialId") long materialId,
                                                           @Query("chapterId") long chapterId,
                                                           @Query("state") long state);

    /** The goods of a question box that activate it, each with the user's activation state. */
    @GET("api/v1/box/goods")
    Observable<QuestionBoxGoodsRes> getQuestionBoxGoods(@Query("boxId") long boxId,
                                                        @Query("edu24ol_token") String authorization);
}
