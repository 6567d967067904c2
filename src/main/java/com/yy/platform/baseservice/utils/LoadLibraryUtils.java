package com.yy.platform.baseservice.utils;

import android.content.Context;

/** Loads one of the SDK's native libraries; false when it isn't there. */
public final class LoadLibraryUtils {

    private LoadLibraryUtils() {
    }

    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
