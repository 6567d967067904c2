/*
 * Event holding a ScreenOrientation set by the constructor; the field is package-private, so
 * classes in this package can also read or replace it directly.
 */
package com.zaltenex.edu.component.viewstate.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.ghost.model.ScreenOrientation;

public class OnScreenOrientationChangedEvent extends BaseEvent {
    ScreenOrientation orientation;

    public OnScreenOrientationChangedEvent(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }
}
