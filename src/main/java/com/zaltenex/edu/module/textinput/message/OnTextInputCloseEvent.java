/*
 * Event posted when the portrait text input closes, carrying the page it served, how it closed and
 * the text left in the field.
 */
package com.zaltenex.edu.module.textinput.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;

public class OnTextInputCloseEvent extends BaseEvent {
    /**
     * Confirm comes from sending non-empty text; Cancel comes from tapping the top area or from
     * the back key.
     */
    public enum Reason {
        Confirm,
        Cancel,
    }
    private Reason reason;
    private String text;
    private PortraitPage page;

    public OnTextInputCloseEvent(PortraitPage page, Reason reason, String text) {
        this.page = page;
        this.reason = reason;
        this.text = text;
    }

    public Reason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }

    public PortraitPage getPage() {
        return page;
    }
}
