package com.zaltenex.classroom;

import com.zaltenex.android.hqdns.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the maker's classroom signalling server (not rebuilt): its rooms, each with the
 * clients logged in (by their token, which the account server must have issued: it is asked over
 * HTTP, through the app's host resolution), the other users present (by uid, with their names), the
 * media platform and the media tokens it issues. The other side (the school's staff, other
 * users) is played by calls on this class.
 */
public final class ClassRoomServer {

    /** The login code of a token the server does not accept: expired, or never issued. */
    public static final int TOKEN_EXPIRED = 1018;

    private static final Map<Long, Room> ROOMS = new HashMap<>();
    private static final Set<String> EXPIRED_TOKENS = new HashSet<>();

    private ClassRoomServer() {
    }

    private static final class Room {
        LiveProperty platform = new LiveProperty("thunder", "thunder-app", "");
        int issuedTokens;
        final List<ClassRoomService> clients = new ArrayList<>();
        final Map<Long, String> users = new HashMap<>();
    }

    /** The server stops accepting {@code token}: logins with it fail and clients using it are told. */
    public static synchronized void expireToken(String token) {
        EXPIRED_TOKENS.add(token);
        for (Room room : ROOMS.values()) {
            for (ClassRoomService client : room.clients) {
                if (token.equals(client.token)) {
                    client.onLogin(false, TOKEN_EXPIRED, "token expired");
                }
            }
        }
    }

    /** Another user, {@code uid} named {@code name}, is in the room. */
    public static synchronized void addUser(long roomId, long uid, String name) {
        Room room = room(roomId);
        room.users.put(uid, name);
        countChanged(room);
    }

    /** Puts out of the room the client logged in with {@code token}. */
    public static synchronized void kickOut(long roomId, String token, String reason) {
        Room room = room(roomId);
        for (ClassRoomService client : new ArrayList<>(room.clients)) {
            if (token.equals(client.token)) {
                room.clients.remove(client);
                client.onKickedOut(reason);
            }
        }
        countChanged(room);
    }

    /** The connection of the client logged in with {@code token} breaks: it is out of the room (cause 3). */
    public static synchronized void dropConnection(long roomId, String token) {
        Room room = room(roomId);
        for (ClassRoomService client : new ArrayList<>(room.clients)) {
            if (token.equals(client.token)) {
                room.clients.remove(client);
                client.onLeft(3);
            }
        }
        countChanged(room);
    }

    /** The room moves to another media platform; its clients are told. */
    public static synchronized void changePlatform(long roomId, String platform, String appId, String appKey) {
        Room room = room(roomId);
        room.platform = new LiveProperty(platform, appId, appKey);
        for (ClassRoomService client : room.clients) {
            client.onPlatformChanged(room.platform);
        }
    }

    /** The users in the room: the clients logged in and the others. */
    public static synchronized int userCount(long roomId) {
        Room room = room(roomId);
        return room.clients.size() + room.users.size();
    }

    /** Closes every room and accepts every token again. */
    public static synchronized void reset() {
        ROOMS.clear();
        EXPIRED_TOKENS.clear();
    }

    static synchronized boolean login(ClassRoomService client) {
        if (EXPIRED_TOKENS.contains(client.token) || !issued(client.token)) {
            client.onLogin(false, TOKEN_EXPIRED, "token expired");
            return false;
        }
        Room room = room(client.roomId);
        if (!room.clients.contains(client)) {
            room.clients.add(client);
        }
        client.onLogin(true, 0, "");
        client.onEntered(issueToken(room));
        countChanged(room);
        return true;
    }

    /** Whether the account server issued {@code token}: it names the user it was issued to. */
    private static boolean issued(String token) {
        Request check = new Request.Builder().url(HttpUrl.parse("https://uc.example/api/v1/token/check")
                .newBuilder().addQueryParameter("passport", token).build()).build();
        try (Response response = OkHttpHelper.getClient().newCall(check).execute()) {
            return response.isSuccessful() && !response.body().string().isEmpty();
        } catch (IOException e) {
            return false;
        }
    }

    static synchronized void logout(ClassRoomService client) {
        Room room = room(client.roomId);
        if (room.clients.remove(client)) {
            countChanged(room);
        }
    }

    static synchronized String issueToken(long roomId) {
        return issueToken(room(roomId));
    }

    static synchronized LiveProperty platform(long roomId) {
        return room(roomId).platform;
    }

    /** A room's channel is named by its id. */
    static String roomName(long roomId) {
        return String.valueOf(roomId);
    }

    static synchronized String userName(long roomId, long uid) {
        String name = room(roomId).users.get(uid);
        return name == null ? "" : name;
    }

    private static String issueToken(Room room) {
        room.issuedTokens++;
        return "live-" + Integer.toHexString(room.hashCode()) + "-" + room.issuedTokens;
    }

    private static void countChanged(Room room) {
        int count = room.clients.size() + room.users.size();
        for (ClassRoomService client : room.clients) {
            client.onCount(count);
        }
    }

    private static Room room(long roomId) {
        Room room = ROOMS.get(roomId);
        if (room == null) {
            room = new Room();
            ROOMS.put(roomId, room);
        }
        return room;
    }
}
