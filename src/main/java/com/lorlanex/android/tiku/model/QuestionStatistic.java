package com.lorlanex.android.tiku.model;

import java.io.Serializable;

/**
 * How all users fared on a question: how many answered it and how many got it right.
 */
public class QuestionStatistic implements Serializable {

    private static final long serialVersionUID = 1L;

    public long question_id;
    public int answer_count;
    public int right_count;

    /** The share of right answers in percent (0 when nobody answered). */
    public int getRightRate() {
        if (answer_count <= 0) {
            return 0;
        }
        return Math.round(right_count * 100f / answer_count);
    }
}
