package com.zaltenex.edu.component.videoquality.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** Opens the quality picker of the portrait toolbar. */
public class ShowPortraitVideoQualityEvent extends BaseEvent {
}
