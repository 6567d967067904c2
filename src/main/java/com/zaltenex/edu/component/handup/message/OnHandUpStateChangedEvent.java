/*
 * Carries the student's new hand state, None, Disable, Down or Up, to bus listeners.
 */
package com.zaltenex.edu.component.handup.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.handup.model.HandUpState;

/** The student's hand state changed. */
public class OnHandUpStateChangedEvent extends BaseEvent {

    private HandUpState handUpState;

    public OnHandUpStateChangedEvent(HandUpState handUpState) {
        this.handUpState = handUpState;
    }

    public HandUpState getHandUpState() {
        return handUpState;
    }
}
