package com.zaltenex.edu.component.camera.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** The teacher granted or withdrew a permission of the student (6: speaking, 7: camera). */
public class OnClassPermissionChangedEvent extends BaseEvent {
    public final int permissionType;
    public final boolean granted;

    public OnClassPermissionChangedEvent(int permissionType, boolean granted) {
        this.permissionType = permissionType;
        this.granted = granted;
    }
}
