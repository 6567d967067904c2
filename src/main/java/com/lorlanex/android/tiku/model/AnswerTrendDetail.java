package com.lorlanex.android.tiku.model;

import java.util.List;

/**
 * The weekly answer figures of a user in one question box, for the report's 8-week charts.
 * Weeks are numbered by the server; {@code current_cal_week_num} is the number of the last full
 * week, the last point of the chart.
 */
public class AnswerTrendDetail {
    public int current_cal_week_num;
    public List<WeekAnswerInfo> weekAnswerList;

    /** One week: its number, the accuracy (a fraction, 0..1) and the questions answered. */
    public static class WeekAnswerInfo {
        public int week_num;
        public float accuracy;
        public int answer_num;
    }
}
