/*
 * Mirrors every line to Android's log and, while a file is open, appends it with a millisecond
 * time stamp to a per-day file. init opens that file and close ends it. init, close and write all
 * lock the class, so each line reaches the file whole and the shared writer is never swapped in
 * the middle of a write.
 */
package com.zaltenex.edu;

import android.util.Log;

import com.zaltenex.edu.component.log.Path;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live class's log: each line goes to the device log and, between {@link #init} and
 * {@link #close}, to the day's file in the app's log folder ({@link Path#getLogPath}), whose files
 * the feedback sends.
 */
public final class CLog {

    private static Writer writer;

    private CLog() {
    }

    public static synchronized void init(String appId) {
        // Any writer from an earlier init is closed first, so calling init again, for another app
        // id or on a new day, never leaves the old file open.
        close();
        File dir = new File(Path.getLogPath(appId));
        // When the folder can't be made, writer stays null and lines go only to the device log.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The name carries the day init runs, as liveclass-yyyyMMdd.log. A class that runs past
        // midnight keeps writing to the first day's file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        try {
            // The true argument opens in append mode, so a second init on the same day continues
            // the file instead of truncating it.
            writer = new FileWriter(new File(dir, "liveclass-" + day + ".log"), true);
        } catch (IOException e) {
            Log.w("CLog", "no log file: " + e.getMessage());
        }
    }

    public static synchronized void close() {
        if (writer != null) {
            try {
                writer.close();
            } catch (IOException ignored) {
            }
            // Cleared even when close throws, so a file that failed to close is never written to
            // again.
            writer = null;
        }
    }

    /** The log files of the app, oldest first. */
    public static List<String> getLogFilePaths(String appId) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(Path.getLogPath(appId)).listFiles();
        if (files != null) {
            // File compares by path. The liveclass names embed yyyyMMdd, so for those files name
            // order is date order.
            java.util.Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public static void d(String tag, String format, Object... args) {
        // With no arguments the format string is logged as is, so a message holding a bare % never
        // goes through String.format, which could throw on it.
        write(Log.DEBUG, tag, args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    private static synchronized void write(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        if (writer != null) {
            try {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + tag + ": " + msg + "\n");
                // Flushed after each line, so the file holds every line written so far even if
                // close never runs.
                writer.flush();
            } catch (IOException ignored) {
            }
        }
    }
}
