/*
 * Event whose stop flag, fixed at construction, tells receivers whether to stop the video.
 */
package com.zaltenex.edu.app.camera.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * Logic:停止视频
 */

public class StopVideoEvent extends BaseEvent {
    public boolean stop;

    public StopVideoEvent(boolean stop) {
        this.stop = stop;
    }
}
