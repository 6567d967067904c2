/*
 * Event asking for the camera to be opened when the flag is true, or closed when it is false.
 */
package com.zaltenex.edu.module.camcontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class SetCameraOpenEvent extends BaseEvent {
    private boolean open;

    public SetCameraOpenEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
