package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.mockexam.bean.MockRankingListBean;

import java.util.List;

/**
 * The top rankings of a mock exam, one list per subject.
 */
public class MockRankingListRes extends BaseRes {
    public List<DataBean> data;

    /** The ranking of one subject. */
    public static class DataBean {
        public String categoryName;
        public List<MockRankingListBean> mockRankingList;

        public String getCategoryName() {
            return categoryName;
        }

        public List<MockRankingListBean> getMockRankingList() {
            return mockRankingList;
        }
    }
}
