/*
 * Wraps one WebView and, when configure is called, applies display and JavaScript settings and
 * installs its own chrome and page clients. Page-load failures and SSL errors are reported to an
 * optional listener that the clients read at callback time. configure must run before loading
 * content for these settings and handlers to apply.
 */
package com.zaltenex.newclass.mall.liveinfo.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorlanex.android.platform.widgets.HqWebView;

public class WebViewConfig {

    private WebView webView;

    private OnWebViewLoadingResListener loadingResListener;

    public WebViewConfig(WebView webView) {
        this.webView = webView;
    }

    /**
     * The clients read this field when a callback fires, so it can be set before or after
     * configure.
     */
    public void setLoadingResListener(OnWebViewLoadingResListener loadingResListener) {
        this.loadingResListener = loadingResListener;
    }

    /**
     * 配置webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void configure() {
        // Wide viewport together with overview mode fits the page width to the screen.
        WebSettings settings = webView.getSettings();
        //设置编码格式
        settings.setDefaultTextEncodingName("UTF-8");
        //适应屏幕，内容将自动缩放
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        // SINGLE_COLUMN layout, with zoom supported but the built-in zoom controls off.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(false);

        // Only calls super, so progress is not surfaced anywhere.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Only HqWebView instances are told that the page finished, and other WebViews are
                // left alone.
                if (webView instanceof HqWebView) {
                    ((HqWebView) webView).onPageLoadFinished();
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                // The older error callback reports every error to the listener, with no main-frame
                // check.
                Log.e("tagError", "errorCode is " + i);
                if (loadingResListener != null) {
                    loadingResListener.onLoadingError();
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The load is cancelled on any SSL error, and the listener is then told.
                sslErrorHandler.cancel();

                if (loadingResListener != null) {
                    loadingResListener.onLoadingSSLError();
                }
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                Log.e("tagerror", "errorCode is " + webResourceError.getDescription() + " " + webResourceError.getErrorCode());
                // Only main-frame failures reach the listener, so a broken image or script does
                // not show the error state.
                if (loadingResListener != null && webResourceRequest.isForMainFrame()) {
                    loadingResListener.onLoadingError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning true means the WebView does not navigate to links clicked inside the
                // page.
                return true;
            }
        });
    }

    /**
     * Separates SSL failures from other load errors so that the caller can show a different
     * message for each.
     */
    public interface OnWebViewLoadingResListener{
        void onLoadingSSLError();
        void onLoadingError();
    }
}
