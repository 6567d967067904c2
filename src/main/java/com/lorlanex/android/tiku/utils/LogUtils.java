/*
 * Writes debug, warning and error lines to Logcat, and resolves each tag through tagOf: a string
 * is used as is, any other object gives its class's simple name, and null falls back to the
 * default tag.
 */
package com.lorlanex.android.tiku.utils;

import android.util.Log;

/**
 * Logcat helpers whose tag is either a string or the caller itself (its simple class name).
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "tiku";

    private LogUtils() {
    }

    private static String tagOf(Object tag) {
        if (tag == null) {
            return DEFAULT_TAG;
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        // An anonymous class has an empty simple name, so an instance of one logs with an empty
        // tag.
        return tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void w(Object tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }
}
