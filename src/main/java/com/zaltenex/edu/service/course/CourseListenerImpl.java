package com.zaltenex.edu.service.course;

/** A course listener that ignores every change; override what you need. */
public class CourseListenerImpl implements CourseListener {
    @Override
    public void onMyUidUpdate(int uid) {
    }

    @Override
    public void onCourseNameUpdate(String name) {
    }

    @Override
    public void onMyNameUpdate(String name) {
    }

    @Override
    public void onTeacherUidUpdate(int uid) {
    }

    @Override
    public void onOnlineCountUpdate(int onlineCount) {
    }
}
