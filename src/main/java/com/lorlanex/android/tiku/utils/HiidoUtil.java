package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Page and event reporting for the Hiido analytics channel. The Hiido SDK is not part of this
 * build, so events go to the log under the "Hiido" tag, where a reader can follow them.
 */
public final class HiidoUtil {

    private static final String TAG = "Hiido";

    private HiidoUtil() {
    }

    public static void onEvent(Context context, String eventId) {
        LogUtils.d(TAG, "event " + eventId);
    }

    public static void onResume(Activity activity) {
        LogUtils.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        LogUtils.d(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
