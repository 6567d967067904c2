package com.lorlanex.android.tiku.storage.bean;

/** How far and how long the user watched one lesson of a recorded course. */
public class TimeKeeperBean {

    private int lesson_id;
    private int course_id;
    /** 1 once the lesson was watched to its end. */
    private int completed;
    /** When it was last watched (ms). */
    private long current_time;
    /** The position reached (ms). */
    private long current_position;
    /** The time watched in all (ms). */
    private long total_play_time;

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public int getCompleted() {
        return completed;
    }

    public void setCompleted(int completed) {
        this.completed = completed;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }

    public long getCurrent_position() {
        return current_position;
    }

    public void setCurrent_position(long current_position) {
        this.current_position = current_position;
    }

    public long getTotal_play_time() {
        return total_play_time;
    }

    public void setTotal_play_time(long total_play_time) {
        this.total_play_time = total_play_time;
    }
}
