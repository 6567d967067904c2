package com.zaltenex.im;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's IM server (not rebuilt): the users logged in and whether the teacher has
 * disabled the room chat. The teacher's side is played by calls on this class.
 */
public final class IMServer {

    private static final List<MessageService> CLIENTS = new ArrayList<>();
    private static boolean chatDisabled;

    private IMServer() {
    }

    public static synchronized void setChatDisabled(boolean disabled) {
        chatDisabled = disabled;
    }

    public static synchronized void reset() {
        CLIENTS.clear();
        chatDisabled = false;
    }

    static synchronized void login(MessageService client) {
        if (!CLIENTS.contains(client)) {
            CLIENTS.add(client);
        }
    }

    static synchronized void logout(MessageService client) {
        CLIENTS.remove(client);
    }

    static synchronized boolean isChatDisabled() {
        return chatDisabled;
    }
}
