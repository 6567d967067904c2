package com.lorlanex.android.tiku.utils.connetion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network reachability checks and the connection states the connectivity receiver reports.
 */
public final class NetUtils {

    /** The connection states, in the system's terms. */
    public enum State {
        CONNECTING, CONNECTED, SUSPENDED, DISCONNECTING, DISCONNECTED, UNKNOWN
    }

    private NetUtils() {
    }

    /** True when the active network is connected. */
    public static boolean isNetConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** The active network's state, DISCONNECTED when there is none. */
    public static State getState(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return State.DISCONNECTED;
        }
        switch (info.getState()) {
            case CONNECTING:
                return State.CONNECTING;
            case CONNECTED:
                return State.CONNECTED;
            case SUSPENDED:
                return State.SUSPENDED;
            case DISCONNECTING:
                return State.DISCONNECTING;
            case DISCONNECTED:
                return State.DISCONNECTED;
            default:
                return State.UNKNOWN;
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
