/*
 * An event that carries an app type and whether that app's view is visible; unlike the other
 * events here, it does not extend BaseEvent.
 */
package com.zaltenex.edu.app.common.message;

import com.zaltenex.edu.app.AppType;

public class OnAppViewVisibilityChangedEvent {
    private AppType appType;
    private boolean visible;

    public OnAppViewVisibilityChangedEvent(AppType appType, boolean visible) {
        this.appType = appType;
        this.visible = visible;
    }

    public AppType getAppType() {
        return appType;
    }

    public boolean isVisible() {
        return visible;
    }
}
