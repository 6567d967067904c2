package com.zaltenex.metrics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's metrics SDK (a metrics upload service, not rebuilt): it keeps the room
 * and the global labels the code sets and writes each report to the device log instead of
 * uploading it. Reports made outside a room are dropped.
 */
public final class MetricsService {

    private static final MetricsService INSTANCE = new MetricsService();

    private final Map<String, String> globalLabels = new HashMap<>();
    private MetricsListener listener;
    private String appId;
    private long roomId;
    private long uid;
    private boolean inRoom;

    public static MetricsService getInstance() {
        return INSTANCE;
    }

    public void init(String path, String whiteboardPath, String appId, String appVersion,
                     String sdkVersion) {
        this.appId = appId;
    }

    public void setMetricsListener(MetricsListener listener) {
        this.listener = listener;
    }

    public void enterRoom(long uid, String nickName, long roomId, int userGrade, int userType,
                          long lessonId, String courseName, String extraInfo, String deviceModel,
                          String osVersion, String networkType, String deviceBrand, String cpuInfo) {
        this.uid = uid;
        this.roomId = roomId;
        inRoom = true;
    }

    public void leaveRoom() {
        inRoom = false;
        globalLabels.clear();
    }

    public void setGlobalLabel(Map<String, String> labels) {
        globalLabels.putAll(labels);
    }

    void report(String kind, Map<String, Object> values) {
        if (inRoom) {
            Log.d("Metrics", kind + " " + appId + "/" + roomId + "/" + uid + " " + globalLabels + " " + values);
        }
    }
}
