package com.lorlanex.android.tiku.model;

import java.util.List;

/**
 * A page of question ids as the server answers it: how many questions match in all
 * ({@code total}) and the ids of the page asked for ({@code questionIds}).
 */
public class TotalQuestionIds {

    public int total;
    public List<Long> questionIds;

    /** The ids of the page as a plain array (empty when there are none). */
    public long[] toIdArray() {
        if (questionIds == null) {
            return new long[0];
        }
        long[] ids = new long[questionIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = questionIds.get(i);
        }
        return ids;
    }
}
