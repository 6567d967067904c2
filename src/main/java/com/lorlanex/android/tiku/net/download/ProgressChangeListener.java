package com.lorlanex.android.tiku.net.download;

/**
 * Told after each read of a download: bytes read so far, the total (-1 when unknown), and whether
 * the end was reached.
 */
public interface ProgressChangeListener {
    void onProgressChange(long bytesRead, long contentLength, boolean done);
}
