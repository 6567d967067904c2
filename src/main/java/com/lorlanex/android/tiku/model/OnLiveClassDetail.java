package com.lorlanex.android.tiku.model;

import java.util.List;

/** The timetable of a live class. */
public class OnLiveClassDetail {
    public List<LiveClassBean> timetalbes;

    /** A lesson of the timetable, its times in ms. */
    public static class LiveClassBean {
        public String title;
        public long start_time;
        public long end_time;
        public int lastLessonId;

        /** 1 not started, 2 live now, 3 over. */
        public int getStatus(long now) {
            return now < start_time ? 1 : now < end_time ? 2 : 3;
        }
    }
}
