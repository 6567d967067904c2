package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The current mock exam (万人模考) of an exam category, or the one asked for by id: its cover
 * (name, sitting period, sign-ups), the area it is held for, its award and explanation texts
 * (HTML) and the course sold with it. The server answers status 40002 when there is none.
 */
public class MockCoverInfoRes extends BaseRes {
    public CoverInfo data;

    /** The cover of a mock exam; times are epoch milliseconds. */
    public static class CoverInfo {
        public long mockActivityId;
        public String mockName;
        public long beginTime;
        public long endTime;
        public int totalApply;
        public MockSysAreaRes.DataBean area;
        public String awardInfo;
        public String explainInfo;
        public int goodsGroupId;
    }
}
