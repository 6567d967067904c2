package com.lorlanex.android.tiku.model.wrapper;

/**
 * The server's answer to a submitted exercise: the exercise id and the id of the user's answer
 * sheet (which the report is loaded by), with the counts the server marked.
 */
public class SubmitHomework {

    public long homeworkId;
    public long user_homework_id;
    public int total;
    public int right_count;
}
