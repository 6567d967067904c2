/*
 * Shows a url or an HTML string in a WebView built in code, inside a scrolling view-pager layout.
 * onCreateView reads "url" and "content" from the arguments, creates a fresh WebView, and loads
 * the url when one is set or else the content as HTML. The lifecycle methods pass pause and resume
 * on to the WebView and destroy it in onDestroy. Protected helpers let subclasses load, reload or
 * clear history, and scroll checks and flings from the parent layout are forwarded to the WebView.
 */
package com.lorlanex.android.tiku.frg;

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

import com.lorlanex.android.tiku.common.base.ScrollLayoutViewPagerFragment;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.StringUtils;

public class WebViewFragment extends ScrollLayoutViewPagerFragment {
    WebView webView;

    private String url; // 链接
    private String content; // 文本

    private boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if(arg != null) {
            url = arg.getString("url");
            content = arg.getString("content");
        }
        // If the view is created again while the fragment lives, the old WebView is destroyed
        // first, so each fragment keeps only one.
        if(webView != null) {
            webView.destroy();
        }
        webView = new WebView(getActivity());
        initWebView();
        viewCreated = true;
        return webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // HTML strings and pages without a declared charset are read as UTF-8.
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
                // Passes straight to the default handling, so alerts behave as they would without
                // this client.
                return super.onJsAlert(view, url, message, result);
            }
        });

        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of BACK is handled. It steps back in page history when it can
                // and returns true; otherwise it returns false so the host handles back.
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
        // Example: an empty url with content "<p>hi</p>" loads that HTML with no base url. Any
        // non-empty url takes priority over content.
        if(StringUtils.isEmpty(url)) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(url);
        }
    }

    protected void onWebReady() {

    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes before the fragment, the reverse of onPause, where it pauses after
        // the fragment.
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The WebView survives onDestroyView; it is destroyed only in onDestroy or when
        // onCreateView runs again.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
         if(webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns false before a WebView exists or after onDestroy, so callers can tell that the load
     * did not happen.
     */
    protected boolean loadUrl(String url) {
        if(webView != null) {
            LogUtils.d("load url: " + url);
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

    /**
     * Returns false when there is no WebView, so the parent layout treats the page as not
     * scrollable.
     */
    @Override
    public boolean canScrollVertically(int i) {
        if (webView != null) {
            return webView.canScrollVertically(i);
        }
        return false;
    }

    @Override
    public void onFlingOver(int velocity, long dy) {
        if (webView != null) {
            // Flings only vertically; dy is not used.
            webView.flingScroll(0, velocity);
        }
    }
}
