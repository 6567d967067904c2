package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * Whether a signed-in user may enter a live lesson.
 */
public class LiveAuthorityRes extends BaseRes {

    public static class Authority {
        public boolean authorized;
    }

    public Authority data;

    public boolean isAuthorized() {
        return isSuccessful() && data != null && data.authorized;
    }
}
