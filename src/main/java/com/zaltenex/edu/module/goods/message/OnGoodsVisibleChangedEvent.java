package com.zaltenex.edu.module.goods.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Whether the class has goods on offer now. */
public class OnGoodsVisibleChangedEvent extends BaseEvent {

    private final boolean visible;

    public OnGoodsVisibleChangedEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
