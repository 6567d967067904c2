package com.zaltenex.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's metrics SDK (a metrics upload service, not rebuilt): one report of
 * key/value pairs, handed to {@link MetricsService} as a status, statistics or trace report.
 */
public final class MetricsEvent {

    private final Map<String, Object> values = new HashMap<>();

    public static MetricsEvent create() {
        return new MetricsEvent();
    }

    public MetricsEvent put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public void report() {
        MetricsService.getInstance().report("event", values);
    }

    public void reportStatus() {
        MetricsService.getInstance().report("status", values);
    }

    public void reportStatistics() {
        MetricsService.getInstance().report("statistics", values);
    }

    public void reportTrace() {
        MetricsService.getInstance().report("trace", values);
    }
}
