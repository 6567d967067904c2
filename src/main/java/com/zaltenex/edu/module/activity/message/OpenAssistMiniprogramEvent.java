/*
 * Carries an AssistData value, exposed as a public field, inside a BaseEvent for posting to
 * receivers.
 */
package com.zaltenex.edu.module.activity.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.module.assist.AssistData;

public class OpenAssistMiniprogramEvent extends BaseEvent {
    public AssistData assistData;

    public OpenAssistMiniprogramEvent(AssistData assistData) {
        this.assistData = assistData;
    }

}
