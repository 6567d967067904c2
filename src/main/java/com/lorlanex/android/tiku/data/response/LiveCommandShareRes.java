package com.lorlanex.android.tiku.data.response;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * What the server makes of a "live command" (text shared to point at a live lesson): the lesson
 * it names, or no data when the text is not a live command.
 */
public class LiveCommandShareRes extends BaseRes {

    /** The live lesson a command points at. */
    public static class ShareInfo {
        public long lessonId;
        public String title;
        public String teacherName;
        /** Start and end of the lesson, in milliseconds. */
        public long startTime;
        public long endTime;
        /** The page that plays the lesson. */
        public String url;
    }

    public ShareInfo data;
}
