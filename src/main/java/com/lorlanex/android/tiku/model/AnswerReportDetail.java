package com.lorlanex.android.tiku.model;

/**
 * The answer report of a user in one question box: accuracy (a fraction, 0..1), the user's place
 * among all who answered in the box ({@code ranking} of {@code total_head_count}), the share of
 * them the user beat ({@code defeat}, a fraction, absent when nobody else answered) and the
 * questions answered against the questions the box holds.
 */
public class AnswerReportDetail {
    public double accuracy;
    public int ranking;
    public int total_head_count;
    public Double defeat;
    public int answer_num;
    public int max_answer_num;
}
