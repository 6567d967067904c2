package com.lorlanex.android.highavailable.log;

/** Stand-in for the maker's network-failover library: holds the logger the app gives it. */
public final class HALog {

    private static HALogger logger;

    private HALog() {
    }

    public static void setLogger(HALogger logger) {
        HALog.logger = logger;
    }
}
