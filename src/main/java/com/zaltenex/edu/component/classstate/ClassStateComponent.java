package com.zaltenex.edu.component.classstate;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.component.classstate.message.OnClassStateChangedEvent;
import com.zaltenex.edu.component.classstate.model.ClassState;

import de.greenrobot.event.EventBus;

/**
 * A component that follows the class state: it listens on the bus from onInit to onUninit and
 * hears each change of state (null until the first).
 */
public abstract class ClassStateComponent extends BaseComponent {

    private ClassState classState;

    @Override
    protected void onInit() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUninit() {
        EventBus.getDefault().unregister(this);
    }

    public ClassState getClassState() {
        return classState;
    }

    public void onEventMainThread(OnClassStateChangedEvent event) {
        if (event.getClassState() != classState) {
            classState = event.getClassState();
            onClassStateChanged(classState);
        }
    }

    protected void onClassStateChanged(ClassState state) {
    }
}
