package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.dataloader.base.EduRequestRunner;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.Banner;
import com.lorlanex.android.tiku.model.CourseComent;
import com.lorlanex.android.tiku.model.HQCourse;
import com.lorlanex.android.tiku.model.LessonAllListRes;
import com.lorlanex.android.tiku.model.OnLiveClassDetail;
import com.lorlanex.android.tiku.model.OnlineCoureList;
import com.lorlanex.android.tiku.model.CommentCount;
import com.lorlanex.android.tiku.model.GoodsComment;
import com.lorlanex.android.tiku.model.PaperInfo;
import com.lorlanex.android.tiku.model.Recommend;
import com.lorlanex.android.tiku.model.RecommendActivityInfo;
import com.lorlanex.android.tiku.model.VideoCodeModel;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.TempErrorRecordTotal;
import com.lorlanex.android.tiku.model.wrapper.PaperContent;
import com.lorlanex.android.tiku.net.WebUrl;
import com.lorlanex.android.tiku.net.request.CollectQuestionRequest;
import com.lorlanex.android.tiku.net.request.GetBannersRequest;
import com.lorlanex.android.tiku.net.request.GetCollectQuestionsRequest;
import com.lorlanex.android.tiku.net.request.GetCollectTotalsRequest;
import com.lorlanex.android.tiku.net.request.GetCollectStatusRequest;
import com.lorlanex.android.tiku.net.request.GetCourseCommentRequest;
import com.lorlanex.android.tiku.net.request.GetCourseDetailRequest;
import com.lorlanex.android.tiku.net.request.GetLessonAllListRequest;
import com.lorlanex.android.tiku.net.request.CommitGoodsCommentRequest;
import com.lorlanex.android.tiku.net.request.GetCommentCountRequest;
import com.lorlanex.android.tiku.net.request.GetCollectStatusRequest;
import com.lorlanex.android.tiku.net.request.GetGoodsCommentListRequest;
import com.lorlanex.android.tiku.net.request.GetLessonVideoRequest;
import com.lorlanex.android.tiku.net.request.GetMyPaperRequest;
import com.lorlanex.android.tiku.net.request.GetOnlineCourseDetailRequest;
import com.lorlanex.android.tiku.net.request.GetOnlineCourseRequest;
import com.lorlanex.android.tiku.net.request.GetUserCoursesRequest;
import com.lorlanex.android.tiku.net.request.GetPapersRequest;
import com.lorlanex.android.tiku.net.request.MarkCommentReadRequest;
import com.lorlanex.android.tiku.net.request.GetRecommendActivityInfoRequest;
import com.lorlanex.android.tiku.net.request.GetPermissionsRequest;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.storage.PermissionStorage;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the papers and the favourites of the question bank from its server: a paper's content,
 * the user's papers, adding and removing favourite questions and which questions are
 * favourites; and the user's comments on bought items. Results reach the {@link IBaseLoadHandler} on the main thread (see
 * {@link EduRequestRunner}).
 */
public final class CommonDataLoader {

    private static final Gson GSON = new Gson();
    private static final Type PAPER_LIST = new TypeToken<List<PaperInfo>>() { }.getType();
    private static final Type ID_LIST = new TypeToken<List<Long>>() { }.getType();
    private static final Type GOODS_COMMENT_LIST = new TypeToken<List<GoodsComment>>() { }.getType();

    private static final CommonDataLoader INSTANCE = new CommonDataLoader();

    private CommonDataLoader() {
    }

    public static CommonDataLoader getInstance() {
        return INSTANCE;
    }

    /** The content of paper {@code paperId} of question box {@code boxId}: a {@link PaperContent}. */
    public void loadPaperContent(String paperId, String boxId, Context context, IEnvironment env,
                                 IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetPapersRequest(UserHelper.getUserPassport(context), boxId, paperId),
                PaperContent.class, handler);
    }

    /** The papers the user with this passport has: a {@code List<PaperInfo>}. */
    public void loadMyPaperList(Context context, IEnvironment env, IBaseLoadHandler handler, String passport) {
        EduRequestRunner.run(context, env, new GetMyPaperRequest(passport), PAPER_LIST, handler);
    }

    /**
     * Adds question {@code questionId} to the favourites of the user with this token (state "0")
     * or removes it (state "1"); the handler receives the server's answer, "success" when done.
     */
    public void addOrDeleteCollect(Context context, IEnvironment env, String token, String questionId,
                                   String state, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new CollectQuestionRequest(token, null, questionId, state),
                EduRequestRunner.TEXT, handler);
    }

    /**
     * Which of the questions are the user's favourites: a {@code Map<Long, Boolean>} with an entry
     * for each of the ids.
     */
    public void loadCollectStatus(Context context, IEnvironment env, final long[] questionIds,
                                  IBaseLoadHandler handler) {
        StringBuilder joined = new StringBuilder();
        for (long id : questionIds) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(id);
        }
        EduRequestRunner.run(context, env, new GetCollectStatusRequest(UserHelper.getUserPassport(context),
                joined.toString()), new EduRequestRunner.Converter() {
                    @Override
                    public Object convert(JsonElement data) {
                        List<Long> collected = GSON.fromJson(data, ID_LIST);
                        Map<Long, Boolean> status = new LinkedHashMap<>();
                        for (long id : questionIds) {
                            status.put(id, collected != null && collected.contains(id));
                        }
                        return status;
                    }
                }, handler);
    }

    /** The user's live classes by category: a {@code List<OnlineCoureList>}. */
    public void loadCourseList(Context context, IEnvironment env, IBaseLoadHandler handler, String passport) {
        EduRequestRunner.run(context, env, new GetOnlineCourseRequest(passport),
                new TypeToken<List<OnlineCoureList>>() { }.getType(), handler);
    }

    /** The timetable of a live class: an {@link OnLiveClassDetail}. */
    public void getLiveClassDetail(Context context, IEnvironment env, IBaseLoadHandler handler, String passport,
                                   long objId, int objType) {
        EduRequestRunner.run(context, env, new GetOnlineCourseDetailRequest(passport, objId, objType),
                OnLiveClassDetail.class, handler);
    }

    /** The user's recorded courses: a {@code List<HQCourse>}. */
    public void loadUserCourses(Context context, IEnvironment env, IBaseLoadHandler handler, String passport) {
        EduRequestRunner.run(context, env, new GetUserCoursesRequest(passport),
                new TypeToken<List<HQCourse>>() { }.getType(), handler);
    }

    /** A recorded course's lessons: a {@link LessonAllListRes.AllListData}. */
    public void getLessonAllList(Context context, IEnvironment env, IBaseLoadHandler handler, String passport,
                                 int courseId) {
        EduRequestRunner.run(context, env, new GetLessonAllListRequest(passport, courseId),
                LessonAllListRes.AllListData.class, handler);
    }

    /** The stream of a lesson: a {@link VideoCodeModel}. */
    public void getLessonVideo(Context context, IEnvironment env, String lessonId, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetLessonVideoRequest(lessonId), VideoCodeModel.class, handler);
    }

    /** A boutique course's details: a {@link Recommend}. */
    public void loadCourseDetail(Context context, IEnvironment env, IBaseLoadHandler handler, String courseId) {
        EduRequestRunner.run(context, env, new GetCourseDetailRequest(courseId), Recommend.class, handler);
    }

    /** {@code rows} comments of goods group {@code groupId} from {@code offset}, with their total: a {@link CourseComent}. */
    public void getCourseComments(Context context, IEnvironment env, IBaseLoadHandler handler, int groupId,
                                  int offset, int rows) {
        EduRequestRunner.run(context, env, new GetCourseCommentRequest(groupId, offset, rows), CourseComent.class,
                handler);
    }

    /** A sales activity's banners and goods groups: a {@link RecommendActivityInfo}. */
    public void getRecommendActivityInfo(Context context, IEnvironment env, int activityId, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetRecommendActivityInfoRequest(activityId), RecommendActivityInfo.class,
                handler);
    }

    /** The banners of category {@code categoryId} for {@code place}: a {@code List<Banner>}. */
    public void getBanners(Context context, IEnvironment env, String type, String categoryId, String place,
                           IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetBannersRequest(type, categoryId, place),
                new TypeToken<List<Banner>>() { }.getType(), handler);
    }

    /**
     * A page of the user's bought items: {@code type} 0 those still to comment, 1 those commented
     * (with the comment and the seller's reply). A {@code List<GoodsComment>}.
     */
    public void getGoodsCommentList(Context context, IEnvironment env, IBaseLoadHandler handler, int type,
                                    String passport, int offset, int pageSize) {
        EduRequestRunner.run(context, env, new GetGoodsCommentListRequest(passport, type, offset, pageSize),
                GOODS_COMMENT_LIST, handler);
    }

    /** Sets the read state of the reply to goods comment {@code id}; the server's answer as text. */
    public void markCommentRead(Context context, IEnvironment env, IBaseLoadHandler handler, String id,
                                int isRead, String passport) {
        EduRequestRunner.run(context, env, new MarkCommentReadRequest(passport, id, isRead),
                EduRequestRunner.TEXT, handler);
    }

    /** How many goods comments have the read state {@code isRead}: a {@link CommentCount}. */
    public void loadGoodsCommentCount(Context context, IEnvironment env, IBaseLoadHandler handler, int isRead,
                                      String passport) {
        EduRequestRunner.run(context, env, new GetCommentCountRequest(
                WebUrl.getInstance().getGoodsCommentCountUrl(), isRead, passport), CommentCount.class, handler);
    }

    /** How many question comments have the read state {@code isRead}: a {@link CommentCount}. */
    public void loadQuestionCommentCount(Context context, IEnvironment env, IBaseLoadHandler handler, int isRead,
                                         String passport) {
        EduRequestRunner.run(context, env, new GetCommentCountRequest(
                WebUrl.getInstance().getQuestionCommentCountUrl(), isRead, passport), CommentCount.class, handler);
    }

    /** Comments bought item {@code goodsId} of purchase {@code buyOrderId}: {@code grade} stars and text. */
    public void commitGoodsComment(Context context, IEnvironment env, IBaseLoadHandler handler, int goodsId,
                                   long buyOrderId, int grade, String content, String passport) {
        EduRequestRunner.run(context, env, new CommitGoodsCommentRequest(passport, goodsId, buyOrderId, grade,
                content), EduRequestRunner.TEXT, handler);
    }

    /**
     * The user's permissions for the question boxes {@code boxIds} (comma-separated) as the server
     * answers them, each stored in {@link PermissionStorage} under "userId_boxId" (the key the paper
     * lists read) before the handler receives the {@code List<Permission>}.
     */
    public void loadPermissions(final Context context, IEnvironment env, String boxIds, IBaseLoadHandler handler) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("token", UserHelper.getUserPassport(context));
        params.put("box_ids", boxIds);
        EduRequestRunner.run(context, env, new GetPermissionsRequest(params), new EduRequestRunner.Converter() {
            @Override
            public Object convert(JsonElement data) {
                List<Permission> permissions = new ArrayList<>();
                for (JsonElement item : data.getAsJsonArray()) {
                    long boxId = item.getAsJsonObject().get("box_id").getAsLong();
                    Permission permission = GSON.fromJson(item, Permission.class);
                    PermissionStorage.getInstance().savePermission(
                            StringUtils.intToString(UserHelper.getUserId(context), boxId), permission);
                    permissions.add(permission);
                }
                return permissions;
            }
        }, handler);
    }

    /** How many questions the user keeps in each of the question boxes {@code boxIds} (comma-separated): a {@code List<TempErrorRecordTotal>}. */
    public void loadCollectTotals(Context context, IEnvironment env, String boxIds, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetCollectTotalsRequest(UserHelper.getUserPassport(context), boxIds),
                new TypeToken<List<TempErrorRecordTotal>>() { }.getType(), handler);
    }

    /**
     * The questions the user keeps in question box {@code boxId} (of paper {@code paperId}, "0" for any),
     * at most {@code total}: a {@code List<Question>} (their ids), newest first.
     */
    public void loadCollectQuestions(Context context, IEnvironment env, String boxId, String paperId, String total,
                                     IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetCollectQuestionsRequest(UserHelper.getUserPassport(context), boxId,
                paperId, total), new TypeToken<List<Question>>() { }.getType(), handler);
    }
}
