/*
 * Stand-in for the Sensors Analytics SDK (an analytics service, not rebuilt): the track calls its
 * Gradle plugin inserts record nothing; the WebView calls still load what they are given.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import java.util.Map;

public final class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackDialog(DialogInterface dialog, int which) {
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
    }

    public static void trackExpandableListViewOnChildClick(ExpandableListView parent, View view,
            int groupPosition, int childPosition) {
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
    }

    public static void trackMenuItem(MenuItem item) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void onFragmentViewCreated(Object fragment, View view, Bundle savedInstanceState) {
    }

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public static void loadData(WebView webView, String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public static void loadDataWithBaseURL(WebView webView, String baseUrl, String data,
            String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
