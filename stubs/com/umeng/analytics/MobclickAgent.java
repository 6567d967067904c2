/*
 * Stand-in for Umeng analytics (an analytics and error-report service, not rebuilt): events,
 * page times and errors are logged on the device only.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "error", error);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
