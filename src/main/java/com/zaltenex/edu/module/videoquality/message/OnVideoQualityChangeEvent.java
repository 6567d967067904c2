/*
 * Holds a QualityLevel and a QualityState, both fixed by the constructor and exposed only through
 * getters; unlike ChangeVideoQualityEvent it pairs a state with the level.
 */
package com.zaltenex.edu.module.videoquality.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;
import com.zaltenex.edu.component.videoquality.model.QualityState;

public class OnVideoQualityChangeEvent extends BaseEvent {

    private QualityLevel level;
    private QualityState state;

    public OnVideoQualityChangeEvent(QualityLevel level, QualityState state) {
        this.level = level;
        this.state = state;
    }

    public QualityLevel getLevel() {
        return level;
    }

    public QualityState getState() {
        return state;
    }

}
