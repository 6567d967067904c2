package com.lorlanex.android.tiku.model.view;

import java.io.Serializable;

/**
 * One question of a report's answer card: its number in the exercise and how the user answered it.
 */
public class ReportQuestionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int STATE_UNANSWERED = 0;
    public static final int STATE_RIGHT = 1;
    public static final int STATE_WRONG = 2;

    public long questionId;
    /** The 1-based number of the question in its exercise. */
    public int index;
    /** The question's type (see Question.QTYPE_*). */
    public int qtype;
    public int state;

    public boolean isCorrect() {
        return state == STATE_RIGHT;
    }
}
