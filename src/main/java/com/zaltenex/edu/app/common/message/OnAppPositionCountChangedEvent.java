/*
 * An event that carries a new app position count, with a public needsRefresh flag that starts
 * false.
 */
package com.zaltenex.edu.app.common.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OnAppPositionCountChangedEvent extends BaseEvent {
    private int count;
    /**
     * Public and mutable so that a poster or handler can set it after construction.
     */
    public boolean needsRefresh = false;

    public OnAppPositionCountChangedEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
