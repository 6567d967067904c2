/*
 * Wraps one ranking-detail entry for the rank list and uses the detail-row layout id as its view
 * type. The detail is null until setDetail runs, and the detail holder reads it without checking.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.model;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.tiku.data.mockexam.response.MockRankingListDetailRes;

public class MockExamUserRankDetailModel implements Visitable {

    private MockRankingListDetailRes.MockRankingListDetail detail;

    public MockRankingListDetailRes.MockRankingListDetail getDetail() {
        return detail;
    }

    @Override
    public int type() {
        return R.layout.list_item_mock_exam_user_rank_detail;
    }

    public void setDetail(MockRankingListDetailRes.MockRankingListDetail detail) {
        this.detail = detail;
    }


}
