package com.zaltenex.edu.component.chat;

import com.zaltenex.im.message.Message;

import java.util.List;

/** What the room chat tells its pages: new messages, a message's send status, a recall. */
public interface RoomChatListener {
    void onNewMessages(List<Message> messages);

    void onMessageStatusChange(Message message);

    void onMessageRecallChange(Message message);
}
