package com.zaltenex.edu.module.consultation.message;

import com.zaltenex.edu.base.event.BaseEvent;

/** An assistant's message has come that I am not looking at. */
public class OnConsultationUnreadEvent extends BaseEvent {
}
