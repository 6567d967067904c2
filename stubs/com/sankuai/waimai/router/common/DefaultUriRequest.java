/*
 * Stand-in for WMRouter's DefaultUriRequest (not served): builds an Intent for the Activity
 * registered for a path in the stand-in Router, with extras and flags, and starts it.
 */
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.sankuai.waimai.router.Router;

import java.io.Serializable;

/** One request to open the screen registered for a path. */
public class DefaultUriRequest {

    private final Context context;
    private final String path;
    private final Bundle extras = new Bundle();
    private int flags;

    public DefaultUriRequest(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    public DefaultUriRequest putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public DefaultUriRequest setIntentFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** Opens the registered Activity; a path with no registration is logged and ignored. */
    public void start() {
        Class<? extends Activity> target = Router.resolve(path);
        if (target == null) {
            Log.w("DefaultUriRequest", "no route registered for " + path);
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        if (flags != 0) {
            intent.setFlags(flags);
        } else if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
