/*
 * A banner with a description, a position and a urlAim field. getRedirectType maps urlAim to the
 * redirect type that BaseBanner.jumpByBanner uses to open the url.
 */
package com.android.tiku.architect.model;

import android.app.Activity;
import android.text.TextUtils;

public class Banner extends BaseBanner {
    public String  description;
    public int position;
    public String urlAim;

    public static void jumpByBanner(Activity activity, Banner banner) {
        banner.jumpByBanner(activity);
    }
    @Override
    public String toString()
    {
        return "Banner{path='" + path + '\'' + ", url='" + url + '\'' + ", description='" + description
                + '\'' + ", position=" + position + ", urlAim='" + urlAim + '\'' + '}';
    }
    @Override
    public int getRedirectType() {
        // urlAim is lowercased before matching, so "Outside" gives OUTSIDE, "INSIDE" gives INSIDE
        // and "native" gives NATIVE. Empty, null or any other text stays UNKNOWN, and the jump
        // then does nothing.
        int redirectType = REDIRECT_TYPE_UNKNOWN;
        if (!TextUtils.isEmpty(urlAim)) {
            if (TextUtils.equals(urlAim.toLowerCase(), "outside")) {
                redirectType = REDIRECT_TYPE_OUTSIDE;
            } else if (TextUtils.equals(urlAim.toLowerCase(), "inside")) {
                redirectType = REDIRECT_TYPE_INSIDE;
            } else if (TextUtils.equals(urlAim.toLowerCase(), "native")) {
                redirectType = REDIRECT_TYPE_NATIVE;
            }
        }
        return redirectType;
    }
}
