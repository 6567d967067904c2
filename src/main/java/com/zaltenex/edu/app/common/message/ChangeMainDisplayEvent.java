/*
 * An event that carries the app type to switch the main display to.
 */
package com.zaltenex.edu.app.common.message;

import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.base.event.BaseEvent;

public class ChangeMainDisplayEvent extends BaseEvent {
    private AppType type;

    public ChangeMainDisplayEvent(AppType type) {
        this.type = type;
    }

    public AppType getType() {
        return type;
    }
}
