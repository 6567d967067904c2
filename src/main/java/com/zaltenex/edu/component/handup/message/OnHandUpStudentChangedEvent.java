/*
 * Event carrying the current hand-up student uids; HandUpComponent iterates the whole list looking
 * for its own uid, so it must be non-null.
 */
package com.zaltenex.edu.component.handup.message;

import com.zaltenex.edu.base.event.BaseEvent;

import java.util.List;

/**
 * 举手学生列表变更事件
 */
public class OnHandUpStudentChangedEvent extends BaseEvent {
    private List<Long> studentIds;

    public OnHandUpStudentChangedEvent(List<Long> studentIds) {
        this.studentIds = studentIds;
    }

    public List<Long> getStudentIds() {
        return studentIds;
    }
}
