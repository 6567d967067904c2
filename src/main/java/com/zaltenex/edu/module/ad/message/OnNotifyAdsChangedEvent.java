/*
 * Carries a new list of Notice ads; AdPresenter receives it and passes the list to its view to
 * redisplay.
 */
package com.zaltenex.edu.module.ad.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.liveclass.Notice;

import java.util.List;

public class OnNotifyAdsChangedEvent extends BaseEvent {
    List<Notice> notices;

    public OnNotifyAdsChangedEvent(List<Notice> notices) {
        this.notices = notices;
    }

    public List<Notice> getNotices() {
        return notices;
    }
}
