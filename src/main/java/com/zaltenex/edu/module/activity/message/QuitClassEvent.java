package com.zaltenex.edu.module.activity.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Leave the class now. */
public class QuitClassEvent extends BaseEvent {
}
