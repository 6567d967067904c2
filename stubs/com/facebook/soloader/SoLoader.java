package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for SoLoader, the loader of the maker's native classroom libraries. The engines those
 * libraries hold are stand-ins written in Java here, so no native library is loaded: each call
 * answers that nothing was loaded.
 */
public final class SoLoader {

    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }

    public static boolean loadLibrary(String shortName) {
        return false;
    }
}
