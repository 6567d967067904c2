/*
 * Implements each IMListener callback with an empty body, ignoring every event.
 */
package com.zaltenex.im;

import com.zaltenex.im.message.Message;

import java.util.List;
import java.util.Map;

/** Stand-in for the maker's IM SDK: a listener that ignores every callback. */
public class IMListenerImpl implements IMListener {
    @Override
    public void onServiceStateChange(ServiceState state) {
    }

    @Override
    public void onRoomMessages(List<Message> messages) {
    }

    @Override
    public void onMessageStatusChange(Message message) {
    }

    @Override
    public void onMessageRecall(Message message) {
    }

    @Override
    public void onPrivateMessages(List<Message> messages) {
    }

    @Override
    public void onAssistantStatesChange(Map<Long, Integer> states) {
    }
}
