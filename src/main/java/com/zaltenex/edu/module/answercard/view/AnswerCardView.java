/*
 * Shows answer card state as one of four dialogs, all created in the constructor with the given
 * context and group manager. Most handlers first dismiss every dialog so that only the new one
 * stays open; onPublishAnswer is the exception and opens the publish dialog over whatever is
 * shown. setPresenter links the two sides, and destroy unlinks them and releases the dialogs.
 */
package com.zaltenex.edu.module.answercard.view;

import android.content.Context;
import android.text.TextUtils;

import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.module.answercard.widget.MyAnswerDialog;
import com.zaltenex.edu.module.answercard.widget.PublishAnswerDialog;
import com.zaltenex.edu.module.answercard.widget.QuestionDialog;
import com.zaltenex.edu.module.answercard.widget.RightAnswerDialog;
import com.zaltenex.interactive.QuestionType;

/**
 * 答题卡对应View
 */
public class AnswerCardView implements AnswerCardContract.View {

    private AnswerCardContract.Presenter presenter;
    private QuestionDialog questionDialog;
    private MyAnswerDialog myAnswerDialog;
    private RightAnswerDialog rightAnswerDialog;
    private PublishAnswerDialog publishAnswerDialog;

    public AnswerCardView(Context context, GroupManager groupManager) {
        questionDialog = new QuestionDialog(context, groupManager);
        myAnswerDialog = new MyAnswerDialog(context, groupManager);
        rightAnswerDialog = new RightAnswerDialog(context, groupManager);
        publishAnswerDialog = new PublishAnswerDialog(context, groupManager);
    }

    @Override
    public void setPresenter(AnswerCardContract.Presenter presenter) {
        // The field is set before attachView because attachView can call onMyAnswer straight away,
        // and that method reads presenter.getRightAnswer.
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void destroy() {
        // Detaching first stops further presenter calls before the dialogs are destroyed and set
        // to null.
        presenter.detachView();
        dismissDialogs(true);
    }

    @Override
    public void onMyAnswer(long questionId, QuestionType questionType, String myAnswer) {
        dismissDialogs(false);
        String rightAnswer = presenter.getRightAnswer();
        // When the right answer is already known, the result dialog comparing both answers
        // replaces the plain own-answer dialog.
        if (TextUtils.isEmpty(rightAnswer)) {
            myAnswerDialog.setMyAnswer(myAnswer);
            myAnswerDialog.show();
            myAnswerDialog.show();
        } else {
            rightAnswerDialog.setAnswer(questionType, myAnswer, rightAnswer);
            rightAnswerDialog.show();
            rightAnswerDialog.show();
        }
    }

    @Override
    public void onPublishAnswer(long openTime, long answerCount, String rightAnswer,
                                String rightAnswerBitmap) {
        publishAnswerDialog.setAnswer(rightAnswer, rightAnswerBitmap);
        publishAnswerDialog.show();
        publishAnswerDialog.show();
    }

    @Override
    public void onQuestionClose(long questionId) {
        // Closes whatever dialog is open, whatever the id, and keeps them for reuse.
        dismissDialogs(false);
    }

    @Override
    public void onQuestionCreate(long questionId, QuestionType questionType) {
        dismissDialogs(false);
        questionDialog.setQuestion(questionId, questionType);
        questionDialog.show();
        questionDialog.show();
    }

    @Override
    public void onRightAnswer(long questionId, QuestionType questionType, String rightAnswer) {
        dismissDialogs(false);
        // The own answer comes from the presenter's component, since this call carries only the
        // right answer.
        rightAnswerDialog.setAnswer(questionType, presenter.getMyAnswer(), rightAnswer);
        rightAnswerDialog.show();
        rightAnswerDialog.show();
    }

    /**
     * With byDestroy false the dialogs are only hidden for reuse; with true each is also destroyed
     * and nulled, and the null checks let a repeated call skip dialogs already released.
     */
    private void dismissDialogs(boolean byDestroy) {
        if (questionDialog != null) {
            questionDialog.dismiss();
            if (byDestroy) {
                questionDialog.destroy();
                questionDialog = null;
            }
        }

        if (myAnswerDialog != null) {
            myAnswerDialog.dismiss();
            if (byDestroy) {
                myAnswerDialog.destroy();
                myAnswerDialog = null;
            }
        }

        if (rightAnswerDialog != null) {
            rightAnswerDialog.dismiss();
            if (byDestroy) {
                rightAnswerDialog.destroy();
                rightAnswerDialog = null;
            }
        }

        if (publishAnswerDialog != null) {
            publishAnswerDialog.dismiss();
            if (byDestroy) {
                publishAnswerDialog.destroy();
                publishAnswerDialog = null;
            }
        }
    }
}
