package com.lorlanex.android.platform.utils;

import android.os.SystemClock;

/**
 * Stopwatch that can be paused: {@link #getTime()} is the running time in milliseconds, not counting
 * pauses.
 */
public class HqTimer {

    private long accumulated;
    private long startedAt = -1;

    /** Starts or resumes counting. */
    public void start() {
        if (startedAt < 0) {
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    /** Stops counting and keeps the time so far. */
    public void pause() {
        if (startedAt >= 0) {
            accumulated += SystemClock.elapsedRealtime() - startedAt;
            startedAt = -1;
        }
    }

    /** Stops counting; the same as {@link #pause()}. */
    public void stop() {
        pause();
    }

    /** Back to zero, stopped. */
    public void reset() {
        accumulated = 0;
        startedAt = -1;
    }

    public long getTime() {
        long t = accumulated;
        if (startedAt >= 0) {
            t += SystemClock.elapsedRealtime() - startedAt;
        }
        return t;
    }
}
