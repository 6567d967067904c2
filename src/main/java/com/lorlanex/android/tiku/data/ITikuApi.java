package com.lorlanex.android.tiku.data;

import com.lorlanex.android.tiku.data.response.BrushRankRes;
import com.lorlanex.android.tiku.data.response.CategoryListRes;
import com.lorlanex.android.tiku.data.response.ChapterNodeListRes;
import com.lorlanex.android.tiku.data.response.MaterialeListRes;
import com.lorlanex.android.tiku.data.response.QuestionBoxListRes;
import com.lorlanex.android.tiku.data.response.TotalQuestionIdsRes;
import com.lorlanex.android.tiku.data.response.WrongChapterListRes;
import com.lorlanex.android.tiku.data.response.WrongQuestionTypeListRes;
import com.lorlanex.android.tiku.ui.home.response.BannerListRes;
import com.lorlanex.android.tiku.ui.home.response.CourseActivityListRes;
import com.lorlanex.android.tiku.ui.home.response.HomeBgImageRes;
import com.lorlanex.android.tiku.ui.home.response.HomeReportRes;
import com.lorlanex.android.tiku.ui.home.response.UserLastChapterExerciseRes;
import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.ui.material.data.ActivityDetailRes;
import com.lorlanex.android.tiku.ui.material.data.ActivityListRes;
import com.lorlanex.android.tiku.ui.material.data.DocumentsRes;
import com.lorlanex.android.tiku.ui.material.data.UserPackRes;
import com.lorlanex.android.tiku.ui.report.response.AnswerReportRes;
import com.lorlanex.android.tiku.ui.report.response.AnswerTrendRes;
import com.lorlanex.android.tiku.ui.exerciserecord.ExerciseRecordRes;
import com.lorlanex.android.tiku.ui.report.response.FavoriteCountRes;
import com.lorlanex.android.tiku.ui.report.response.ForecastScoreRes;
import com.lorlanex.android.tiku.ui.report.response.PracticeDurationRes;
import com.lorlanex.android.tiku.ui.report.response.TeachIdRes;
import com.lorlanex.android.tiku.ui.report.response.WeakKnowledgeListRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    // ---- exam choice, chapter tree and practice ranking ----

    /** Every exam category of the app (levels 1 and 2, flat). */
    @GET("api/v1/category/list")
    Observable<CategoryListRes> getCategories(@Query("appId") String appId);

    /** The question boxes (subjects) of one exam (second-level category). */
    @GET("api/v1/questionBox/list")
    Observable<QuestionBoxListRes> getQuestionBoxes(@Query("secondCategoryId") long secondCategoryId);

    /** The teaching materials of a (third-level) category. */
    @GET("api/v1/material/list")
    Observable<MaterialeListRes> getMaterialList(@Query("edu24ol_token") String authorization,
                                                 @Query("categoryId") int categoryId);

    /**
     * The children of a node of a material's chapter tree in a question box (parentId 0: the
     * chapters), with the user's done count.
     */
    @GET("api/v1/chapter/nodes")
    Observable<ChapterNodeListRes> getChapterNodes(@Query("edu24ol_token") String authorization,
                                                   @Query("materialId") long materialId,
                                                   @Query("parentId") long parentId,
                                                   @Query("boxId") long boxId);

    /** The sections or knowledge points under a chapter or section, with the user's done count. */
    @GET("api/v1/knowledge/nodes")
    Observable<ChapterNodeListRes> getKnowledgeNodes(@Query("edu24ol_token") String authorization,
                                                     @Query("boxId") long boxId,
                                                     @Query("materialId") long materialId,
                                                     @Query("parentId") long parentId,
                                                     @Query("type") int type);

    /** The users of a question box ranked by how many questions they answered. */
    @GET("api/v1/brush/rank")
    Observable<BrushRankRes> getBrushRank(@Query("edu24ol_token") String authorization,
                                          @Query("boxId") long boxId);

    /** Records the user's intended exam (second-level category). */
    @FormUrlEncoded
    @POST("api/v1/user/intentCategory")
    Observable<BaseRes> saveIntentCategory(@Field("edu24ol_token") String authorization,
                                           @Field("secondCategoryId") long secondCategoryId);

    /** A material group-buy activity with its packs and the user's own group in it. */
    @GET("api/v1/material/group/activityDetail")
    Observable<ActivityDetailRes> getMaterialGroupActivityDetail(@Query("edu24ol_token") String authorization,
                                                                @Query("openId") String openId,
                                                                @Query("activityId") int activityId);

    /** Opens a new group of a material group-buy activity, led by the user. */
    @FormUrlEncoded
    @POST("api/v1/material/group/create")
    Observable<BaseRes> createMaterialGroup(@Field("edu24ol_token") String authorization,
                                            @Field("activityId") int activityId,
                                            @Field("openId") String openId);

    /** The documents of a material pack. */
    @GET("api/v1/material/pack/documents")
    Observable<DocumentsRes> getMaterialPackDocuments(@Query("edu24ol_token") String authorization,
                                                      @Query("packId") long packId);

    /** The material packs the user has won by forming a group. */
    @GET("api/v1/material/user/packs")
    Observable<UserPackRes> getUserMaterialPacks(@Query("edu24ol_token") String authorization);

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

    // ---- the wrong-question book ----
    // state: 1 the wrong questions still to destroy, 3 those destroyed.

    /**
     * The chapters and sections of a material in a question box, each with the count of the user's
     * wrong questions in {@code state} under it ({@code err_total} and {@code question_total}).
     */
    @GET("api/v1/wrong/chapters")
    Observable<WrongChapterListRes> getWrongChapterList(@Query("edu24ol_token") String authorization,
                                                       @Query("materialId") long materialId,
                                                       @Query("state") int state,
                                                       @Query("boxId") long boxId);

    /**
     * The ids of the user's wrong questions in {@code state} of a material in a question box, with
     * their total: {@code objType} 0 all of them, 1 those under the chapters/sections, 2 under the
     * knowledge points, 3 of the question types listed in {@code objIds} (comma-separated); from
     * {@code start}, at most {@code count} ids (all when null).
     */
    @GET("api/v1/wrong/questionIds")
    Observable<TotalQuestionIdsRes> getWrongQuestionIds(@Query("edu24ol_token") String authorization,
                                                       @Query("boxId") long boxId,
                                                       @Query("materialId") long materialId,
                                                       @Query("state") int state,
                                                       @Query("objType") int objType,
                                                       @Query("objIds") String objIds,
                                                       @Query("start") Integer start,
                                                       @Query("count") Integer count);

    /** The user's wrong questions in {@code state} of a material counted per question type. */
    @GET("api/v1/wrong/questionTypes")
    Observable<WrongQuestionTypeListRes> getWrongQuestionTypes(@Query("edu24ol_token") String authorization,
                                                              @Query("boxId") long boxId,
                                                              @Query("materialId") long materialId,
                                                              @Query("state") int state);

    /**
     * A page of the user's answer records in a question box: exercises ({@code sourceType} 1) of
     * kind {@code type}, or papers (2) of type {@code type}.
     */
    @GET("api/v1/exercise/records")
    Observable<ExerciseRecordRes> getExerciseRecords(@Query("passport") String passport,
                                                     @Query("boxId") long boxId,
                                                     @Query("categoryId") long categoryId,
                                                     @Query("type") int type,
                                                     @Query("objType") Integer objType,
                                                     @Query("sourceType") int sourceType,
                                                     @Query("from") int from,
                                                     @Query("rows") int rows);
}
