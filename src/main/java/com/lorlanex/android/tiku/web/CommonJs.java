package com.lorlanex.android.tiku.web;

import android.content.Context;

/**
 * The script bridge a web page reaches as {@code tiku} (added by BaseWebViewActivity). It holds
 * the application context for the page's calls; no page in the app calls a method on it yet, so
 * it exposes none.
 */
public class CommonJs {

    private final Context context;

    public CommonJs(Context context) {
        this.context = context.getApplicationContext();
    }
}
