/*
 * Event carrying the full list of notices after a change. The list reference is kept without
 * copying, so the sender and receivers share the same list.
 */
package com.zaltenex.edu.module.notice.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.liveclass.Notice;

import java.util.List;

public class OnAllNoticesChangedEvent extends BaseEvent {

    List<Notice> notices;

    public OnAllNoticesChangedEvent(List<Notice> notices) {
        this.notices = notices;
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
