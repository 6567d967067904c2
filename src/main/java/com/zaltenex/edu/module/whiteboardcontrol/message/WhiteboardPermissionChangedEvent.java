/*
 * Event carrying a user id and a numeric whiteboard permission, both fixed at construction and
 * exposed read-only.
 */
package com.zaltenex.edu.module.whiteboardcontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class WhiteboardPermissionChangedEvent extends BaseEvent {
    private long userId;
    private long permission;
    public WhiteboardPermissionChangedEvent(long userId, long permission) {
        this.userId = userId;
        this.permission = permission;
    }

    public long getPermission() {
        return permission;
    }

    public long getUserId() {
        return userId;
    }
}
