/*
 * Extends the high-availability client so that, after the parent's page-finished handling, the
 * owning WebViewExt is told the page has loaded. This releases that view's queued scripts. It
 * throws IllegalStateException if attached to any other kind of WebView.
 */
package com.zaltenex.ghost.widget.webview;

import android.webkit.WebView;

import com.lorlanex.android.highavailable.webview.HAWebViewClient;

public class WebViewClientExt extends HAWebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof WebViewExt) {
            ((WebViewExt) view).onPageLoaded(url);
        } else {
            throw new IllegalStateException("The WebView of WebViewClientExt must extend from WebViewExt!");
        }

    }
}
