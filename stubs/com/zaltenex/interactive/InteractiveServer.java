package com.zaltenex.interactive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the maker's interactive server (not rebuilt): per room, the clients logged in, the
 * goods and teams pushed and the check-in the teacher has open. The teacher's side is played by calls on this class; each
 * change reaches the clients logged in to the room.
 */
public final class InteractiveServer {

    private static final Map<Long, Room> ROOMS = new HashMap<>();

    private InteractiveServer() {
    }

    static final class Room {
        SignInActivity signIn;
        long[] products = new long[0];
        long[] teams = new long[0];
        final List<InteractiveService> clients = new ArrayList<>();
    }

    /** The teacher starts a check-in, open from now for {@code seconds}. */
    public static synchronized SignInActivity startSignIn(long roomId, long id, int seconds) {
        long now = System.currentTimeMillis();
        SignInActivity activity = new SignInActivity(id, now, now + seconds * 1000L);
        Room room = room(roomId);
        room.signIn = activity;
        push(roomId, l -> l.onSignInActivity(activity));
        return activity;
    }

    public static synchronized void reset() {
        ROOMS.clear();
    }

    static synchronized void login(InteractiveService client) {
        Room room = room(client.roomId);
        if (!room.clients.contains(client)) {
            room.clients.add(client);
        }
        client.post(l -> l.onLoginResp(true, 0, ""));
        long[] products = room.products;
        if (products.length > 0) {
            client.post(l -> l.onProductPushListChange(products, true, true));
        }
        long[] teams = room.teams;
        if (teams.length > 0) {
            client.post(l -> l.onTeamPushListChange(teams, true, true));
        }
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

    // goods

    /** The teacher pushes these goods to the room (none: the goods are withdrawn). */
    public static synchronized void pushProducts(long roomId, long... products) {
        room(roomId).products = products.clone();
        push(roomId, l -> l.onProductPushListChange(products.clone(), products.length > 0, false));
    }

    /** The teacher pushes these group-buying teams to the room (none: they are withdrawn). */
    public static synchronized void pushTeams(long roomId, long... teams) {
        room(roomId).teams = teams.clone();
        push(roomId, l -> l.onTeamPushListChange(teams.clone(), teams.length > 0, false));
    }

    /** How many have bought the pushed goods so far. */
    public static synchronized void setProductCount(long roomId, String count) {
        push(roomId, l -> l.onProductCountChanged(count));
    }
}
