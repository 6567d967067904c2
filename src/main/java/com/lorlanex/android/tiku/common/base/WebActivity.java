/*
 * Gives subclasses a WebView, found under R.id.web_view in whatever layout they set and configured
 * once in onContentChanged. It turns the WebView's callbacks into protected no-op hooks that
 * subclasses override. The private clients forward progress, title, page start and finish, load
 * errors, URL overrides and request interception to those hooks. On API 21 and above a client
 * subclass also routes the request-object interception overload to interceptRequest. onDestroy
 * detaches and destroys the WebView and drops the reference.
 */
package com.lorlanex.android.tiku.common.base;

import android.annotation.TargetApi;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.tiku.health.R;
import com.yy.android.educommon.log.YLog;

public class WebActivity extends BasePermissionivity {

    private WebView webView;

    public WebView getWebView() {
        return webView;
    }

    /**
     * Runs after setContentView, so the subclass layout must contain R.id.web_view or a
     * RuntimeException is thrown; each further setContentView repeats the lookup and attaches
     * fresh clients.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        webView = (WebView) findViewById(R.id.web_view);
        if (webView == null) {
            throw new RuntimeException(
                    "Your content must have a WebView whose id attribute is 'R.id.web_view'");
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setWebViewClient(new MyWebViewClientV21());
        } else {
            webView.setWebViewClient(new MyWebViewClient());
        }
        webView.setWebChromeClient(new MyWebChromeClient());

        // Remote WebView debugging is switched on only when the app has the debuggable flag, and
        // only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            YLog.info(this, "Debug webview");
            WebView.setWebContentsDebuggingEnabled(true);
        }

        WebSettings settings = webView.getSettings();

        settings.setSupportZoom(true);

        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden, from API 11 on.
        if (Build.VERSION.SDK_INT > 10) {
            settings.setDisplayZoomControls(false);
        }

        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its parent before destroy, and the field is then nulled, so
        // getWebView returns null afterwards.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.clearCache(true);
            webView.destroy();
            webView = null;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            onProgress(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onTitleChanged(view, title);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            onPageFinished2(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onPageStarted2(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            onLoadError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, and no hook is offered to subclasses for it.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A non-null response from interceptRequest is served instead of the network load;
            // null falls back to the default handling.
            WebResourceResponse resp = interceptRequest(view, url);
            if (resp != null) {
                return resp;
            }
            return super.shouldInterceptRequest(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideUrl(view, url);
        }
    }

    @TargetApi(21)
    private class MyWebViewClientV21 extends MyWebViewClient {
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // From API 21 the WebView calls this request-object overload, so the URL is taken from
            // the request and passed to the same interceptRequest hook as on older versions.
            WebResourceResponse resp = interceptRequest(view, request.getUrl().toString());
            if (resp != null) {
                return resp;
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Returning false by default lets the WebView load every URL itself.
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    protected WebResourceResponse interceptRequest(WebView view, String url) {
        return null;
    }

    protected void onProgress(WebView view, int newProgress) {

    }

    protected void onTitleChanged(WebView view, String title) {

    }

    protected void onLoadError(WebView view, int errorCode, String description, String failingUrl) {

    }

    protected void onPageStarted2(WebView view, String url, Bitmap favicon) {

    }

    protected void onPageFinished2(WebView view, String url) {

    }
}
