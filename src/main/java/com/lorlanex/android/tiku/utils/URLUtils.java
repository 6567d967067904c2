package com.lorlanex.android.tiku.utils;

import android.net.Uri;

import com.lorlanex.android.tiku.TikuApp;

/**
 * Helpers for the links the app builds and reads: number parameters of a link, and the app
 * version links carry.
 */
public final class URLUtils {

    private URLUtils() {
    }

    /** The query parameter as a number; 0 when it is missing or not a number. */
    public static long getLongQueryParameter(Uri uri, String key) {
        String value = uri == null ? null : uri.getQueryParameter(key);
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** This app's version name. */
    public static String versionName() {
        return Manifest.getVersionName(TikuApp.getInstance());
    }
}
