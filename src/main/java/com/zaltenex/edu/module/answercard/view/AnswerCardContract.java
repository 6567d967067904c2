/*
 * Splits the answer card into a presenter and a view. The presenter is attached to and detached
 * from a view and supplies my answer and the right answer. The view is driven through a question's
 * life: created, closed, answered by me, answered right and published.
 */
package com.zaltenex.edu.module.answercard.view;

import com.zaltenex.interactive.QuestionType;

/** The answer card: the teacher's question, my answer, the right answer and the published result. */
public interface AnswerCardContract {

    interface Presenter {
        void attachView(View view);

        void detachView();

        void destroy();

        String getMyAnswer();

        String getRightAnswer();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void destroy();

        void onQuestionCreate(long questionId, QuestionType questionType);

        void onQuestionClose(long questionId);

        void onMyAnswer(long questionId, QuestionType questionType, String myAnswer);

        void onRightAnswer(long questionId, QuestionType questionType, String rightAnswer);

        void onPublishAnswer(long openTime, long answerCount, String rightAnswer, String rightAnswerBitmap);
    }
}
