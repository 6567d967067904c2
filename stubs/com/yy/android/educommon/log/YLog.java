/*
 * Stand-in for the maker's common logging library (YLog), which no registry serves: the called
 * members, written to android.util.Log under the caller's class name.
 */
package com.yy.android.educommon.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class YLog {

    private YLog() {
    }

    private static String tag(Object owner) {
        if (owner == null) {
            return "YLog";
        }
        return owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(Locale.US, msg, args);
    }

    public static void error(Object owner, String msg) {
        Log.e(tag(owner), String.valueOf(msg));
    }

    public static void error(Object owner, String msg, Throwable t) {
        Log.e(tag(owner), String.valueOf(msg), t);
    }

    public static void error(Object owner, Throwable t) {
        Log.e(tag(owner), "", t);
    }

    public static void error(Object owner, String msg, Object... args) {
        Log.e(tag(owner), format(msg, args));
    }

    public static void e(Object owner, String msg) {
        error(owner, msg);
    }

    public static void e(Object owner, String msg, Throwable t) {
        error(owner, msg, t);
    }

    public static void e(Object owner, Throwable t) {
        error(owner, t);
    }

    public static void warn(Object owner, String msg) {
        Log.w(tag(owner), String.valueOf(msg));
    }

    public static void warn(Object owner, String msg, Object... args) {
        Log.w(tag(owner), format(msg, args));
    }

    public static void info(Object owner, String msg) {
        Log.i(tag(owner), String.valueOf(msg));
    }

    public static void info(Object owner, String msg, Object... args) {
        Log.i(tag(owner), format(msg, args));
    }

    public static void i(Object owner, String msg) {
        info(owner, msg);
    }

    public static void debug(Object owner, String msg) {
        Log.d(tag(owner), String.valueOf(msg));
    }

    public static void debug(Object owner, String msg, Throwable t) {
        Log.d(tag(owner), String.valueOf(msg), t);
    }

    public static void d(Object owner, String msg) {
        debug(owner, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Logs are written to one file for all apps here, not one file per app. */
    public static boolean isSeparatedByApp() {
        return false;
    }

    public static String getLogFileName(Date date) {
        return "logs-" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + ".txt";
    }

    public static String getAppLogFileName(String appId, Date date) {
        return appId + "-" + getLogFileName(date);
    }
}
