package com.lorlanex.android.platform.stat;

import android.content.Context;

/**
 * Account-module statistics: named events, optionally with one property. Logged through
 * {@link StatAgent}; nothing is sent.
 */
public final class BaseStat {

    private BaseStat() {
    }

    public static void trackEvent(Context context, String event) {
        StatAgent.track(context, event, new String[0]);
    }

    public static void trackEventWithProperty(Context context, String event, String key, Object value) {
        StatAgent.track(context, event, new String[]{key}, value);
    }
}
