/*
 * Holds whether danmaku is shown, updated from ChangeDanmakuEnableEvent while the component is
 * registered on the EventBus between onInit and onUninit.
 */
package com.zaltenex.edu.component.setting;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.module.danmaku.message.ChangeDanmakuEnableEvent;

import de.greenrobot.event.EventBus;

/** The student's settings of the class: whether the danmaku shows (on until turned off). */
public class SettingComponent extends BaseComponent {

    /**
     * Danmaku starts on; events posted outside init and uninit are not received.
     */
    private boolean danmakuState = true;

    @Override
    protected void onInit() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUninit() {
        EventBus.getDefault().unregister(this);
    }

    public boolean getDanmakuState() {
        return danmakuState;
    }

    /**
     * Plain onEvent runs on the posting thread, not the main thread.
     */
    public void onEvent(ChangeDanmakuEnableEvent event) {
        danmakuState = event.isEnable();
    }

    @Override
    public ComponentType getType() {
        return ComponentType.Setting;
    }
}
