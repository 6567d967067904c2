package com.lorlanex.android.tiku.ui.home.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The user's WeChat open id for the app's WeChat account; {@code data} is empty when the user
 * has not bound WeChat.
 */
public class WxOpenIdRes extends BaseRes {
    public String data;
}
