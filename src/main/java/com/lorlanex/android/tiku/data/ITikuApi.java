package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.ui.home.response.BannerListRes;
import com.lorlanex.android.tiku.ui.home.response.CourseActivityListRes;
import com.lorlanex.android.tiku.ui.home.response.HomeBgImageRes;
import com.lorlanex.android.tiku.ui.home.response.HomeReportRes;
import com.lorlanex.android.tiku.ui.home.response.UserLastChapterExerciseRes;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;
import com.lorlanex.android.tiku.ui.report.response.AnswerReportRes;
import com.lorlanex.android.tiku.ui.report.response.AnswerTrendRes;
import com.lorlanex.android.tiku.ui.report.response.FavoriteCountRes;
import com.lorlanex.android.tiku.ui.report.response.ForecastScoreRes;
import com.lorlanex.android.tiku.ui.report.response.PracticeDurationRes;
import com.lorlanex.android.tiku.ui.report.response.TeachIdRes;
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The question-bank server (tikuapi host): the user's practice records and reports and the
 * per-category content of the home page.
 */
public interface ITikuApi {

    /** The user's last chapter exercise in a question box; data is null when there is none. */
    @GET("api/v1/chapter/lastExercise")
    Observable<UserLastChapterExerciseRes> getUserLastChapterExercise(@Query("edu24ol_token") String authorization,
                                                                     @Query("boxId") long boxId);

    /** Done, right and total question counts of a question box and the days to the exam. */
    @GET("api/v1/report/home")
    Observable<HomeReportRes> getHomeReport(@Query("edu24ol_token") String authorization,
                                            @Query("boxId") long boxId);

    /** One page of the material group-buy activities of an exam category. */
    @GET("api/v1/material/group/activities")
    Observable<ActivityListRes> getMaterialGroupActivityList(@Query("edu24ol_token") String authorization,
                                                             @Query("categoryId") int categoryId,
                                                             @Query("page") int page,
                                                             @Query("pageSize") int pageSize);

    /** The home carousel banners of an exam category. */
    @GET("api/v1/home/banners")
    Observable<BannerListRes> getHomeBanners(@Query("categoryId") int categoryId);

    /** The recommended activities of an exam category's home page. */
    @GET("api/v1/home/activities")
    Observable<CourseActivityListRes> getHomeCourseActivities(@Query("categoryId") int categoryId);

    /** The home header picture of an exam category in this app. */
    @GET("api/v1/home/bgImage")
    Observable<HomeBgImageRes> getHomeBgImage(@Query("categoryId") int categoryId,
                                              @Query("appId") String appId);

    /** The teaching-plan id the reports of an exam category are kept under. */
    @GET("api/v1/report/teachId")
    Observable<TeachIdRes> getTeachId(@Query("passport") String passport,
                                      @Query("categoryId") int categoryId);

    /** The number of favourite questions of the user in a question box. */
    @GET("api/v1/report/favoriteCount")
    Observable<FavoriteCountRes> getFavoriteCount(@Query("passport") String passport,
                                                  @Query("boxId") long boxId,
                                                  @Query("categoryId") int categoryId);

    /** The user's forecast score in a question box (mean of the paper scores). */
    @GET("api/v1/report/forecastScore")
    Observable<ForecastScoreRes> getForecastScore(@Query("passport") String passport,
                                                  @Query("boxId") long boxId,
                                                  @Query("categoryId") int categoryId);

    /** The user's practice time in a question box, in seconds. */
    @GET("api/v1/report/practiceDuration")
    Observable<PracticeDurationRes> getPracticeDuration(@Query("passport") String passport,
                                                        @Query("boxId") long boxId,
                                                        @Query("categoryId") int categoryId);

    /** The user's weekly answer figures in a question box. */
    @GET("api/v1/report/answerChart")
    Observable<AnswerTrendRes> getAnswerChart(@Query("passport") String passport,
                                              @Query("boxId") long boxId,
                                              @Query("teachId") long teachId);

    /** The user's answer report (accuracy, ranking, answered) in a question box. */
    @GET("api/v1/report/answer")
    Observable<AnswerReportRes> getAnswerReport(@Query("passport") String passport,
                                                @Query("boxId") long boxId,
                                                @Query("teachId") long teachId);

    /** The knowledge points of a question box the user answers worst. */
    @GET("api/v1/report/weakKnowledge")
    Observable<WeakKnowledgeListRes> getWeaknessKnowledgePointList(@Query("passport") String passport,
                                                                   @Query("boxId") long boxId,
                                                                   @Query("categoryId") int categoryId,
                                                                   @Query("teachId") long teachId);
}
