/*
 * Relays the class room chat between the IM MessageService and registered RoomChatListeners.
 * onInit registers an IM listener that fans room messages, status changes and recalls out to every
 * listener. It also joins the EventBus for ReSendMessageEvent. sendMessage hands my text to the
 * service and shows the returned message at once. A resend asks the service to send again and
 * re-reports the message's status. onUninit undoes all three registrations.
 */
package com.zaltenex.edu.component.chat;

import com.zaltenex.edu.base.component.BaseComponent;
import com.zaltenex.edu.base.component.ComponentType;
import com.zaltenex.edu.base.service.ServiceType;
import com.zaltenex.edu.component.message.message.ReSendMessageEvent;
import com.zaltenex.im.IMListener;
import com.zaltenex.im.IMListenerImpl;
import com.zaltenex.im.MessageService;
import com.zaltenex.im.message.Message;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The class's room chat over IM: others' messages, my messages as they are sent and answered, and
 * recalls, passed on to its listeners; a failed message is sent again when asked.
 */
public class RoomChatComponent extends BaseComponent {

    /**
     * A copy-on-write list lets a listener add or remove listeners during a callback without
     * breaking the loop. Each loop walks a snapshot.
     */
    private final List<RoomChatListener> listeners = new CopyOnWriteArrayList<>();
    private MessageService messageService;
    private IMListener imListener;

    @Override
    public ComponentType getType() {
        return ComponentType.Chat;
    }

    @Override
    protected void onInit() {
        messageService = getService(ServiceType.IM);
        messageService.addListener(imListener = new IMListenerImpl() {
            @Override
            public void onRoomMessages(List<Message> messages) {
                for (RoomChatListener listener : listeners) {
                    listener.onNewMessages(messages);
                }
            }

            @Override
            public void onMessageStatusChange(Message message) {
                notifyStatus(message);
            }

            @Override
            public void onMessageRecall(Message message) {
                for (RoomChatListener listener : listeners) {
                    listener.onMessageRecallChange(message);
                }
            }
        });
        // Registration is what delivers ReSendMessageEvent to onEventMainThread below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onUninit() {
        EventBus.getDefault().unregister(this);
        messageService.removeListener(imListener);
        // Clearing drops page references, so a later init starts with no listeners until pages add
        // themselves again.
        listeners.clear();
    }

    public void addListener(RoomChatListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RoomChatListener listener) {
        listeners.remove(listener);
    }

    /** Sends a text; false when there is nothing to send. My message joins the chat as sending. */
    public boolean sendMessage(String text) {
        // Null, empty or whitespace-only text such as "  " is not sent.
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        // The service's returned message is wrapped as a one-item list so pages add it through the
        // same onNewMessages path as incoming messages.
        List<Message> mine = Collections.singletonList(messageService.sendRoomMessage(text));
        for (RoomChatListener listener : listeners) {
            listener.onNewMessages(mine);
        }
        return true;
    }

    public void onEventMainThread(ReSendMessageEvent event) {
        Message message = event.getCheckEvent().getMessage();
        messageService.resendMessage(message);
        // Listeners get the message with whatever status it holds once resendMessage returns.
        notifyStatus(message);
    }

    private void notifyStatus(Message message) {
        for (RoomChatListener listener : listeners) {
            listener.onMessageStatusChange(message);
        }
    }
}
