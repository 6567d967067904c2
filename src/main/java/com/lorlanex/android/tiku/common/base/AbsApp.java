/*
 * Keeps a static reference to the application object, set in the constructor, so other code can
 * reach it without a Context.
 */
package com.lorlanex.android.tiku.common.base;

import android.app.Application;

public abstract class AbsApp extends Application {

    private static Application instance;

    public AbsApp(){
        AbsApp.instance = this;
    }

    /**
     * The cast is unchecked: it returns null before construction, and a wrong subtype fails with
     * ClassCastException where the result is assigned.
     */
    public static <A extends AbsApp> A getInstance() {
        return (A)instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
