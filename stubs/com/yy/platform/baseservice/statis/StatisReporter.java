/*
 * Stand-in for the service SDK's statistics reporting (a reporting service, not rebuilt): it
 * reports nothing.
 */
package com.yy.platform.baseservice.statis;

import com.yy.platform.baseservice.YYServiceCore;

public final class StatisReporter {

    private static final StatisReporter INSTANCE = new StatisReporter();

    private StatisReporter() {
    }

    public static StatisReporter getInstance() {
        return INSTANCE;
    }

    public void init(int abTest, String region, YYServiceCore.NetworkReceiver networkReceiver) {
    }

    public void release() {
    }
}
