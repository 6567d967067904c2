package com.zaltenex.ghost.model;

/** A step of the host activity's life that its views follow. */
public enum ActivityEvent {
    RESUME, STOP
}
