package com.zaltenex.im;

import com.zaltenex.im.message.Message;

import java.util.List;
import java.util.Map;

/** Stand-in for the maker's IM SDK: what the IM server tells a client. */
public interface IMListener {
    void onServiceStateChange(ServiceState state);

    /** Others' messages in the room chat. */
    void onRoomMessages(List<Message> messages);

    /** The server's answer to a message of mine: its request number, id and status. */
    void onMessageStatusChange(Message message);

    void onMessageRecall(Message message);

    /** An assistant's messages to me. */
    void onPrivateMessages(List<Message> messages);

    /** Assistants on or off duty (above zero: on). */
    void onAssistantStatesChange(Map<Long, Integer> states);
}
