/*
 * Holds one ranked user's entry and list position for the rank list, using the user-rank row
 * layout id as its view type.
 */
package com.lorlanex.android.tiku.ui.mockexam.rank.model;

import com.android.tiku.health.R;
import com.lorlanex.android.platform.model.Visitable;
import com.lorlanex.android.tiku.data.mockexam.bean.MockRankingListBean;

public class MockExamUserRankModel implements Visitable {


    /**
     * Zero-based: the holder shows 0, 1 and 2 as medal images, and any other value n as n + 1.
     */
    private int rankIndex;
    private MockRankingListBean bean;

    public int getRankIndex() {
        return rankIndex;
    }

    public MockRankingListBean getBean() {
        return bean;
    }

    @Override
    public int type() {
        return R.layout.list_item_mock_exam_user_rank;
    }



    public void setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
    }

    public void setBean(MockRankingListBean bean) {
        this.bean = bean;
    }

}
