/*
 * Carries one immutable flag set at construction: true to show the portrait toolbar, false to hide
 * it.
 */
package com.zaltenex.edu.module.toolbar.view.event;

import com.zaltenex.edu.base.event.BaseEvent;

/** The portrait toolbar shows or hides. */
public class ShowToolbarEvent extends BaseEvent {
    private final boolean show;

    public ShowToolbarEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
