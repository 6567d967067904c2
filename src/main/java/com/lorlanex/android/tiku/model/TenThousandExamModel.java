package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/**
 * The mock exams (万人模考) of an exam category and their papers.
 */
public class TenThousandExamModel implements Serializable {
    public List<MockExam> mock_exams;

    /** The paper of one mock exam subject; times are epoch milliseconds. */
    public static class MockExam implements Serializable {
        public long paper_id;
        public String name;
        public long start_time;
        public long end_time;
    }
}
