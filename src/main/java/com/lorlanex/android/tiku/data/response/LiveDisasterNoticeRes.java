package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * The notice the server publishes while live lessons run on their failover route: no data when
 * there is none.
 */
public class LiveDisasterNoticeRes extends BaseRes {

    public static class Notice {
        /** Identifies the notice, so each one is shown once. */
        public long id;
        public String title;
        public String content;
        /** Optional page with the failover route. */
        public String url;
        /** End of the notice's validity, in milliseconds. */
        public long endTime;
    }

    public Notice data;
}
