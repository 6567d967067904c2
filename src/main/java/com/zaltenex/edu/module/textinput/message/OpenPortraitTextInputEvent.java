/*
 * Request to open the portrait text input for a page, prefilled with the given text; the text
 * input presenter either shows it or refuses when chat is disabled on the discussion page.
 */
package com.zaltenex.edu.module.textinput.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;

public class OpenPortraitTextInputEvent extends BaseEvent {
    private PortraitPage page;
    private String text;

    public OpenPortraitTextInputEvent(PortraitPage page, String text) {
        this.page = page;
        this.text = text;
    }

    public PortraitPage getPage() {
        return page;
    }

    public String getText() {
        return text;
    }
}
