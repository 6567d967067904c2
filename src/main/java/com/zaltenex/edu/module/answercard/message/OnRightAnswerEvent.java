/*
 * Carries a question's id, its type and the right answer in final fields set once.
 * RightAnswerDialog compares that answer's characters with the student's and ignores their order,
 * so the answer is read as a string of option characters.
 */
package com.zaltenex.edu.module.answercard.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.interactive.QuestionType;

/**
 * 老师公布正确答案
 */
public class OnRightAnswerEvent extends BaseEvent {
    private final long questionId;
    private final QuestionType questionType;
    private final String rightAnswer;

    public OnRightAnswerEvent(long questionId, QuestionType questionType, String rightAnswer) {
        this.questionId = questionId;
        this.questionType = questionType;
        this.rightAnswer = rightAnswer;
    }

    public long getQuestionId() {
        return questionId;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }
}
