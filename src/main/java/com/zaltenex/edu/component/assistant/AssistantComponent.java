/*
 * Keeps the consultation state and the assistant list in step with IM callbacks, and posts
 * OnAssistantStateChangeEvent when either moves. onInit gets the IM MessageService and registers
 * one listener, kept in imListener so onUninit removes that same instance. A service-state change
 * updates the state; on SUCCESS it also loads the assistants and marks the state ready. An
 * assistant-state map is applied to the list. Both paths end in update, which recomputes
 * previewing and posts at most once per callback, always carrying the same AssistantState object
 * that getState returns.
 */
package com.zaltenex.edu.component.assistant;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.assistant.message.OnAssistantStateChangeEvent;
import com.zaltenex.edu.module.assistant.model.AssistantList;
import com.zaltenex.edu.module.assistant.model.AssistantState;
import com.zaltenex.im.IMListener;
import com.zaltenex.im.IMListenerImpl;
import com.zaltenex.im.MessageService;
import com.zaltenex.im.ServiceState;
import com.zaltenex.im.user.User;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Consultation with the class's assistants over IM: once logged in it holds the assistant list,
 * and consultation shows while an assistant is on duty. Each change posts the state.
 */
public class AssistantComponent extends BaseComponent {

    private final AssistantState state = new AssistantState();
    private final AssistantList assistantList = new AssistantList();
    private MessageService messageService;
    private IMListener imListener;

    @Override
    public ComponentType getType() {
        return ComponentType.Assistant;
    }

    @Override
    protected void onInit() {
        messageService = getService(ServiceType.IM);
        messageService.addListener(imListener = new IMListenerImpl() {
            @Override
            public void onServiceStateChange(ServiceState serviceState) {
                boolean changed = state.setState(serviceState);
                if (serviceState == ServiceState.SUCCESS) {
                    // The list is loaded only once login reaches SUCCESS, so before that
                    // getAssistants gives whatever the list held earlier.
                    assistantList.setUsers(messageService.getAssistants());
                    changed |= state.setReady(true);
                }
                update(changed);
            }

            @Override
            public void onAssistantStatesChange(Map<Long, Integer> states) {
                update(assistantList.applyUserStates(states));
            }
        });
    }

    @Override
    protected void onUninit() {
        messageService.removeListener(imListener);
    }

    public AssistantState getState() {
        return state;
    }

    /** The class's assistants, those off duty too. */
    public List<User> getAssistants() {
        return assistantList.getUsers();
    }

    /**
     * Previewing is true when at least one user in the list reports isAssistant. An empty list
     * gives false.
     */
    private void update(boolean changed) {
        boolean onDuty = false;
        for (User user : assistantList.getUsers()) {
            onDuty |= user.isAssistant();
        }
        // The non-short-circuit | makes setPreviewing run even when changed is already true. The
        // event is posted if either the caller's flag or the previewing change is true.
        if (state.setPreviewing(onDuty) | changed) {
            EventBus.getDefault().post(new OnAssistantStateChangeEvent(state));
        }
    }
}
