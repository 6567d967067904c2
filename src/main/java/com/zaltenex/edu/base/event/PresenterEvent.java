package com.zaltenex.edu.base.event;

/** An event addressed to every presenter. */
public class PresenterEvent extends BaseEvent {
}
