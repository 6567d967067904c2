package com.zaltenex.edu.module.controlbar.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Shows the portrait control bar if hidden, hides it if shown. */
public class SwitchControlBarVisibleEvent extends BaseEvent {
}
