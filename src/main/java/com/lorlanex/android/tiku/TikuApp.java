package com.lorlanex.android.tiku;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lorlanex.android.tiku.common.base.AbsApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the one instance every store and screen reaches through {@link #getInstance()},
 * and the stack of live activities whose top is {@link #getTopActivity()}.
 */
public class TikuApp extends AbsApp {

    /** The id the pay pages and the order module hand on to their servers: the package name. */
    public static String appId;

    /** Live activities, the most recently resumed last. */
    private final List<Activity> activities = new ArrayList<>();

    public static TikuApp getInstance() {
        return AbsApp.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appId = getPackageName();
        registerActivityLifecycleCallbacks(new ActivityStack());
    }

    /** The activity the user sees now, or the last one resumed; null when none is alive. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    private class ActivityStack implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
