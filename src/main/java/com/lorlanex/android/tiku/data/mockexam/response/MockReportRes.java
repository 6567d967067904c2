package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The user's result in one subject of a mock exam: score against the paper's full score, place
 * among all who sat it, questions right and the time used (seconds).
 */
public class MockReportRes extends BaseRes {
    public DataBean data;

    /** One result. */
    public static class DataBean {
        public String categoryName;
        public double score;
        public double totalScore;
        public int ranking;
        public int totalCount;
        public int rightCount;
        public int questionCount;
        public long useTime;
    }
}
