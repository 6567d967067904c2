/*
 * Event carrying a requested ScreenOrientation; ActionBarView posts it with Portrait from the
 * portrait button and from the consultation dialog's confirm button.
 */
package com.zaltenex.edu.component.viewstate.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.ghost.model.ScreenOrientation;

public class ChangeScreenOrientationEvent extends BaseEvent {
    ScreenOrientation orientation;

    public ChangeScreenOrientationEvent(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }
}
