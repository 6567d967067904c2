package com.lorlanex.android.tiku.ui.browse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;

/**
 * A plain in-app web page (protocols, report pages): the title bar, progress and error page of
 * {@link BaseWebViewActivity} around the page at the given URL.
 */
public class BrowseActivity extends BaseWebViewActivity {

    /** Opens the page at {@code url}. */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BrowseActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
