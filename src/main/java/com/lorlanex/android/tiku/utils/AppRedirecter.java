package com.lorlanex.android.tiku.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.yy.android.educommon.log.YLog;

/**
 * Opens the link of a banner, recommended activity or message: web addresses in the browser, the
 * app's own deep links in the screen the manifest declares for them. Links nothing handles are
 * logged and dropped.
 */
public final class AppRedirecter {

    private AppRedirecter() {
    }

    /**
     * Returns true when a screen was started for {@code url}; {@code extras} (may be null) go with
     * the intent, {@code page}, {@code seat} and {@code position} say where the link was tapped.
     */
    public static boolean redirect(Context context, String url, Bundle extras, String page, String seat,
                                   String position) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        YLog.info(AppRedirecter.class, "open " + url + " from " + page + "/" + seat + "/" + position);
        Intent intent = getRedirectIntent(context, url);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            YLog.info(AppRedirecter.class, "no screen handles " + url);
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            YLog.error(AppRedirecter.class, "open " + url, e);
            return false;
        }
    }

    /**
     * The intent that opens {@code url} (null for an empty one), whether or not a screen handles
     * it: web addresses for the browser, other schemes for the app's own screens.
     */
    public static Intent getRedirectIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        String scheme = intent.getData() == null ? null : intent.getData().getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            // Other schemes are the app's own deep links; they may only reach its own screens.
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
