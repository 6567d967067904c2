/*
 * Carries the QualityLevel whose radio button was checked in the toolbar, sent over EventBus as a
 * request to switch video quality.
 */
package com.zaltenex.edu.module.videoquality.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.videoquality.model.QualityLevel;

public class ChangeVideoQualityEvent extends BaseEvent {

    private QualityLevel level;

    public ChangeVideoQualityEvent(QualityLevel level) {
        this.level = level;
    }

    public QualityLevel getLevel() {
        return level;
    }
}
