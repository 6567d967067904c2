/*
 * Sorts the device's active connection into a coarse kind: offline, Wi-Fi (which also covers
 * Ethernet), a mobile generation from 2G to 5G, or unknown. getNetworkType reads the active
 * NetworkInfo from ConnectivityManager and maps mobile subtypes through a switch. isConnected only
 * compares that result with NONE. No state is kept between calls.
 */
package com.lorlanex.android.platform.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Kind of the active network connection.
 */
public final class Network {

    /** Connection kinds; NONE when offline. */
    public enum Type {
        NONE, WIFI, G2, G3, G4, G5, UNKNOWN
    }

    private Network() {
    }

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != Type.NONE;
    }

    @SuppressWarnings("deprecation")
    public static Type getNetworkType(Context context) {
        // The service is fetched through the application context; if it is null, info stays null
        // and the method returns NONE.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Type.NONE;
        }
        // Ethernet is reported as WIFI as well, so callers cannot tell the two apart.
        if (info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return Type.WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return Type.UNKNOWN;
        }
        // Mobile subtypes map to generations, e.g. LTE gives G4 and HSPAP gives G3. Any subtype
        // not listed, including an unknown one, falls through to UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return Type.G2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return Type.G3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return Type.G4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return Type.G5;
            default:
                return Type.UNKNOWN;
        }
    }
}
