package com.zaltenex.im;

/** Stand-in for the maker's IM SDK: the room chat's settings as the IM server gives them. */
public class RoomChatSetting {
    private final boolean chatDisabled;

    RoomChatSetting(boolean chatDisabled) {
        this.chatDisabled = chatDisabled;
    }

    public boolean isChatDisabled() {
        return chatDisabled;
    }
}
