/*
 * Event that reports whether microphone permission is granted. MicControlPresenter shows the
 * countdown when the flag is true and hides it when false.
 */
package com.zaltenex.edu.module.miccontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OnMicPermissionChangedEvent extends BaseEvent {

    private boolean permissionGranted;

    public OnMicPermissionChangedEvent(boolean permissionGranted) {
        this.permissionGranted = permissionGranted;
    }

    public boolean getPermissionGranted() {
        return permissionGranted;
    }
}
