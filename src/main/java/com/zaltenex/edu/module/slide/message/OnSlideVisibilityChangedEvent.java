/*
 * Message posted on the event bus after the side panel slides in or out, carrying its new
 * visibility and an animation flag.
 */
package com.zaltenex.edu.module.slide.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OnSlideVisibilityChangedEvent extends BaseEvent {
    private boolean visible;
    private boolean animated;

    public OnSlideVisibilityChangedEvent(boolean visible, boolean animated) {
        this.visible = visible;
        this.animated = animated;
    }

    public boolean isAnimated() {
        return animated;
    }

    public boolean isVisible() {
        return visible;
    }
}
