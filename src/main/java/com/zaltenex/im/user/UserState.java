package com.zaltenex.im.user;

/** Whether a chat user is connected. */
public enum UserState {
    ONLINE, OFFLINE
}
