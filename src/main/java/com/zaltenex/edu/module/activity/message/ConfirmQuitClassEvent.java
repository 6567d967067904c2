package com.zaltenex.edu.module.activity.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** The user wants to leave the class: ask first. */
public class ConfirmQuitClassEvent extends BaseEvent {
}
