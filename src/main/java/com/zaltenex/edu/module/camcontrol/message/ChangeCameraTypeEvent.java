/*
 * Event carrying the camera type to switch to; getCameraType returns the value given to the
 * constructor unchanged.
 */
package com.zaltenex.edu.module.camcontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.camera.model.CameraType;

public class ChangeCameraTypeEvent extends BaseEvent {
    CameraType cameraType;

    public ChangeCameraTypeEvent(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public CameraType getCameraType() {
        return cameraType;
    }
}
