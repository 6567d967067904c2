package com.zaltenex.interactive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's interactive server (not rebuilt): per room, the goods and teams pushed,
 * the rank list, team notices and check-ins, and how many students checked in. The teacher's side
 * is played by calls on this class; each change reaches the clients logged in to the room.
 */
public final class InteractiveServer {

    private static final Map<Long, Room> ROOMS = new HashMap<>();

    private InteractiveServer() {
    }

    static final class Room {
        boolean refuseLogins;
        SignInActivity signIn;
        int checkIns;
        final List<InteractiveService> clients = new ArrayList<>();
    }

    public static synchronized void pushProducts(long roomId, long[] products) {
        push(roomId, l -> l.onProductPushListChange(products, true, false));
    }

    public static synchronized void pushTeams(long roomId, long[] teams) {
        push(roomId, l -> l.onTeamPushListChange(teams, true, false));
    }

    public static synchronized void setProductCount(long roomId, String count) {
        push(roomId, l -> l.onProductCountChanged(count));
    }

    public static synchronized void setProductBaseCount(long roomId, boolean enable, int baseCount) {
        push(roomId, l -> l.onProductBaseCountChanged(enable, baseCount));
    }

    /** Pushes team notices as the JSON {@code {"notices": [TeamInfo...]}}. */
    public static synchronized void pushNotices(long roomId, String json) {
        push(roomId, l -> l.onPushNotices(json));
    }

    public static synchronized void switchRankList(long roomId, boolean on) {
        push(roomId, l -> l.onRankListSwitch(on));
    }

    public static synchronized void updateRankList(long roomId, String data) {
        push(roomId, l -> l.onRankListUpdate(data));
    }

    /** The teacher starts a check-in, open from now for {@code seconds}. */
    public static synchronized SignInActivity startSignIn(long roomId, long id, int seconds) {
        long now = System.currentTimeMillis();
        SignInActivity activity = new SignInActivity(id, now, now + seconds * 1000L);
        Room room = room(roomId);
        room.signIn = activity;
        room.checkIns = 0;
        push(roomId, l -> l.onSignInActivity(activity));
        return activity;
    }

    /** How many check-ins the open check-in has accepted. */
    public static synchronized int checkIns(long roomId) {
        return room(roomId).checkIns;
    }

    public static synchronized void refuseLogins(long roomId, boolean refuse) {
        room(roomId).refuseLogins = refuse;
    }

    public static synchronized void reset() {
        ROOMS.clear();
    }

    static synchronized void login(InteractiveService client) {
        Room room = room(client.roomId);
        if (room.refuseLogins) {
            client.post(l -> l.onLoginResp(false, 1, "login refused"));
            return;
        }
        if (!room.clients.contains(client)) {
            room.clients.add(client);
        }
        client.post(l -> l.onLoginResp(true, 0, ""));
    }

    static synchronized void logout(InteractiveService client) {
        room(client.roomId).clients.remove(client);
    }

    /** A check-in counts while its activity is the open one and its time has not run out. */
    static synchronized void signIn(InteractiveService client, long activityId) {
        Room room = room(client.roomId);
        SignInActivity open = room.signIn;
        boolean accepted = open != null && open.getId() == activityId
                && System.currentTimeMillis() <= open.getEndTime();
        if (accepted) {
            room.checkIns++;
        }
        client.post(l -> l.onSignInResp(activityId, accepted));
    }

    private static Room room(long roomId) {
        Room room = ROOMS.get(roomId);
        if (room == null) {
            room = new Room();
            ROOMS.put(roomId, room);
        }
        return room;
    }

    private static void push(long roomId, Consumer<InteractiveListener> call) {
        for (InteractiveService client : room(roomId).clients) {
            client.post(call);
        }
    }
}
