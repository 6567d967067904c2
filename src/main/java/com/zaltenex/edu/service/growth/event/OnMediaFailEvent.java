package com.zaltenex.edu.service.growth.event;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * The media failed: type 1 join, 2 connection lost, 4 authorisation, 6 platform switch; with the
 * engine's error code or a message for the user.
 */
public class OnMediaFailEvent extends BaseEvent {
    public final int type;
    public final int errorCode;
    public final String message;

    public OnMediaFailEvent(int type, int errorCode) {
        this.type = type;
        this.errorCode = errorCode;
        this.message = null;
    }

    public OnMediaFailEvent(int type, String message) {
        this.type = type;
        this.errorCode = 0;
        this.message = message;
    }
}
