package com.lorlanex.android.highavailable.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the maker's network-failover library: its web view, here a plain WebView (pages
 * load from their hosts with no failover).
 */
public class HAWebView extends WebView {

    public HAWebView(Context context) {
        super(context);
    }

    public HAWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HAWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
