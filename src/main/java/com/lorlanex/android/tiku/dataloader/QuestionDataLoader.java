package com.lorlanex.android.tiku.dataloader;

import android.content.Context;

import com.google.common.base.Joiner;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.dataloader.base.EduRequestRunner;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.model.DataToSolution;
import com.lorlanex.android.tiku.model.QrKnowledge;
import com.lorlanex.android.tiku.model.QrKnowledgeVideo;
import com.lorlanex.android.tiku.model.PaperUserAnswer;
import com.lorlanex.android.tiku.model.Question;
import com.lorlanex.android.tiku.model.QuestionComment;
import com.lorlanex.android.tiku.model.QuestionStatistic;
import com.lorlanex.android.tiku.model.wrapper.Homework;
import com.lorlanex.android.tiku.model.wrapper.SubmitHomework;
import com.lorlanex.android.tiku.model.wrapper.SubmitPaper;
import com.lorlanex.android.tiku.net.request.CommitQuestionBugRequest;
import com.lorlanex.android.tiku.net.request.GetChapterHomeworkRequest;
import com.lorlanex.android.tiku.net.request.GetHomeworkReportRequest;
import com.lorlanex.android.tiku.net.request.GetQrKnowledgeByKIdRequest;
import com.lorlanex.android.tiku.net.request.GetQrKnowledgeVideosRequest;
import com.lorlanex.android.tiku.net.request.GetQuestionCommentListRequest;
import com.lorlanex.android.tiku.net.request.GetPaperAnsDetailRequest;
import com.lorlanex.android.tiku.net.request.GetQuestionStatisticsRequest;
import com.lorlanex.android.tiku.net.request.GetQuestionsByIdsRequest;
import com.lorlanex.android.tiku.net.request.GetRandomHomeworkRequest;
import com.lorlanex.android.tiku.net.request.GetWrongHomeworkRequest;
import com.lorlanex.android.tiku.net.request.SaveViewedQuestionsRequest;
import com.lorlanex.android.tiku.net.request.SubmitHomeworkRequest;
import com.lorlanex.android.tiku.net.request.SubmitPaperRequest;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.UserHelper;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Loads questions and exercises from the question-bank server and hands in the answers: questions
 * by id, random / chapter / wrong-question exercises, exercise and paper hand-ins, the questions
 * gone through in browse mode, error reports on questions, comments on questions. Results reach
 * the {@link IBaseLoadHandler} on the main thread (see {@link EduRequestRunner}).
 */
public final class QuestionDataLoader {

    private static final Type QUESTION_LIST = new TypeToken<List<Question>>() { }.getType();
    private static final Type HOMEWORK_LIST = new TypeToken<List<Homework>>() { }.getType();
    private static final Type STATISTIC_LIST = new TypeToken<List<QuestionStatistic>>() { }.getType();
    private static final Type COMMENT_LIST = new TypeToken<List<QuestionComment>>() { }.getType();

    private static final QuestionDataLoader INSTANCE = new QuestionDataLoader();

    private QuestionDataLoader() {
    }

    public static QuestionDataLoader getInstance() {
        return INSTANCE;
    }

    /** The questions with the given ids, of a category's question bank: a {@code List<Question>}. */
    public void getQuestionsByIds(Context context, IEnvironment env, IBaseLoadHandler handler, long categoryId,
                                  long[] ids) {
        StringBuilder joined = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(id);
            }
        }
        EduRequestRunner.run(context, env, new GetQuestionsByIdsRequest(UserHelper.getUserPassport(context),
                String.valueOf(categoryId), joined.toString()), QUESTION_LIST, handler);
    }

    /**
     * A random exercise of {@code qNum} questions from the question box (from one of its materials
     * when {@code techId} is not 0): a {@code List<Homework>} of one exercise.
     */
    public void getRandomQuestions(Context context, IEnvironment env, long boxId, long techId, int qNum,
                                   IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetRandomHomeworkRequest(UserHelper.getUserPassport(context),
                boxId, techId, qNum), HOMEWORK_LIST, handler);
    }

    /**
     * An exercise from the chapter-tree node {@code objId} (of type {@code objType}) of the
     * question box: {@code qNum} questions of type {@code qType} (-1 any), mode 1 only those not
     * yet done. A {@code List<Homework>} of one exercise.
     */
    public void getChapterQuestions(Context context, IEnvironment env, long boxId, long techId, int objId,
                                    int objType, int mode, int qNum, int qType, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetChapterHomeworkRequest(UserHelper.getUserPassport(context),
                boxId, techId, objId, objType, mode, qNum, qType), HOMEWORK_LIST, handler);
    }

    /**
     * An exercise of the questions the user got wrong in the question box (one material when
     * {@code techId} is not 0, one chapter-tree node {@code objId} / {@code objType} when
     * {@code objId} is not 0): {@code qNum} of type {@code qType} (-1 any). A
     * {@code List<Homework>} of one exercise.
     */
    public void getWrongQuestions(Context context, IEnvironment env, long boxId, long techId, int objId, int objType,
                                  int qNum, int qType, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetWrongHomeworkRequest(UserHelper.getUserPassport(context),
                boxId, techId, objId, objType, qNum, qType), HOMEWORK_LIST, handler);
    }

    /**
     * Hands in exercise {@code homeworkId} with the answers of
     * {@code ExerciseDataConverter.toAnswerJson}; the handler receives the {@link SubmitHomework}
     * (the answer sheet the report is loaded by).
     */
    public void submitHomework(Context context, IEnvironment env, long boxId, long techId, long startTime,
                               long endTime, long homeworkId, String answerJson, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new SubmitHomeworkRequest(UserHelper.getUserPassport(context),
                boxId, techId, homeworkId, startTime, endTime, answerJson), SubmitHomework.class, handler);
    }

    /**
     * Hands in paper {@code paperId} with the answers of {@code ExerciseDataConverter.toAnswerJson};
     * the handler receives the {@link SubmitPaper}.
     */
    public void submitPaperAnswers(Context context, IEnvironment env, long boxId, long techId, long paperId,
                                   int paperType, long startTime, long endTime, String answerJson,
                                   IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new SubmitPaperRequest(UserHelper.getUserPassport(context),
                boxId, techId, paperId, paperType, startTime, endTime, answerJson), SubmitPaper.class, handler);
    }

    /**
     * Records the questions the user went through in browse mode of chapter-tree node
     * {@code objId}; the handler receives the server's answer ("success").
     */
    public void saveViewedQuestions(Context context, IEnvironment env, long boxId, long techId, int objId,
                                    int objType, List<Long> questionIds, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new SaveViewedQuestionsRequest(UserHelper.getUserPassport(context),
                boxId, techId, objId, objType, joinIds(questionIds)), EduRequestRunner.TEXT, handler);
    }

    /**
     * Reports an error in question {@code questionId}: the kinds ticked ({@code options}) and the
     * user's {@code note}; the handler receives the server's message for the user.
     */
    public void commitQuestionBug(Context context, IEnvironment env, String questionId, String source,
                                  String sourceId, String options, String note, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new CommitQuestionBugRequest(UserHelper.getUserPassport(context),
                questionId, source, sourceId, options, note), EduRequestRunner.TEXT, handler);
    }

    /**
     * The report of handed-in exercise {@code homeworkId} by its answer sheet ({@code userHomeworkId}): a
     * {@link DataToSolution} holding the exercise with its questions ({@code homeinfo}) and the
     * marked answer sheet ({@code homeworkAnswer}).
     */
    public void getHomeworkReport(Context context, IEnvironment env, String homeworkId, String userHomeworkId,
                                  IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetHomeworkReportRequest(UserHelper.getUserPassport(context),
                homeworkId, userHomeworkId), DataToSolution.class, handler);
    }

    /** The marked answers of handed-in paper sheet {@code userAnswerId}: a {@link PaperUserAnswer}. */
    public void getPaperAnswerDetail(Context context, IEnvironment env, String userAnswerId, IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetPaperAnsDetailRequest(UserHelper.getUserPassport(context),
                userAnswerId, ""), PaperUserAnswer.class, handler);
    }

    /** How all users fared on the given questions: a {@code List<QuestionStatistic>}. */
    public void getQuestionStatistics(Context context, IEnvironment env, List<Long> questionIds,
                                      IBaseLoadHandler handler) {
        EduRequestRunner.run(context, env, new GetQuestionStatisticsRequest(UserHelper.getUserPassport(context),
                joinIds(questionIds)), STATISTIC_LIST, handler);
    }

    /** The ids comma-separated, nulls left out; "" for none. */
    private static String joinIds(List<Long> ids) {
        return ids == null ? "" : Joiner.on(',').skipNulls().join(ids);
    }

    /** The knowledge point a scanned code names: a {@link QrKnowledge}. */
    public void getQrKnowledge(Context context, IEnvironment env, IBaseLoadHandler handler, String knowledgeId) {
        EduRequestRunner.run(context, env, new GetQrKnowledgeByKIdRequest(knowledgeId), QrKnowledge.class, handler);
    }

    /** The videos of a knowledge point: a {@code List<QrKnowledgeVideo>}. */
    public void getQrKnowledgeVideos(Context context, IEnvironment env, IBaseLoadHandler handler, String knowledgeId) {
        EduRequestRunner.run(context, env, new GetQrKnowledgeVideosRequest(knowledgeId),
                new TypeToken<List<QrKnowledgeVideo>>() { }.getType(), handler);
    }

    /**
     * A page of comments on question {@code questionId} (-1 all questions), the user's own when
     * {@code self} is 1, each with its question: a {@code List<QuestionComment>}.
     */
    public void loadCommentList(Context context, IEnvironment env, IBaseLoadHandler handler, long questionId,
                                int type, int offset, int rows, int self) {
        EduRequestRunner.run(context, env, new GetQuestionCommentListRequest(UserHelper.getUserPassport(context),
                questionId, type, offset, rows, self), COMMENT_LIST, handler);
    }
}
