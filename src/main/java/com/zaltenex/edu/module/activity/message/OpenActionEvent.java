/*
 * Carries an action string as a public field on a BaseEvent.
 */
package com.zaltenex.edu.module.activity.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OpenActionEvent extends BaseEvent {
    public String action;

    public OpenActionEvent(String action) {
        this.action = action;
    }

}
