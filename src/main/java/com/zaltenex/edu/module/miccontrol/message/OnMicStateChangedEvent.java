/*
 * Event carrying a MicState value that is fixed at construction and read back through getMicState.
 * Nothing here interprets the state.
 */
package com.zaltenex.edu.module.miccontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.mic.model.MicState;

public class OnMicStateChangedEvent extends BaseEvent {

    private MicState micState;

    public OnMicStateChangedEvent(MicState micState) {
        this.micState = micState;
    }

    public MicState getMicState() {
        return micState;
    }
}
