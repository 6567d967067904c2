package com.zaltenex.edu.app;

/**
 * What an app shows: the teacher's video, a student's (or my own) video, the course page, or
 * another teaching app (whiteboard, shared desktop).
 */
public enum AppType {
    Teacher, Student, Course, Other
}
