package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * The knowledge points of a question box the user answers worst, weakest first.
 */
public class WeakKnowledgeListRes extends BaseRes {
    public List<WeakKnowledgeDataBean> data;

    /** One knowledge point and the user's accuracy in it, in percent. */
    public static class WeakKnowledgeDataBean {
        public String knowledgeName;
        public int rightPercent;

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public int getRightPercent() {
            return rightPercent;
        }
    }
}
