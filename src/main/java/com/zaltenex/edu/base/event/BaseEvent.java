package com.zaltenex.edu.base.event;

/** What the live class posts on the event bus. */
public class BaseEvent {
}
