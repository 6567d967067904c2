package com.lorlanex.android.tiku.utils;

import android.app.Activity;
import android.content.Context;

import com.lorlanex.android.tiku.TikuApp;

/**
 * App-level queries: which screen is in front.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /** The class name of the activity in front, or null when none is alive. */
    public static String getTopActivity(Context context) {
        Activity top = TikuApp.getInstance().getTopActivity();
        return top == null ? null : top.getComponentName().getClassName();
    }
}
