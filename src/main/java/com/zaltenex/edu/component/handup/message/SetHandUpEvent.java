/*
 * Event requesting an explicit hand state: true raises the hand, false lowers it, unlike the
 * toggle event.
 */
package com.zaltenex.edu.component.handup.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * 设置举手 事件
 */
public class SetHandUpEvent extends BaseEvent {
    private boolean handUp;

    public SetHandUpEvent(boolean handUp) {
        this.handUp = handUp;
    }

    public boolean getHandUp() {
        return handUp;
    }
}
