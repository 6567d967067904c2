package com.zaltenex.edu.component.message.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.im.message.Message;

/** A message of mine failed to send: ask whether to send it again. */
public class CheckReSendMessageEvent extends BaseEvent {
    private final Message message;

    public CheckReSendMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
