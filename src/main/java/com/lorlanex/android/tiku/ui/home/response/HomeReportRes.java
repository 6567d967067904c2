package com.lorlanex.android.tiku.ui.home.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.ui.home.model.HomeReportModel;

/**
 * The home report card of one question box: questions done, right and in total, the days left
 * to the exam ({@code score}) and the address of the exam calendar ({@code summary}).
 */
public class HomeReportRes extends BaseRes {
    public HomeReportModel data;
}
