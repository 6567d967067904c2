package com.lorlanex.android.tiku.model.wrapper;

/**
 * The server's answer to a handed-in paper: the paper, the id of the user's answer sheet (which
 * the report is loaded by) and the marks it gave.
 */
public class SubmitPaper {

    public long paper_id;
    public long user_answer_id;
    public int total;
    public int right_count;
    public double score;
}
