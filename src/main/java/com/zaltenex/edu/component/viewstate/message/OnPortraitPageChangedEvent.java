/*
 * Event holding a PortraitPage, set once by the constructor and read back through getPage.
 */
package com.zaltenex.edu.component.viewstate.message;

import com.zaltenex.edu.component.viewstate.model.PortraitPage;

public class OnPortraitPageChangedEvent {
    private PortraitPage page;

    public OnPortraitPageChangedEvent(PortraitPage page) {
        this.page = page;
    }

    public PortraitPage getPage() {
        return page;
    }
}
