package com.zaltenex.edu.component.mic.model;

/** The student's mic: open, closed while speaking is allowed, or disabled by the teacher. */
public enum MicState {
    Open, Close, Disable
}
