/*
 * Event carrying the new visibility of the courseware download option; the flag is set once at
 * construction and read back through getDownloadVisible.
 */
package com.zaltenex.edu.component.courseware.message;

import com.zaltenex.edu.base.event.BaseEvent;

public class OnCoursewareDownloadVisibleChangedEvent extends BaseEvent {

    boolean downloadVisible;

    public OnCoursewareDownloadVisibleChangedEvent(boolean downloadVisible) {
        this.downloadVisible = downloadVisible;
    }

    public boolean getDownloadVisible() {
        return downloadVisible;
    }
}
