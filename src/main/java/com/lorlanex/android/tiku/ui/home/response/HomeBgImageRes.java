package com.lorlanex.android.tiku.ui.home.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The background picture of the home header for an exam category; {@code data} is empty when
 * none is set.
 */
public class HomeBgImageRes extends BaseRes {
    public String data;
}
