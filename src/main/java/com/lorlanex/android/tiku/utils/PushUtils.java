package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.yy.android.educommon.log.YLog;

/**
 * Switches the app's push channel on and off (the settings page's push row). The channel's
 * clients (com.lorlanex.android.push) are not in this build, so each call is only logged.
 */
public final class PushUtils {

    private PushUtils() {
    }

    public static void register(Context context) {
        YLog.info(PushUtils.class, "push registered");
    }

    public static void unregister(Context context) {
        YLog.info(PushUtils.class, "push unregistered");
    }
}
