/*
 * Event payload holding one public, mutable flag telling whether a user is banned.
 */
package com.zaltenex.edu.service.growth.event;

public class OnUserBannedEvent {

    public boolean banned;

    public OnUserBannedEvent(boolean banned) {
        this.banned = banned;
    }
}
