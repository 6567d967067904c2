package com.zaltenex.edu.module.camcontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** The user agreed to open the camera: show my preview. */
public class ShowPreviewEvent extends BaseEvent {
}
