/*
 * Holds the assistant service state plus ready, enabled and previewing flags, and each setter
 * returns true only when its value changed. The getters gate the stored flags: isReady needs the
 * state to be SUCCESS, and isEnabled and isPreviewing also need ready. Stored flags therefore
 * reappear unchanged once both conditions hold again.
 */
package com.zaltenex.edu.module.assistant.model;

import com.zaltenex.im.ServiceState;

public class AssistantState {
    private ServiceState state = null;
    private boolean ready = false;
    /**
     * Defaults to true, so isEnabled reports true as soon as the state is SUCCESS and ready is
     * set.
     */
    private boolean enabled = true;
    private boolean previewing = false;

    public ServiceState getState() {
        return state;
    }

    public boolean setState(ServiceState state) {
        if (this.state != state) {
            this.state = state;
            return true;
        }
        return false;
    }

    public boolean isReady() {
        if (state != ServiceState.SUCCESS) return false;
        return ready;
    }

    public boolean setReady(boolean ready) {
        if (this.ready != ready) {
            this.ready = ready;
            return true;
        }
        return false;
    }

    public boolean setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            return true;
        }
        return false;
    }

    public boolean isEnabled() {
        if (state != ServiceState.SUCCESS) return false;
        if (!ready) return false;
        return enabled;
    }

    public boolean isPreviewing() {
        if (state != ServiceState.SUCCESS) return false;
        if (!ready) return false;
        return previewing;
    }

    public boolean setPreviewing(boolean previewing) {
        if (this.previewing != previewing) {
            this.previewing = previewing;
            return true;
        }
        return false;
    }
}
