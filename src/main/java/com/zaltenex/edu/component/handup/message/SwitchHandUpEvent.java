package com.zaltenex.edu.component.handup.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Raises the hand when it is down, lowers it when it is up. */
public class SwitchHandUpEvent extends BaseEvent {
}
