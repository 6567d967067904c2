/*
 * Gives each store the app's Application object through TikuApp's shared instance.
 */
package com.lorlanex.android.tiku.storage.sp;

import android.app.Application;

import com.lorlanex.android.tiku.TikuApp;

public abstract class BaseStore {
    protected Application getApplication() {
        return TikuApp.getInstance();
    }
}
