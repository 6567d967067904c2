package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.model.AnswerTrendDetail;

/**
 * The user's weekly answer figures in a question box.
 */
public class AnswerTrendRes extends BaseRes {
    public AnswerTrendDetail data;
}
