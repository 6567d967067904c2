package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * Whether a session (passport) is still valid on the server or has been kicked off.
 */
public class KickoffStatusRes extends BaseRes {

    public static class KickoffStatus {
        public boolean kicked;
        /** Why the session ended, for the user. */
        public String msg;
    }

    public KickoffStatus data;

    public boolean isKicked() {
        return isSuccessful() && data != null && data.kicked;
    }
}
