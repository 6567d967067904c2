package com.zaltenex.edu.app.camera.message;

import com.zaltenex.edu.base.event.BaseEvent;

import java.util.Map;

/** The volumes (0-100) the media heard, by user uid. */
public class OnUserAudioVolumeEvent extends BaseEvent {
    private final Map<Long, Integer> users;

    public OnUserAudioVolumeEvent(Map<Long, Integer> users) {
        this.users = users;
    }

    public Map<Long, Integer> getUsers() {
        return users;
    }
}
