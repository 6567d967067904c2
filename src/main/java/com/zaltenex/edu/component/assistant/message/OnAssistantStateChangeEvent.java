package com.zaltenex.edu.component.assistant.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.module.assistant.model.AssistantState;

/** The consultation with the class's assistants changed: its state now. */
public class OnAssistantStateChangeEvent extends BaseEvent {
    private final AssistantState state;

    public OnAssistantStateChangeEvent(AssistantState state) {
        this.state = state;
    }

    public AssistantState getState() {
        return state;
    }
}
