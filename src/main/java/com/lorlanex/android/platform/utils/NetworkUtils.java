/*
 * Null-safe check that some connection is up: a null context gives false, otherwise
 * Network.getNetworkType decides.
 */
package com.lorlanex.android.platform.utils;

import android.content.Context;

/**
 * Whether any network connection is up.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return context != null && Network.getNetworkType(context) != Network.Type.NONE;
    }
}
