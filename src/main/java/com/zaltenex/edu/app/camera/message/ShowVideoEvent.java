/*
 * Event whose single show flag, fixed at construction, tells receivers whether the video should be
 * visible.
 */
package com.zaltenex.edu.app.camera.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * Logic:控制视频是否显示
 */
public class ShowVideoEvent extends BaseEvent {
    public boolean show;

    public ShowVideoEvent(boolean show) {
        this.show = show;
    }
}
