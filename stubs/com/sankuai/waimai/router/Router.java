/*
 * Stand-in for WMRouter (a URI router library, not served): a path -> Activity map that the
 * program fills at start with register(...); startUri opens the registered Activity.
 */
package com.sankuai.waimai.router;

import android.app.Activity;
import android.content.Context;

import com.sankuai.waimai.router.common.DefaultUriRequest;

import java.util.HashMap;
import java.util.Map;

/** The route table: which Activity a path opens. */
public final class Router {

    private static final Map<String, Class<? extends Activity>> ROUTES = new HashMap<>();

    private Router() {
    }

    /** Makes {@code path} open {@code activity}. */
    public static synchronized void register(String path, Class<? extends Activity> activity) {
        ROUTES.put(path, activity);
    }

    /** The Activity registered for {@code path}, or null. */
    public static synchronized Class<? extends Activity> resolve(String path) {
        return ROUTES.get(path);
    }

    /** Opens the Activity registered for {@code path}, with no extras. */
    public static void startUri(Context context, String path) {
        new DefaultUriRequest(context, path).start();
    }
}
