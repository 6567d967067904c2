package com.zaltenex.edu.service.course;

/** Told when a value of the course changes. */
public interface CourseListener {
    void onMyUidUpdate(int uid);

    void onCourseNameUpdate(String name);

    void onMyNameUpdate(String name);

    void onTeacherUidUpdate(int uid);

    void onOnlineCountUpdate(int onlineCount);
}
