/*
 * Carries a question's id, its type and the answer given to it in final fields set once by the
 * constructor. These three values match the arguments of the answer card view's onMyAnswer.
 */
package com.zaltenex.edu.module.answercard.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.interactive.QuestionType;

/**
 * 我的答案被收下
 */
public class OnMyAnswerEvent extends BaseEvent {
    private final long questionId;
    private final QuestionType questionType;
    private final String myAnswer;

    public OnMyAnswerEvent(long questionId, QuestionType questionType, String myAnswer) {
        this.questionId = questionId;
        this.questionType = questionType;
        this.myAnswer = myAnswer;
    }

    public long getQuestionId() {
        return questionId;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public String getMyAnswer() {
        return myAnswer;
    }
}
