package com.lorlanex.android.tiku.data.mockexam.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The rules of a mock exam; {@code awardRules} is HTML.
 */
public class MockExamRuleInfoRes extends BaseRes {
    public DataBean data;

    /** The rule texts. */
    public static class DataBean {
        public String awardRules;

        public String getAwardRules() {
            return awardRules;
        }
    }
}
