/*
 * Event carrying a requested PortraitPage; ActionBarView posts it with Consultation just before
 * requesting portrait orientation.
 */
package com.zaltenex.edu.component.viewstate.message;

import com.zaltenex.edu.base.event.BaseEvent;
import com.zaltenex.edu.component.viewstate.model.PortraitPage;

public class ChangePortraitPageEvent extends BaseEvent {
    private PortraitPage page;

    public ChangePortraitPageEvent(PortraitPage page) {
        this.page = page;
    }

    public PortraitPage getPage() {
        return page;
    }
}
