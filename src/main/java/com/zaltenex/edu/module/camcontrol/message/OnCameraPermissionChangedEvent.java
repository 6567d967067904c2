/*
 * Event reporting whether camera permission is now granted; the camera presenter shows the
 * open-camera prompt on true and hides it on false.
 */
package com.zaltenex.edu.module.camcontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OnCameraPermissionChangedEvent extends BaseEvent {
    private boolean granted = false;

    public OnCameraPermissionChangedEvent(boolean granted) {
        this.granted = granted;
    }

    public boolean isGranted() {
        return granted;
    }
}
