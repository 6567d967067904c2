/*
 * An event that carries the id of the app the suite is now using.
 */
package com.zaltenex.edu.app.common.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OnAppUsingEvent extends BaseEvent {
    private int appId;

    public OnAppUsingEvent(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }
}
