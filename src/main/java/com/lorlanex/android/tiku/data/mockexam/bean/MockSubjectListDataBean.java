package com.lorlanex.android.tiku.data.mockexam.bean;

import com.lorlanex.android.tiku.model.TenThousandExamModel;

import java.util.List;

/**
 * One mock exam (万人模考) with its subjects as the mock server lists it.
 */
public class MockSubjectListDataBean {
    public long mockExamId;
    public String mockName;
    public List<MockSubjectListBean> mockSubjectList;

    public String getMockName() {
        return mockName;
    }

    public List<MockSubjectListBean> getMockSubjectList() {
        return mockSubjectList;
    }

    /**
     * One subject of a mock exam and the user's state in it. {@code applyStatus} 1 = applied;
     * {@code examStatus} 1 = finished; times are epoch milliseconds.
     */
    public static class MockSubjectListBean {
        public int categoryId;
        public String categoryName;
        public String alias;
        public long mockExamId;
        public long mockApplyId;
        public long paperId;
        public int applyStatus;
        public int examStatus;
        public long mockStartTime;
        public long mockEndTime;
        /** Whether the user applied for the make-up sitting. */
        public boolean resitApply;

        public boolean isResitApply() {
            return resitApply;
        }

        /** The paper of this subject as the paper screens take it. */
        public TenThousandExamModel.MockExam toMockExam() {
            TenThousandExamModel.MockExam exam = new TenThousandExamModel.MockExam();
            exam.paper_id = paperId;
            exam.name = alias == null || alias.isEmpty() ? categoryName : alias;
            exam.start_time = mockStartTime;
            exam.end_time = mockEndTime;
            return exam;
        }
    }
}
