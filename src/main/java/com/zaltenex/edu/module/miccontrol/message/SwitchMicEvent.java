package com.zaltenex.edu.module.miccontrol.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Opens the mic when it is closed, closes it when it is open. */
public class SwitchMicEvent extends BaseEvent {
}
