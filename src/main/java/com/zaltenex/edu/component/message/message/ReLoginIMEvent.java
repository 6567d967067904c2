package com.zaltenex.edu.component.message.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Asks for the chat (IM) login again. */
public class ReLoginIMEvent extends BaseEvent {
}
