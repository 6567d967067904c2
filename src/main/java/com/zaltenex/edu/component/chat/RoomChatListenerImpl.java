/*
 * Gives every RoomChatListener callback an empty body, so a page can override only the callbacks
 * it needs.
 */
package com.zaltenex.edu.component.chat;

import com.zaltenex.im.message.Message;

import java.util.List;

/** A room chat listener that ignores every callback. */
public class RoomChatListenerImpl implements RoomChatListener {
    @Override
    public void onNewMessages(List<Message> messages) {
    }

    @Override
    public void onMessageStatusChange(Message message) {
    }

    @Override
    public void onMessageRecallChange(Message message) {
    }
}
