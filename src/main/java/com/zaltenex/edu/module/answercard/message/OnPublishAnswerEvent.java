/*
 * Holds the four values of a published question result in final fields set only by the
 * constructor. They match the arguments of the answer card view's onPublishAnswer.
 * rightAnswerBitmap is a string that PublishAnswerDialog passes to the image loader as the
 * picture's source.
 */
package com.zaltenex.edu.module.answercard.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * 老师公布答题结果：作答时长（秒）、作答人数、正确答案及其图片
 */
public class OnPublishAnswerEvent extends BaseEvent {
    private final long openTime;
    private final long answerCount;
    private final String rightAnswer;
    private final String rightAnswerBitmap;

    public OnPublishAnswerEvent(long openTime, long answerCount, String rightAnswer, String rightAnswerBitmap) {
        this.openTime = openTime;
        this.answerCount = answerCount;
        this.rightAnswer = rightAnswer;
        this.rightAnswerBitmap = rightAnswerBitmap;
    }

    public long getOpenTime() {
        return openTime;
    }

    public long getAnswerCount() {
        return answerCount;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getRightAnswerBitmap() {
        return rightAnswerBitmap;
    }
}
