package com.lorlanex.android.tiku.model;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yy.android.educommon.log.YLog;

/**
 * Opens the link of a banner or recommended activity: web addresses in the browser, the app's
 * own deep links in the screen the manifest declares for them. Links nothing handles are logged
 * and dropped.
 */
final class LinkOpener {

    private LinkOpener() {
    }

    /** Returns true when a screen was started for {@code url}. */
    static boolean open(Context context, String url, String page, String seat, String position) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        YLog.info(LinkOpener.class, "open " + url + " from " + page + "/" + seat + "/" + position);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        String scheme = intent.getData() == null ? null : intent.getData().getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            // Other schemes are the app's own deep links; they may only reach its own screens.
            intent.setPackage(context.getPackageName());
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            YLog.info(LinkOpener.class, "no screen handles " + url);
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            YLog.error(LinkOpener.class, "open " + url, e);
            return false;
        }
    }
}
