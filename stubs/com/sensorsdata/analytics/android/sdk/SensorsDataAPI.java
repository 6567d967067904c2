/*
 * Stand-in for the Sensors Analytics SDK's instance API: page views and ignored views are not sent.
 */
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

public final class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void trackViewScreen(Object page) {
    }

    public void ignoreView(View view) {
    }
}
