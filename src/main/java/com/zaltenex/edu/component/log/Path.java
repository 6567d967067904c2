/*
 * Builds the per-app-id folder paths for each live class part under the app's files directory.
 * Each getter calls path with its fixed part name. Nothing here creates the folders.
 */
package com.zaltenex.edu.component.log;

import com.zaltenex.ghost.app.App;

import java.io.File;

/** Where each part of a live class keeps its files, one folder per app id under the app's files. */
public final class Path {

    private Path() {
    }

    private static String path(String appId, String part) {
        // For app id "a1" and part "log" this gives the files directory followed by
        // /liveclass/a1/log.
        return App.getContext().getFilesDir().getAbsolutePath() + File.separator + "liveclass"
                + File.separator + appId + File.separator + part;
    }

    public static String getClassRoomPath(String appId) {
        return path(appId, "classroom");
    }

    public static String getImPath(String appId) {
        return path(appId, "im");
    }

    public static String getMediaPath(String appId) {
        return path(appId, "media");
    }

    public static String getMetricsPath(String appId) {
        return path(appId, "metrics");
    }

    public static String getWhiteboardPath(String appId) {
        return path(appId, "whiteboard");
    }

    public static String getLogPath(String appId) {
        return path(appId, "log");
    }
}
