/*
 * Event announcing a new question by id and type; the answer card presenter passes both to its
 * view, which then opens the question dialog.
 */
package com.zaltenex.edu.module.answercard.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.interactive.QuestionType;

/**
 * 创建答题事件
 */
public class OnQuestionCreateEvent extends BaseEvent {

    private long questionId;
    private QuestionType questionType;

    public OnQuestionCreateEvent(long questionId, QuestionType questionType) {
        this.questionId = questionId;
        this.questionType = questionType;
    }

    public long getQuestionId() {
        return questionId;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }
}
