package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.model.AnswerReportDetail;

/**
 * The user's answer report in a question box.
 */
public class AnswerReportRes extends BaseRes {
    public AnswerReportDetail data;
}
