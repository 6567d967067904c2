package com.zaltenex.interactive;

/** Stand-in for the maker's interactive SDK: the course of the room, as the server gives it. */
public class Course {
    private final long greenLiveLessonId;

    public Course(long greenLiveLessonId) {
        this.greenLiveLessonId = greenLiveLessonId;
    }

    public long getGreenLiveLessonId() {
        return greenLiveLessonId;
    }
}
