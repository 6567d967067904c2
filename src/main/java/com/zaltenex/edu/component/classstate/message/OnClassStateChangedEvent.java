/*
 * Carries the new class state on the bus. ClassStateComponent forwards it to onClassStateChanged
 * only when it differs from the last one.
 */
package com.zaltenex.edu.component.classstate.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;

public class OnClassStateChangedEvent extends BaseEvent {
    private final ClassState classState;

    public OnClassStateChangedEvent(ClassState classState) {
        this.classState = classState;
    }

    public ClassState getClassState() {
        return classState;
    }
}
