package com.zaltenex.im;

import com.zaltenex.im.message.MessageFactory;
import com.zaltenex.im.message.MessageStatus;
import com.zaltenex.im.message.MessageType;
import com.zaltenex.im.user.RoleType;
import com.zaltenex.im.user.User;
import com.zaltenex.im.user.UserState;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's IM server (not rebuilt): the users logged in, the room chat and whether
 * the teacher has disabled it, the class's assistants on or off duty and the messages between them
 * and the students. Messages travel as the JSON the SDK parses. The teacher's and the assistants'
 * side is played by calls on this class.
 */
public final class IMServer {

    private static final List<MessageService> CLIENTS = new ArrayList<>();
    private static final List<JSONObject> ROOM_CHAT = new ArrayList<>();
    private static final List<JSONObject> PRIVATE = new ArrayList<>();
    private static final Map<Long, User> ASSISTANTS = new LinkedHashMap<>();
    private static boolean chatDisabled;

    private IMServer() {
    }

    public static synchronized void setChatDisabled(boolean disabled) {
        chatDisabled = disabled;
    }

    /** Someone of the class says {@code text} in the room chat; the message's id. */
    public static synchronized long say(long uid, String nickname, RoleType role, String text) {
        JSONObject message = message(uid, nickname, role, text);
        for (MessageService client : CLIENTS) {
            deliver(client, message);
        }
        return message.optLong("id");
    }

    /** The teacher recalls a message of the room chat. */
    public static synchronized void recall(long msgId) {
        for (JSONObject message : ROOM_CHAT) {
            if (message.optLong("id") == msgId) {
                put(message, "beenReCall", true);
                byte[] body = message.toString().getBytes();
                for (MessageService client : CLIENTS) {
                    client.post(l -> l.onMessageRecall(MessageFactory.parse(body)));
                }
            }
        }
    }

    /** The texts of the room chat, oldest first. */
    public static synchronized List<String> roomChat() {
        List<String> texts = new ArrayList<>();
        for (JSONObject message : ROOM_CHAT) {
            texts.add(message.optString("content"));
        }
        return texts;
    }

    /** An assistant of the class comes on duty ({@code state} above 0) or goes off. */
    public static synchronized void setAssistant(long uid, String nickname, int state) {
        User user = new User();
        user.setUid(uid);
        user.setNickname(nickname);
        user.setRoleType(RoleType.ASSISTANT);
        user.setAssistant(state > 0);
        user.setState(state > 0 ? UserState.ONLINE : UserState.OFFLINE);
        ASSISTANTS.put(uid, user);
        Map<Long, Integer> states = Collections.singletonMap(uid, state);
        for (MessageService client : CLIENTS) {
            client.post(l -> l.onAssistantStatesChange(states));
        }
    }

    /** The texts a student asked an assistant, oldest first. */
    public static synchronized List<String> questions(long assistantUid) {
        List<String> texts = new ArrayList<>();
        for (JSONObject message : PRIVATE) {
            if (message.optLong("toUid") == assistantUid) {
                texts.add(message.optString("content"));
            }
        }
        return texts;
    }

    /** An assistant of the class answers a student: the student's clients hear it. */
    public static synchronized void answer(long assistantUid, long studentUid, String text) {
        String nickname = ASSISTANTS.get(assistantUid).getNickname();
        JSONObject message = privateMessage(PRIVATE.size() + 1, assistantUid, nickname, RoleType.ASSISTANT, studentUid,
                text, MessageStatus.SEND_SUCCESS);
        PRIVATE.add(message);
        byte[] body = ("[" + message + "]").getBytes();
        for (MessageService client : CLIENTS) {
            if (client.uid == studentUid) {
                client.post(l -> l.onPrivateMessages(MessageFactory.parseList(body)));
            }
        }
    }

    public static synchronized void reset() {
        CLIENTS.clear();
        ROOM_CHAT.clear();
        PRIVATE.clear();
        ASSISTANTS.clear();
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

    static synchronized List<User> assistants() {
        List<User> users = new ArrayList<>();
        for (User assistant : ASSISTANTS.values()) {
            User copy = new User();
            copy.setUid(assistant.getUid());
            copy.setNickname(assistant.getNickname());
            copy.setRoleType(assistant.getRoleType());
            copy.setAssistant(assistant.isAssistant());
            copy.setState(assistant.getState());
            users.add(copy);
        }
        return users;
    }

    /**
     * A client's message: kept and passed to the others while the client is logged in and the chat
     * is open; the client hears its request's status either way.
     */
    static synchronized void send(MessageService client, long reqSeq, String text) {
        JSONObject answer;
        if (CLIENTS.contains(client) && !chatDisabled) {
            JSONObject message = message(client.uid, "", RoleType.STUDENT, text);
            for (MessageService other : CLIENTS) {
                if (other != client) {
                    deliver(other, message);
                }
            }
            answer = copy(message);
        } else {
            answer = message(0, client.uid, "", RoleType.STUDENT, text, MessageStatus.SEND_FAIL);
        }
        put(answer, "reqSeq", reqSeq);
        byte[] body = answer.toString().getBytes();
        client.post(l -> l.onMessageStatusChange(MessageFactory.parse(body)));
    }

    /**
     * A client's question to an assistant of the class: kept for the assistant while the client is
     * logged in; the client hears its request's status either way.
     */
    static synchronized void ask(MessageService client, long reqSeq, long toUid, String text) {
        boolean sent = CLIENTS.contains(client) && ASSISTANTS.containsKey(toUid);
        JSONObject answer = privateMessage(sent ? PRIVATE.size() + 1 : 0, client.uid, "", RoleType.STUDENT, toUid,
                text, sent ? MessageStatus.SEND_SUCCESS : MessageStatus.SEND_FAIL);
        if (sent) {
            PRIVATE.add(copy(answer));
        }
        put(answer, "reqSeq", reqSeq);
        byte[] body = answer.toString().getBytes();
        client.post(l -> l.onMessageStatusChange(MessageFactory.parse(body)));
    }

    private static JSONObject privateMessage(long id, long uid, String nickname, RoleType role, long toUid,
                                             String text, MessageStatus status) {
        JSONObject message = message(id, uid, nickname, role, text, status);
        put(message, "type", MessageType.P2P.code);
        put(message, "toUid", toUid);
        return message;
    }

    private static JSONObject message(long uid, String nickname, RoleType role, String text) {
        JSONObject message = message(ROOM_CHAT.size() + 1, uid, nickname, role, text, MessageStatus.SEND_SUCCESS);
        ROOM_CHAT.add(message);
        return message;
    }

    private static JSONObject message(long id, long uid, String nickname, RoleType role, String text,
                                      MessageStatus status) {
        try {
            return new JSONObject().put("id", id).put("reqSeq", 0).put("sendTime", System.currentTimeMillis())
                    .put("status", status.code).put("beenReCall", false).put("type", MessageType.ROOM.code)
                    .put("toUid", 0).put("sender", new JSONObject().put("uid", uid).put("nickname", nickname)
                            .put("roleType", role.getCode()))
                    .put("msgAddType", 1).put("content", text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** To another client a message carries no request number: that is its sender's. */
    private static void deliver(MessageService client, JSONObject message) {
        byte[] body = ("[" + message + "]").getBytes();
        client.post(l -> l.onRoomMessages(MessageFactory.parseList(body)));
    }

    private static JSONObject copy(JSONObject message) {
        try {
            return new JSONObject(message.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(JSONObject message, String key, Object value) {
        try {
            message.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
