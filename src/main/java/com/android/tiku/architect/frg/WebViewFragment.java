package com.android.tiku.architect.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.tiku.architect.common.base.ScrollLayoutViewPagerFragment;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;

/**
 * Hosts one WebView. It loads url when url is set, and otherwise renders content as HTML.
 */
public class WebViewFragment extends ScrollLayoutViewPagerFragment {
    WebView webView;

    private String url; // 链接
    private String content; // 文本

    private boolean viewCreated;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = j();
        if(arg != null) {
            url = arg.getString("url");
            content = arg.getString("content");
        }
        // A WebView left from an earlier view creation is destroyed before it is replaced, so at
        // most one stays alive.
        if(webView != null) {
            webView.destroy();
        }
        webView = new WebView(k());
        initWebView();
        viewCreated = true;
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 启用wide viewport
        webSettings.setUseWideViewPort(true);
        // 内容布局到fit screen
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external app.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back walks the page history. Returning false on the first page lets the key
                // reach the host.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        });
        // Inline HTML is loaded with a null base URL, so relative links and image paths in it will
        // not resolve.
        if(StringUtils.isEmpty(url)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    protected void onWebReady() {

    }

    @Override
    public void t() {
        super.t();
        webView.onPause();
    }

    @Override
    public void s() {
        webView.onResume();
        super.s();
    }

    @Override
    public void h() {
        viewCreated = false;
        super.h();
    }

    @Override
    public void u() {
         // webView is set to null after destroy so the helpers below can tell the view is gone and
         // do nothing.
         if(webView != null) {
            webView.destroy();
            webView = null;
        }
        super.u();
    }

    protected boolean loadUrl(String url) {
        if(webView != null) {
            LogUtils.logDebug("load url: " + url);
            webView.loadUrl(url);
            return true;
        }
        return false;
    }

    protected void reloadPage() {
        if(webView != null) {
            webView.reload();
        }
    }

    protected void clearHistory() {
        if(webView != null) {
            webView.clearHistory();
        }
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public boolean canScrollVertically(int i) {
        // With no WebView, this reports that it cannot scroll in either direction.
        if (webView != null) {
            return webView.canScrollVertically(i);
        }
        return false;
    }

    @Override
    public void fling(int velocity, long dy) {
        if (webView != null) {
            // Only a vertical fling is made; the horizontal speed is always 0.
            webView.flingScroll(0, velocity);
        }
    }
}
