package com.zaltenex.ghost.app;

import android.content.Context;

/** The application context the ghost and live-class code reads where it has no other context. */
public final class App {

    private static Context context;

    private App() {
    }

    public static void init(Context context) {
        App.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
