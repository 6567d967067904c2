package com.zaltenex.edu.component.courseware.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** The user asks to download the lesson's courseware. */
public class DownloadCoursewareEvent extends BaseEvent {
}
