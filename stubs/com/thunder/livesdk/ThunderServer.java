package com.thunder.livesdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Thunder media server (not rebuilt): its rooms, each with the users publishing
 * video there (and the size of that video) and the engines joined to it. The other side of the
 * class (the teacher, other students) is played by calls on this class; a student's own camera
 * publishes through its engine.
 */
public final class ThunderServer {

    private static final Map<String, Map<String, int[]>> VIDEOS = new LinkedHashMap<>();
    private static final List<ThunderEngine> ENGINES = new ArrayList<>();

    private ThunderServer() {
    }

    /** {@code uid} starts publishing a video of the given size in the room. */
    public static synchronized void publishVideo(String roomId, String uid, int width, int height) {
        room(roomId).put(uid, new int[]{width, height});
        for (ThunderEngine engine : engines(roomId)) {
            engine.onRemoteVideo(uid, true);
        }
    }

    /** {@code uid} stops publishing its video in the room. */
    public static synchronized void stopVideo(String roomId, String uid) {
        if (room(roomId).remove(uid) != null) {
            for (ThunderEngine engine : engines(roomId)) {
                engine.onRemoteVideo(uid, false);
            }
        }
    }

    /** {@code uid} is heard in the room at {@code volume} (0-100). */
    public static synchronized void speak(String roomId, String uid, int volume) {
        for (ThunderEngine engine : engines(roomId)) {
            engine.onVolume(uid, volume);
        }
    }

    /** The server refuses the business authentication of the room's engines ({@code errorCode} above 0). */
    public static synchronized void refuseAuth(String roomId, int errorCode) {
        for (ThunderEngine engine : engines(roomId)) {
            engine.onAuthRefused(errorCode);
        }
    }

    /** The server measures {@code uid}'s network in the room: 1 excellent to 6 down, each way. */
    public static synchronized void networkQuality(String roomId, String uid, int txQuality, int rxQuality) {
        for (ThunderEngine engine : engines(roomId)) {
            engine.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    /** The users publishing video in the room, in the order they started. */
    public static synchronized List<String> publishers(String roomId) {
        return new ArrayList<>(room(roomId).keySet());
    }

    /** Closes every room. */
    public static synchronized void reset() {
        VIDEOS.clear();
        ENGINES.clear();
    }

    static synchronized void join(ThunderEngine engine) {
        ENGINES.add(engine);
    }

    static synchronized void leave(ThunderEngine engine) {
        ENGINES.remove(engine);
    }

    static synchronized int[] videoSize(String roomId, String uid) {
        return room(roomId).get(uid);
    }

    private static Map<String, int[]> room(String roomId) {
        Map<String, int[]> room = VIDEOS.get(roomId);
        if (room == null) {
            room = new LinkedHashMap<>();
            VIDEOS.put(roomId, room);
        }
        return room;
    }

    private static List<ThunderEngine> engines(String roomId) {
        List<ThunderEngine> joined = new ArrayList<>();
        for (ThunderEngine engine : ENGINES) {
            if (roomId.equals(engine.roomId)) {
                joined.add(engine);
            }
        }
        return joined;
    }
}
