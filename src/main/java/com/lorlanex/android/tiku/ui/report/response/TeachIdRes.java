package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The teaching-plan id the reports of an exam category are kept under.
 */
public class TeachIdRes extends BaseRes {
    public long data;
}
