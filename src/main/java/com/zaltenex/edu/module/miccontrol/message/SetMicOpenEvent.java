/*
 * Event asking for microphone transmission to be set to the carried flag. MicControlView posts it
 * with true when its countdown finishes.
 */
package com.zaltenex.edu.module.miccontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * Description: 请求麦克风传音状态改为{@link #micOpen}
 */
public class SetMicOpenEvent extends BaseEvent {

    private boolean micOpen;

    public SetMicOpenEvent(boolean micOpen) {
        this.micOpen = micOpen;
    }

    public boolean getMicOpen() {
        return micOpen;
    }
}
