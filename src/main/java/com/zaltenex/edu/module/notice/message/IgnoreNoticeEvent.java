/*
 * Event asking for the carried Notice to be ignored. The notice is stored as given and returned
 * unchanged by getNotice.
 */
package com.zaltenex.edu.module.notice.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.liveclass.Notice;

/**
 * Description 请求忽略{@link #notice}
 */
public class IgnoreNoticeEvent extends BaseEvent {

    Notice notice;

    public IgnoreNoticeEvent(Notice notice) {
        this.notice = notice;
    }

    public Notice getNotice() {
        return notice;
    }
}
