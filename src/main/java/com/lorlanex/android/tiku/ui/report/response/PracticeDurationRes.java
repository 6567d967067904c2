package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The user's practice time in a question box, in seconds.
 */
public class PracticeDurationRes extends BaseRes {
    public long data;
}
