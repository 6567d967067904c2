package com.lorlanex.android.tiku.model;

/** The lesson of a course the user studied last. */
public class LastLearnLesson {
    public LastLesson lastLesson;

    public static class LastLesson {
        public int lesson_id;
        public String title;
        /** The position reached (s). */
        public long watch_time;

        /** The position reached (ms). */
        public long getWatchTime() {
            return watch_time * 1000;
        }
    }
}
