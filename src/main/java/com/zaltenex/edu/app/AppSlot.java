package com.zaltenex.edu.app;

/** Where an app shows: on the main stage, or small beside it. */
public enum AppSlot {
    Main, Small
}
