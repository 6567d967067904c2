package com.zaltenex.interactive;

/** Stand-in for the maker's interactive SDK: what the interactive server tells a client. */
public interface InteractiveListener {
    void onLoginResp(boolean success, int code, String msg);

    void onProductPushListChange(long[] products, boolean isPush, boolean isInit);

    void onTeamPushListChange(long[] teams, boolean isPush, boolean isInit);

    void onProductCountChanged(String count);

    void onProductBaseCountChanged(boolean enable, int baseCount);

    void onPushNotices(String notices);

    void onRankListSwitch(boolean on);

    void onRankListUpdate(String data);

    void onSignInActivity(SignInActivity activity);

    void onSignInResp(long activityId, boolean result);

    void onCourseInfo(Course course);

    void onQuestionCreate(long questionId, QuestionType type);

    void onQuestionClose(long questionId);

    /** Whether the server took my answer. */
    void onAnswerResp(long questionId, String answer, boolean success);

    void onRightAnswer(long questionId, QuestionType type, String rightAnswer);

    /** The question's result for all: seconds open, answers given, the right answer and its picture (a url, or ""). */
    void onPublishAnswer(long openTime, long answerCount, String rightAnswer, String rightAnswerBitmap);
}
