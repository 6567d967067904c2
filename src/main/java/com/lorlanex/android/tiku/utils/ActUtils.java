package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lorlanex.android.tiku.ui.home.HomeActivity;

/**
 * Navigation between the app's screens, in one place so every caller opens a screen the same way.
 */
public final class ActUtils {

    /** The extra HomeActivity reads to pick the page it opens on (0 = home feed). */
    public static final String EXTRA_HOME_TAB = "home_tab";

    private ActUtils() {
    }

    /** Opens the main screen on the given page, closing the screens above it. */
    public static void startHomeAct(Activity activity, int tab) {
        activity.startActivity(homeIntent(activity, tab));
    }

    /**
     * Opens the main screen and, on top of it, another screen; Back from that screen leads home.
     */
    public static void startHomeWithAnother(Activity activity, Intent another) {
        activity.startActivities(new Intent[]{homeIntent(activity, 0), another});
    }

    /**
     * Opens the URL in the device's browser (or whatever app takes it). Does nothing when no app
     * takes it.
     */
    public static void toSystemBrowerApp(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogUtils.e(activity, "no app opens " + url);
        }
    }

    private static Intent homeIntent(Activity activity, int tab) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_HOME_TAB, tab);
        return intent;
    }
}
