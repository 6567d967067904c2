/*
 * Implements each of the sixteen InteractiveListener callbacks with an empty body, so an instance
 * ignores every login, push, question and check-in event.
 */
package com.zaltenex.interactive;

/** Stand-in for the maker's interactive SDK: a listener that ignores every callback. */
public class InteractiveListenerImpl implements InteractiveListener {
    @Override
    public void onLoginResp(boolean success, int code, String msg) {
    }

    @Override
    public void onProductPushListChange(long[] products, boolean isPush, boolean isInit) {
    }

    @Override
    public void onTeamPushListChange(long[] teams, boolean isPush, boolean isInit) {
    }

    @Override
    public void onProductCountChanged(String count) {
    }

    @Override
    public void onProductBaseCountChanged(boolean enable, int baseCount) {
    }

    @Override
    public void onPushNotices(String notices) {
    }

    @Override
    public void onRankListSwitch(boolean on) {
    }

    @Override
    public void onRankListUpdate(String data) {
    }

    @Override
    public void onSignInActivity(SignInActivity activity) {
    }

    @Override
    public void onSignInResp(long activityId, boolean result) {
    }

    @Override
    public void onCourseInfo(Course course) {
    }

    @Override
    public void onQuestionCreate(long questionId, QuestionType type) {
    }

    @Override
    public void onQuestionClose(long questionId) {
    }

    @Override
    public void onAnswerResp(long questionId, String answer, boolean success) {
    }

    @Override
    public void onRightAnswer(long questionId, QuestionType type, String rightAnswer) {
    }

    @Override
    public void onPublishAnswer(long openTime, long answerCount, String rightAnswer, String rightAnswerBitmap) {
    }
}
