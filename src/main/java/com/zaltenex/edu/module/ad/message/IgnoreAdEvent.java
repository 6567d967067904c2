/*
 * Carries the Notice being closed; AdView posts it when a close button or the ad page's close
 * callback fires.
 */
package com.zaltenex.edu.module.ad.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.liveclass.Notice;

public class IgnoreAdEvent extends BaseEvent {
    Notice notice;

    public IgnoreAdEvent(Notice notice) {
        this.notice = notice;
    }

    public Notice getNotice() {
        return notice;
    }
}
