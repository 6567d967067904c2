/*
 * Request to show or hide the side panel; the reopen control posts it with both flags true, and
 * the panel presenter acts on it only in landscape.
 */
package com.zaltenex.edu.module.slide.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class SetSlideVisibilityEvent extends BaseEvent {
    private boolean visible;
    private boolean animated;

    public SetSlideVisibilityEvent(boolean visible, boolean animated) {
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
