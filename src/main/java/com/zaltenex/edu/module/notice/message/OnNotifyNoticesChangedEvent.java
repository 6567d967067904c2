/*
 * Event signalling that the notices shown to the user have changed, carrying the new list. The
 * reference is held exactly as passed and returned by getNotices.
 */
package com.zaltenex.edu.module.notice.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.liveclass.Notice;

import java.util.List;

/**
 * Description 展示给用户的通知发生了改变
 */
public class OnNotifyNoticesChangedEvent extends BaseEvent {

    List<Notice> notices;

    public OnNotifyNoticesChangedEvent(List<Notice> notices) {
        this.notices = notices;
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
