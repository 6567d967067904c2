/*
 * A WebView with JavaScript enabled that holds back javascript: URLs from runJavascript until the
 * current page finishes loading. loadNewUrl clears the loaded flag and the queue before each load.
 * The WebViewClientExt installed in initSettings calls onPageLoaded, which sets the flag and runs
 * the queue in order. A main-frame load error switches to a blank page through loadNewUrl,
 * dropping scripts queued for the failed page. Touch handling can be turned off with setTouchable.
 */
package com.zaltenex.ghost.widget.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlanex.android.highavailable.webview.HAWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView的扩展
 */

public class WebViewExt extends HAWebView {

    private boolean touchable = true;

    /**
     * Starts false, so scripts requested before the first page finishes are queued.
     */
    private boolean pageLoaded = false;
    private List<String> pendingUrls = new ArrayList<>();

    public WebViewExt(Context context) {
        super(context);
        initSettings();
    }

    public WebViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public WebViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The mixed content setting is only available from API 21 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Queued scripts are released only through WebViewClientExt.onPageFinished. Any
        // replacement client must therefore also be a WebViewClientExt, or runJavascript keeps
        // queuing.
        setWebViewClient(new WebViewClientExt() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On a main-frame load error the view switches to a blank page, which drops queued
                // scripts and resets pageLoaded until that page finishes.
                if (request.isForMainFrame()) {
                    loadNewUrl("about:blank");
                }
                super.onReceivedError(view, request, error);
            }
        });
    }

    /**
     * Called when the web page is completely loaded
     *
     * @param url current url
     */
    protected void onPageLoaded(String url) {
        pageLoaded = true;
        flushPendingUrls();
    }

    /**
     * Load a new url
     *
     * @param url new url
     */
    public synchronized void loadNewUrl(String url) {
        // Clearing here discards scripts meant for the old page. loadUrl itself is not overridden,
        // so calling it directly leaves pageLoaded and the queue as they are.
        pageLoaded = false;
        pendingUrls.clear();
        super.loadUrl(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so it can go on to other handlers.
        if (touchable)
            return super.onTouchEvent(event);
        else
            return false;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
    }

    /**
     * Runs the scripts in the order they were queued, then empties the list so none run twice.
     */
    private synchronized void flushPendingUrls() {
        for (String url : pendingUrls) {
            super.loadUrl(url);
        }
        pendingUrls.clear();
    }

    public synchronized void runJavascript(String js) {
        // Example: runJavascript("init()") loads "javascript:init()". It runs at once if the page
        // has loaded, otherwise it waits in pendingUrls.
        String url = "javascript:" + js;
        if (!pageLoaded) {
            pendingUrls.add(url);
        } else {
            super.loadUrl(url);
        }
    }

}
