package com.zaltenex.edu.module.share.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** The user wants to share the class. */
public class ShowShareEvent extends BaseEvent {
}
