package com.lorlanex.android.platform.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that tells a listener when a page has finished loading. The page-finished callback of
 * the web view client calls {@link #onPageLoadFinished()}.
 */
public class HqWebView extends WebView {

    /** Page-load completion. */
    public interface OnPageLoadFinishedListener {
        void onPageLoadFinished(HqWebView webView);
    }

    private OnPageLoadFinishedListener pageLoadFinishedListener;

    public HqWebView(Context context) {
        super(context);
    }

    public HqWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HqWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPageLoadFinishedListener(OnPageLoadFinishedListener listener) {
        this.pageLoadFinishedListener = listener;
    }

    /** Called when the current page has finished loading. */
    public void onPageLoadFinished() {
        if (pageLoadFinishedListener != null) {
            pageLoadFinishedListener.onPageLoadFinished(this);
        }
    }
}
