package com.lorlanex.android.tiku.net;

/**
 * The app's own failure codes of a server answer (beside the server's status codes).
 */
public final class HttpConfig {

    /** [0]: the answer holds no data. */
    public static int[] errorCodes = {100002};

    private HttpConfig() {
    }
}
