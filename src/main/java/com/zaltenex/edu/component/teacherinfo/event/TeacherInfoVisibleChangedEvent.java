/*
 * Carries the new teacher-info visibility; the flag is set only by the constructor.
 */
package com.zaltenex.edu.component.teacherinfo.event;

/**
 * 老师显示切换事件
 */
public class TeacherInfoVisibleChangedEvent {
    private boolean visible;

    public TeacherInfoVisibleChangedEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
