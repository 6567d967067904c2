/*
 * Carries the visibility the thumbnail list has once a slide ends, as a fixed flag posted on the
 * event bus through the presenter's notifyThumbVisible.
 */
package com.zaltenex.edu.module.whiteboardthumb.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * 小节列表显示状态事件
 */
public class OnWhiteboardThumbVisibleEvent extends BaseEvent {
    private boolean visible;

    public OnWhiteboardThumbVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
