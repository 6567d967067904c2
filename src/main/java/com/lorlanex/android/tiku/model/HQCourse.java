package com.lorlanex.android.tiku.model;

/** A recorded course the user has: its category and its validity (ms). */
public class HQCourse {
    public int course_id;
    public String name;
    public long category_id;
    public long start_time;
    public long end_time;
}
