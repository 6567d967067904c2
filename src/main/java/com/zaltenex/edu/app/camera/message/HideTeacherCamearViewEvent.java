package com.zaltenex.edu.app.camera.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Asks the teacher's camera app to close. */
public class HideTeacherCamearViewEvent extends BaseEvent {
}
