/*
 * Event carrying a requested control bar visibility; ControlBarPresenter passes getVisible to its
 * view's setVisible.
 */
package com.zaltenex.edu.module.controlbar.message;

import com.zaltenex.edu.base.event.BaseEvent;

/**
 * 控制按钮栏显隐
 */
public class SetControlBarVisibleEvent extends BaseEvent {

    private boolean visible;

    public SetControlBarVisibleEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

}
