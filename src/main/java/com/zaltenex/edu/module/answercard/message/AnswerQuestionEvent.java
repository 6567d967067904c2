package com.zaltenex.edu.module.answercard.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** My answer to the question, to be sent: the options chosen, in their order. */
public class AnswerQuestionEvent extends BaseEvent {
    private final long questionId;
    private final String answer;

    public AnswerQuestionEvent(long questionId, String answer) {
        this.questionId = questionId;
        this.answer = answer;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
    }
}
