package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's answer sheet of a handed-in paper as the server marked it: the score and the answer
 * to each topic.
 */
public class PaperUserAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The answer sheet's id (user_answer_id). */
    public long id;
    public long paper_id;
    public int total;
    public int right_count;
    public double score;
    public List<AnswerDetail> answerDetail;
}
