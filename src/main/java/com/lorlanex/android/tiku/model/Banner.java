package com.lorlanex.android.tiku.model;

import android.content.Context;
import android.text.TextUtils;

import com.lorlanex.android.tiku.utils.AppRedirecter;

/**
 * A carousel banner: its picture ({@code path}), its text and the link it opens ({@code url}).
 */
public class Banner {
    public int id;
    public String path;
    public String url;
    public String description;
    public int position;

    /** A banner without a picture is not shown. */
    public boolean isAvailable() {
        return !TextUtils.isEmpty(path);
    }

    /**
     * Opens the banner's link. {@code page}, {@code seat} and {@code number} say where the banner
     * was tapped (page name, place on it, 1-based index); number may be null.
     */
    public static void jumpByBanner(Context context, Banner banner, String page, String seat, String number) {
        if (banner == null) {
            return;
        }
        AppRedirecter.redirect(context, banner.url, null, page, seat, number);
    }

    @Override
    public String toString() {
        return "Banner{path='" + path + "', url='" + url + "'}";
    }
}
