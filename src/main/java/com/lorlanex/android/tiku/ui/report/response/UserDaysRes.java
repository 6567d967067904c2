package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The number of days the user has studied in the app.
 */
public class UserDaysRes extends BaseRes {
    public int data;
}
