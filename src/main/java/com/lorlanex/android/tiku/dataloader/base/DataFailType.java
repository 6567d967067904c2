package com.lorlanex.android.tiku.dataloader.base;

/**
 * Why a data loader could not hand data back: no network, an empty answer, or a failed request.
 */
public enum DataFailType {
    /** The device has no network connection. */
    DATA_NO_NET,
    /** The server answered, but with no data. */
    DATA_EMPTY,
    /** The request failed (server error, bad answer, exception). */
    DATA_FAIL
}
