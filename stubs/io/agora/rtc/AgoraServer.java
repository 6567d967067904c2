package io.agora.rtc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Agora media server (not rebuilt): its channels, each with the users publishing
 * video there (and its size) and the engines joined to it. The other side of the class is played
 * by calls on this class; a student's own camera publishes through its engine.
 */
public final class AgoraServer {

    private static final Map<String, Map<Integer, int[]>> VIDEOS = new LinkedHashMap<>();
    private static final List<RtcEngine> ENGINES = new ArrayList<>();

    private AgoraServer() {
    }

    public static synchronized void publishVideo(String channel, int uid, int width, int height) {
        channel(channel).put(uid, new int[]{width, height});
        for (RtcEngine engine : engines(channel)) {
            engine.onRemoteVideo(uid, true);
        }
    }

    public static synchronized void stopVideo(String channel, int uid) {
        if (channel(channel).remove(uid) != null) {
            for (RtcEngine engine : engines(channel)) {
                engine.onRemoteVideo(uid, false);
            }
        }
    }

    public static synchronized List<Integer> publishers(String channel) {
        return new ArrayList<>(channel(channel).keySet());
    }

    public static synchronized void reset() {
        VIDEOS.clear();
        ENGINES.clear();
    }

    static synchronized void join(RtcEngine engine) {
        ENGINES.add(engine);
    }

    static synchronized void leave(RtcEngine engine) {
        ENGINES.remove(engine);
    }

    static synchronized int[] videoSize(String channel, int uid) {
        return channel(channel).get(uid);
    }

    private static Map<Integer, int[]> channel(String name) {
        Map<Integer, int[]> channel = VIDEOS.get(name);
        if (channel == null) {
            channel = new LinkedHashMap<>();
            VIDEOS.put(name, channel);
        }
        return channel;
    }

    private static List<RtcEngine> engines(String channel) {
        List<RtcEngine> joined = new ArrayList<>();
        for (RtcEngine engine : ENGINES) {
            if (channel.equals(engine.channel)) {
                joined.add(engine);
            }
        }
        return joined;
    }
}
