package com.zaltenex.edu.module.setting.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Asks for the settings popup. */
public class ShowSettingEvent extends BaseEvent {
}
