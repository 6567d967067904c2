package com.zaltenex.edu.component.message.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Send again the failed message that was asked about. */
public class ReSendMessageEvent extends BaseEvent {
    private final CheckReSendMessageEvent checkEvent;

    public ReSendMessageEvent(CheckReSendMessageEvent checkEvent) {
        this.checkEvent = checkEvent;
    }

    public CheckReSendMessageEvent getCheckEvent() {
        return checkEvent;
    }
}
