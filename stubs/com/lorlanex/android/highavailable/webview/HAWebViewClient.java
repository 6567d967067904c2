package com.lorlanex.android.highavailable.webview;

import android.webkit.WebViewClient;

/** Stand-in for the maker's network-failover library: its web view client, a plain WebViewClient. */
public class HAWebViewClient extends WebViewClient {
}
