package com.zaltenex.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zaltenex.im.content.TextContent;
import com.zaltenex.im.message.Message;
import com.zaltenex.im.message.MessageStatus;
import com.zaltenex.im.message.MessageType;
import com.zaltenex.im.user.RoleType;
import com.zaltenex.im.user.User;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's IM SDK (a client of a chat server, not rebuilt): logs the user in to
 * {@link IMServer} with their token and reports the connection state to its listeners on the main
 * thread; the room chat's settings come from the server. It sends my messages to the room chat or to
 * an assistant and reports their status, others' messages, the assistants' answers and the class's
 * assistants as the server tells them.
 */
public class MessageService {

    private static final AtomicLong REQUESTS = new AtomicLong();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<IMListener> listeners = new CopyOnWriteArraySet<>();
    private final IMLog log;

    long uid;

    public MessageService(Context context, int orgId, String appId, String imAppKey, RoleType role,
                          String path, IMLog log) {
        this.log = log;
    }

    public void addListener(IMListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IMListener listener) {
        listeners.remove(listener);
    }

    /** Logs in; a token is required. */
    public void login(long uid, String token, int grade, int type) {
        this.uid = uid;
        final boolean accepted = token != null && !token.isEmpty();
        if (accepted) {
            IMServer.login(this);
        }
        log.i("IM", "login " + uid + (accepted ? " accepted" : " refused"));
        post(l -> l.onServiceStateChange(accepted ? ServiceState.SUCCESS : ServiceState.FAILED));
    }

    public void logout() {
        IMServer.logout(this);
    }

    public void destroy() {
        listeners.clear();
    }

    public RoomChatSetting getRoomChatSetting() {
        return new RoomChatSetting(IMServer.isChatDisabled());
    }

    /** Sends a text to the room chat: my message, sending until the server answers. */
    public Message sendRoomMessage(String text) {
        return send(MessageType.ROOM, 0, text);
    }

    /** Sends a text to an assistant of the class: my message, sending until the server answers. */
    public Message sendPrivateMessage(long toUid, String text) {
        return send(MessageType.P2P, toUid, text);
    }

    private Message send(MessageType type, long toUid, String text) {
        Message message = new Message();
        message.setReqSeq(REQUESTS.incrementAndGet());
        message.setType(type);
        message.setToUid(toUid);
        message.setSendTime(System.currentTimeMillis());
        message.getSender().setUid(uid);
        message.getSender().setRoleType(RoleType.STUDENT);
        message.setContent(new TextContent(text));
        resendMessage(message);
        return message;
    }

    public void resendMessage(Message message) {
        message.setStatus(MessageStatus.SENDING);
        if (message.getType() == MessageType.P2P) {
            IMServer.ask(this, message.getReqSeq(), message.getToUid(), String.valueOf(message.getTextContent()));
        } else {
            IMServer.send(this, message.getReqSeq(), String.valueOf(message.getTextContent()));
        }
    }

    public List<User> getAssistants() {
        return IMServer.assistants();
    }

    void post(Consumer<IMListener> call) {
        main.post(() -> {
            for (IMListener listener : listeners) {
                call.accept(listener);
            }
        });
    }
}
