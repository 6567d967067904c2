package com.zaltenex.edu;

/** The teaching apps the class-control server names, and none. */
public final class AppId {
    public static final int None = -1;
    public static final int WHITEBOARD = 1;
    public static final int TEACHER_CAMERA = 2;
    public static final int TEACHER_DESKTOP = 3;

    private AppId() {
    }
}
