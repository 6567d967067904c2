/*
 * Asks for the thumbnail list to be shown or hidden, with or without animation. The presenter's
 * onEventMainThread forwards both flags to the view.
 */
package com.zaltenex.edu.module.whiteboardthumb.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * 设置小节列表显示事件
 */
public class SetWhiteboardThumbVisibleEvent extends BaseEvent {
    private boolean visible;
    private boolean animated;

    public SetWhiteboardThumbVisibleEvent(boolean visible, boolean animated) {
        this.visible = visible;
        this.animated = animated;
    }

    public boolean getAnimated() {
        return animated;
    }

    public boolean getVisible() {
        return visible;
    }
}
