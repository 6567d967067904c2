package com.lorlanex.android.highavailable;

import android.content.Context;

/**
 * Stand-in for the maker's network-failover library (high availability): it keeps the config it is
 * given; the connections and web views it hands out reach their hosts directly, through the app's
 * one host setting ({@code OkHttpHelper}), with no failover.
 */
public final class HighAvailable {

    private static Context context;
    private static String config;

    private HighAvailable() {
    }

    public static void init(Context context) {
        HighAvailable.context = context.getApplicationContext();
    }

    public static void setConfig(String config) {
        HighAvailable.config = config;
    }
}
