package com.lorlanex.android.tiku.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.lorlanex.android.tiku.Constants;

/**
 * Reads what the app's manifest says about itself: label, version, and the ids its servers know
 * it by (app id, web id, WeChat app id), which a build may set as {@code <meta-data>}.
 */
public final class Manifest {

    private static final String META_APP_ID = "APP_ID";
    private static final String META_WEB_ID = "WEB_ID";
    private static final String META_WX_APP_ID = "WX_APP_ID";

    private Manifest() {
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String metaString(Context context, String key) {
        Bundle data = metaData(context);
        if (data == null || !data.containsKey(key)) {
            return null;
        }
        Object value = data.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The id the servers know this app by; the package name unless the manifest sets APP_ID. */
    public static String getAppId(Context context) {
        String id = metaString(context, META_APP_ID);
        return id != null ? id : context.getPackageName();
    }

    /** The web id appended to mini-program paths, or null when the build sets none. */
    public static String getWebId(Context context) {
        return metaString(context, META_WEB_ID);
    }

    /** The WeChat app id: the manifest's WX_APP_ID, else {@link Constants#WX_APP_ID}. */
    public static String getWxAppId(Context context) {
        String id = metaString(context, META_WX_APP_ID);
        return id != null ? id : Constants.WX_APP_ID;
    }

    public static String getApplicationLabel(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The device's Android id, or an empty string when the system gives none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
