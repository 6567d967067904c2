/*
 * Marks the title row of the rank list, using the title layout id as its view type.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.model;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.model.Visitable;

public class MockExamRankDetailTitleModel implements Visitable {
    @Override
    public int type() {
        return R.layout.list_item_mock_exam_user_rank_title;
    }
}
