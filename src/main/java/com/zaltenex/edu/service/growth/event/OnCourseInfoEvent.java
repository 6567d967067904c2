package com.zaltenex.edu.service.growth.event;

import com.zaltenex.interactive.Course;

/**
 * Event type exposing a Course through getCourse.
 */
public class OnCourseInfoEvent {

    public Course getCourse() {
        throw null;
    }
}
