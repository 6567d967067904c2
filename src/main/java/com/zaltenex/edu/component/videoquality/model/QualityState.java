package com.zaltenex.edu.component.videoquality.model;

/** What happened to the quality level. */
public enum QualityState {
    changed
}
