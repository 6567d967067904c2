/*
 * Carries one SignalLevel as a BaseEvent, which SignalPresenter receives and passes to its
 * attached view.
 */
package com.zaltenex.edu.module.signal.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.module.signal.model.SignalLevel;

/**
 * Message：网络信号强度变化事件
 */
public class OnSignalLevelChangedEvent extends BaseEvent {

    SignalLevel signalLevel;

    public OnSignalLevelChangedEvent(SignalLevel signalLevel) {
        this.signalLevel = signalLevel;
    }

    public SignalLevel getSignalLevel() {
        return signalLevel;
    }

}
