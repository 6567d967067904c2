package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.os.Build;

/**
 * What a feedback report says of the device: maker, model and Android version.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String collectDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
