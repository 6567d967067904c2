/*
 * Event carrying the AppSlot that the whiteboard changed to, fixed at construction and exposed
 * read-only.
 */
package com.zaltenex.edu.module.whiteboardcontrol.message;

import com.zaltenex.edu.app.AppSlot;
import com.zaltenex.edu.base.event.BaseEvent;

public class OnWhiteboardAppSlotChangedEvent extends BaseEvent {

    private AppSlot slot;

    public OnWhiteboardAppSlotChangedEvent(AppSlot slot) {
        this.slot = slot;
    }

    public AppSlot getSlot() {
        return slot;
    }
}
