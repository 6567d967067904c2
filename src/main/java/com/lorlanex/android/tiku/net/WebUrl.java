package com.lorlanex.android.tiku.net;

/**
 * The addresses of the question-bank server's interfaces that the request classes call (papers,
 * questions, exercises, permissions, courses, knowledge points).
 */
public final class WebUrl {

    private static final String TIKU_HOST = "http://tikuapi.qbank.example";
    private static final String QBOX_API = TIKU_HOST + "/qbox_api/v1";
    private static final String MOBILE_API = TIKU_HOST + "/mobile/v2";

    private static final WebUrl INSTANCE = new WebUrl();

    private WebUrl() {
    }

    public static WebUrl getInstance() {
        return INSTANCE;
    }

    // ---- papers ----

    /** The papers of a question box, one type, a page at a time. */
    public String getPaperListUrl() {
        return QBOX_API + "/paper/get_paper_list";
    }

    /** A paper's content (info and question groups). */
    public String getPapersUrl() {
        return QBOX_API + "/paper/get_paper_content";
    }

    /** The papers the user has (bought with a course). */
    public String getMyPaperUrl() {
        return QBOX_API + "/paper/get_my_papers";
    }

    /** Hands in a paper's answers. */
    public String getSubmitPaperUrl() {
        return QBOX_API + "/paper/submit_paper";
    }

    /** The user's answer sheets of some papers. */
    public String getPaperUserAnswerUrl() {
        return QBOX_API + "/paper/get_user_answer";
    }

    /** The user's answers to some questions of an answer sheet. */
    public String getPaperAnswerDetailUrl() {
        return QBOX_API + "/paper/get_user_answer_detail";
    }

    // ---- questions and exercises ----

    /** Questions by id. */
    public String getQuestionsUrl() {
        return QBOX_API + "/question/get_questions";
    }

    /** A random exercise drawn from a question box. */
    public String getRandomHomeworkUrl() {
        return QBOX_API + "/pratice/get_random_homework";
    }

    /** An exercise drawn from a chapter-tree node. */
    public String getChapterHomeworkUrl() {
        return QBOX_API + "/pratice/get_chapter_homework";
    }

    /** An exercise of the questions the user got wrong. */
    public String getWrongHomeworkUrl() {
        return QBOX_API + "/pratice/get_wrong_homework";
    }

    /** Hands in an exercise's answers. */
    public String getSubmitHomeworkUrl() {
        return QBOX_API + "/pratice/submit_homework";
    }

    /** The report of a handed-in exercise (its questions and the marked answer sheet). */
    public String getHomeworkReportUrl() {
        return QBOX_API + "/pratice/get_homework_report";
    }

    /** How all users fared on some questions. */
    public String getQuestionStatisticsUrl() {
        return QBOX_API + "/question/get_statistics";
    }

    /** Records the questions gone through in browse mode. */
    public String getSaveViewedQuestionsUrl() {
        return QBOX_API + "/pratice/save_viewed_questions";
    }

    /** Reports an error in a question. */
    public String getCommitQuestionBugUrl() {
        return QBOX_API + "/question/commit_bug";
    }

    /** Adds a question to, or removes it from, the user's favourites. */
    public String getCollectUrl() {
        return QBOX_API + "/question/collect";
    }

    /** Which of some questions the user has in his favourites. */
    public String getCollectStatusUrl() {
        return QBOX_API + "/question/collect_status";
    }

    /** How many questions the user keeps in each of some question boxes. */
    public String getCollectTotalsUrl() {
        return QBOX_API + "/question/get_collect_totals";
    }

    /** The questions the user keeps in a question box. */
    public String getCollectQuestionsUrl() {
        return QBOX_API + "/question/get_collect_questions";
    }

    /** The knowledge points of some questions. */
    public String getKnowledgePointsByQidsUrl() {
        return QBOX_API + "/question/get_knowledge_by_qids";
    }

    /** The knowledge points of a chapter. */
    public String getKnowledgeByChapterIdUrl() {
        return QBOX_API + "/pratice/get_knowledge_by_chapter_id";
    }

    /** A knowledge point by id (the scan-a-code solution page). */
    public String getQrKnowledgeByKnowledgeIdUrl() {
        return QBOX_API + "/knowledge/get_knowledge_by_id";
    }

    // ---- categories, boxes, permissions, materials ----

    /** The course category tree (or the part under one exam). */
    public String getCourseCategoriesUrl() {
        return QBOX_API + "/category/get_course_categories";
    }

    /** The question boxes of some categories. */
    public String getQBoxListUrl() {
        return QBOX_API + "/box/get_box_list";
    }

    /** The user's permissions on some question boxes (bought or not). */
    public String getPermissionsUrl() {
        return QBOX_API + "/box/get_permissions";
    }

    /** The study materials of a category. */
    public String getMaterialListUrl() {
        return QBOX_API + "/material/get_material_list";
    }

    // ---- courses ----

    /** The user's live courses. */
    public String getOnlineCourseUrl() {
        return MOBILE_API + "/courses/online";
    }

    /** A live course's details. */
    public String getOnlineCourseDetailUrl() {
        return MOBILE_API + "/courses/online_detail";
    }

    public String getLessonVideoUrl() {
        return MOBILE_API + "/lessons/video";
    }

    public String getRecommendActivityInfoUrl() {
        return MOBILE_API + "/activity/recommend";
    }

    public String getCourseDetailUrl() {
        return MOBILE_API + "/courses/excellent_detail";
    }

    /** The comments of a course. */
    public String getCourseCommentUrl() {
        return MOBILE_API + "/courses/comments";
    }

    /** The user's recorded courses. */
    public String getUserCoursesUrl() {
        return MOBILE_API + "/courses/recorded";
    }

    /** A recorded course's lessons. */
    public String getLessonAllListUrl() {
        return MOBILE_API + "/courses/lessons";
    }

    /** The videos of a knowledge point (the scan-a-code solution page). */
    public String getQrKnowledgeVideosUrl() {
        return QBOX_API + "/knowledge/get_knowledge_videos";
    }

    /** The banners of a place in the app. */
    public String getBannersUrl() {
        return QBOX_API + "/banner/get_banners";
    }

    // ---- the user's comments ----

    /** The user's bought items, to comment or commented. */
    public String getGoodsCommentListUrl() {
        return MOBILE_API + "/comments/goods_list";
    }

    /** How many of the user's goods comments have an unread reply. */
    public String getGoodsCommentCountUrl() {
        return MOBILE_API + "/comments/goods_count";
    }

    /** Comments on questions. */
    public String getQuestionCommentListUrl() {
        return MOBILE_API + "/comments/question_list";
    }

    /** How many of the user's question comments have an unread reply. */
    public String getQuestionCommentCountUrl() {
        return MOBILE_API + "/comments/question_count";
    }

    /** Marks the reply to a goods comment read. */
    public String getMarkCommentReadUrl() {
        return MOBILE_API + "/comments/read";
    }

    /** Comments a bought item. */
    public String getCommitGoodsCommentUrl() {
        return MOBILE_API + "/comments/goods_add";
    }
}
