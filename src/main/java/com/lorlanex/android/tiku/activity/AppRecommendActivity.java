/*
 * Routes WebView link loads: links ending in .apk also go to the system browser and then still
 * load in the view, tmast: links are declined by returning false without loading, and all others
 * load through the analytics helper.
 */
package com.lorlanex.android.tiku.activity;

import android.webkit.WebView;

import com.lorlanex.android.tiku.common.base.BaseWebViewActivity;
import com.lorlanex.android.tiku.utils.ActUtils;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class AppRecommendActivity extends BaseWebViewActivity {

    @Override
    protected boolean openUrl(WebView view, String url) {
        return loadUrl(view, url, null);
    }

    private boolean loadUrl(WebView view, String url,
                            HashMap<String, String> additionalHttpHeaders) {

        if (!StringUtils.isEmpty(url)) {
            if (url.endsWith(".apk")) {
                ActUtils.toSystemBrowerApp(this, url);
            } else if (url.startsWith("tmast:")) {
                return false;
            }
        }
        // openUrl always passes null headers, so only the header-free load runs from this class.
        if (additionalHttpHeaders == null)
            SensorsDataAutoTrackHelper.loadUrl(view, url);
        else
            SensorsDataAutoTrackHelper.loadUrl(view, url, additionalHttpHeaders);
        return true;
    }

}
