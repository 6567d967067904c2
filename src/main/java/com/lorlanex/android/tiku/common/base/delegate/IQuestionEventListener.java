package com.lorlanex.android.tiku.common.base.delegate;

import com.lorlanex.android.tiku.model.wrapper.QuestionWrapper;

/**
 * Callbacks from the question views (QuestionLayout, AnswerPanel, SolutionPanel) to the screen that
 * hosts them: the user changed an answer, or asked for a question's answer to be shown.
 */
public interface IQuestionEventListener {

    /** The user picked or typed an answer to one topic of {@code wrapper}. */
    void onAnswerChanged(QuestionWrapper wrapper, QuestionWrapper.Answer answer);

    /** The question's answer and analysis are now shown (the user tapped "show answer"). */
    void onAnswerShown(QuestionWrapper wrapper);
}
