package com.lorlanex.android.tiku.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Intents to system screens: dialling a number (asking for the call permission first) and the
 * app's page in system settings.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Calls the number when the call permission is held; otherwise asks for it with the request
     * code, and the activity retries from its permission result.
     */
    public static void callPhoneBycheckPermission(Activity activity, String phone, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /** Opens this app's page in system settings, where permissions can be granted by hand. */
    public static void showAppInfo(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
