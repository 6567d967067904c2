package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The user's forecast score in a question box: the mean of the paper scores (absent before any paper).
 */
public class ForecastScoreRes extends BaseRes {
    public Double data;
}
