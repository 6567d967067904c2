/*
 * Carries one Course as an event payload; the reference is fixed at construction.
 */
package com.zaltenex.edu.service.growth.event;

import com.zaltenex.interactive.Course;

public class OnCourseInfoEvent {

    private final Course course;

    public OnCourseInfoEvent(Course course) {
        this.course = course;
    }

    public Course getCourse() {
        return course;
    }
}
