package com.zaltenex.edu.module.danmaku.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** The student turns the danmaku on or off. */
public class ChangeDanmakuEnableEvent extends BaseEvent {
    private final boolean enable;

    public ChangeDanmakuEnableEvent(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
