package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's answer sheet of a handed-in exercise as the server marked it: the counts, the time
 * spent and the answer to each topic ({@code homeworkAnswerDetail}).
 */
public class HomeworkAnswer implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The answer sheet's id (the user_homework_id of the hand-in). */
    public long id;
    public long homeworkId;
    /** The number of questions of the exercise. */
    public int total;
    /** The number of topics answered right. */
    public int right_count;
    /** When the user started and handed in (ms). */
    public long start_time;
    public long end_time;
    public List<AnswerDetail> homeworkAnswerDetail;
}
