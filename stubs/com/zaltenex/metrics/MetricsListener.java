package com.zaltenex.metrics;

/**
 * Stand-in for the maker's metrics SDK (a metrics upload service, not rebuilt): what the SDK asks
 * of the app.
 */
public interface MetricsListener {
    String getSystemStatus();

    void onWarnning();
}
