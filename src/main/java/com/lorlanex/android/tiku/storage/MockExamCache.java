package com.lorlanex.android.tiku.storage;

import com.lorlanex.android.tiku.model.TenThousandExamModel;

import java.util.HashSet;
import java.util.Set;

/**
 * The mock-exam (万人模考) papers this user has handed in on this device, by paper id. The paper
 * brief reads it to show a handed-in mock paper as "已交卷"; it is kept in
 * {@link com.lorlanex.android.tiku.storage.sp.PrefStore}.
 */
public class MockExamCache {

    /** Ids of the handed-in mock papers. */
    private Set<Long> submittedPaperIds = new HashSet<>();

    /** Whether the paper of {@code mockExam} was handed in; false for a null exam. */
    public boolean isSubmitted(TenThousandExamModel.MockExam mockExam) {
        return mockExam != null && submittedPaperIds != null
                && submittedPaperIds.contains(mockExam.paper_id);
    }

    /** Records the paper of {@code mockExam} as handed in. */
    public void addSubmitted(TenThousandExamModel.MockExam mockExam) {
        if (mockExam == null) {
            return;
        }
        if (submittedPaperIds == null) {
            submittedPaperIds = new HashSet<>();
        }
        submittedPaperIds.add(mockExam.paper_id);
    }
}
