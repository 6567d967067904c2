/*
 * Holds a PaintingState for delivery as an event; unlike its sibling events it does not extend
 * BaseEvent.
 */
package com.zaltenex.edu.module.whiteboardcontrol.message;

import com.zaltenex.edu.component.whiteboard.model.PaintingState;

public class UpdatePaintingStateEvent {
    PaintingState state;

    public UpdatePaintingStateEvent(PaintingState state) {
        this.state = state;
    }

    public PaintingState getState() {
        return state;
    }
}
