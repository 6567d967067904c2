/*
 * Event carrying the id of a question whose answering has closed; the presenter forwards this id
 * to its view.
 */
package com.zaltenex.edu.module.answercard.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * 答题关闭事件
 */
public class OnQuestionCloseEvent extends BaseEvent {
    private long questionId;

    public OnQuestionCloseEvent(long questionId) {
        this.questionId = questionId;
    }

    public long getQuestionId() {
        return questionId;
    }

}
