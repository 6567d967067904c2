package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * The user's handed-in answer to one topic of a question, as the server marked it: the answer text
 * (choice letters joined by ",", blanks joined by "|") and whether it was right.
 */
public class AnswerDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    public long questionId;
    public long topicId;
    public String answer;
    /** 1 when the server marked the answer right. */
    public int isRight;

    public boolean isRight() {
        return isRight == 1;
    }
}
