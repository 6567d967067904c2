/*
 * Event carrying a show flag set by the constructor; created stays false unless a receiver assigns
 * it.
 */
package com.zaltenex.edu.app.camera.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * Logic:摄像头预览创建完成消息
 */
public class OnCameraPreviewCreateEvent extends BaseEvent {
    public boolean show;// 是否显示
    public boolean created;// 是否创建

    public OnCameraPreviewCreateEvent(boolean show) {
        this.show = show;
    }
}
