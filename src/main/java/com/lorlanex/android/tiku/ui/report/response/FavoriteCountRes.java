package com.lorlanex.android.tiku.ui.report.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The number of questions the user keeps as favourites in a question box.
 */
public class FavoriteCountRes extends BaseRes {
    public long data;
}
