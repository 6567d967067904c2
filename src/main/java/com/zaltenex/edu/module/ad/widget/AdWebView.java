/*
 * Shows an ad or coupon page in a web view with JavaScript on, and sends selected navigations out
 * of the page. loadCouponUrl records the display mode, adds an http scheme when none is given, and
 * passes the URL to loadNewUrl, which appends the token query parameter before loading. The web
 * view client installed at construction checks each navigation in a fixed order: close command,
 * apk download, QQ group link, then browser mode. Each of these is handled outside the page and
 * ends with the callback's onClose. setEduToken has to be called before loading, since the token
 * is read when the URL is built.
 */
package com.zaltenex.edu.module.ad.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Toast;

import com.zaltenex.edu.CLog;
import com.zaltenex.ghost.utils.IntentUtils;
import com.zaltenex.ghost.widget.webview.WebViewClientExt;
import com.zaltenex.ghost.widget.webview.WebViewExt;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 广告视图
 */
public class AdWebView extends WebViewExt {

    /**
     * 显示方式：1-在用户默认浏览器中打开
     */
    private int displayMode;
    /**
     * Notified when the page asks to close or a URL has been handed to another app; while it is
     * null those paths just return true.
     */
    private Callback callback;
    // 加载链接时附带的token
    private String eduToken;

    public AdWebView(Context context) {
        super(context);
        initWebView();
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setEduToken(String eduToken) {
        this.eduToken = eduToken;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new WebViewClientExt() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load on any certificate error instead of proceeding with
                // it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Order matters: an apk link on a QQ host is treated as a download, and
                // displayMode only applies to URLs none of the earlier checks matched; returning
                // true stops the web view from loading the URL itself.
                if (url.startsWith("hqclasssdk://closeWindow")) {
                    // 关闭活动窗口指令
                    return handleCloseWindow(url);
                } else if (url.startsWith("http") && url.endsWith(".apk")) {
                    // Apk下载调起浏览器处理
                    return openApkUrl(url);
                } else if (url.contains("jq.qq.com")) {
                    // QQ群相关处理
                    return openQqUrl(url);
                } else if (displayMode == 1) {
                    // 浏览器打开
                    return openBrowser(url);
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public synchronized void loadNewUrl(String url) {
        // Every load through this view, loadCouponUrl included, passes through appendToken first.
        super.loadNewUrl(appendToken(url));
    }

    /**
     * 加载卡券活动Url
     *
     * @param url         待加载的Url
     * @param displayMode 显示方式：1-在用户默认浏览器中打开
     */
    public void loadCouponUrl(String url, int displayMode) {
        CLog.i("AdWebView", "set coupon url " + url);
        // Stored before loading so that later navigations checked in shouldOverrideUrlLoading use
        // the new mode.
        this.displayMode = displayMode;
        loadNewUrl(checkUrlScheme(url));
    }

    /**
     * url添加token
     */
    private String appendToken(String url) {
        String appendQuery = "token=" + eduToken;
        try {
            URI uri = new URI(url);
            String query = uri.getRawQuery();
            if (query != null) {
                query += ('&' + appendQuery);
            } else {
                query = appendQuery;
            }
            url = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort(),
                    uri.getPath(), null, null).toString() + '?' + query
                    + (uri.getRawFragment() != null ? '#' + uri.getRawFragment() : "");
        } catch (URISyntaxException e) {
            // On a parse failure the URL is returned unchanged, without the token.
            CLog.e("AdWebView", "uri parse fail: " + url);
        }

        return url;
    }

    /**
     * 处理关闭活动页面操作
     */
    private boolean handleCloseWindow(String url) {
        if (callback != null) {
            callback.onClose();
        }
        return true;
    }

    /**
     * 处理apk类型Url
     */
    private boolean openApkUrl(String url) {
        // The page is closed through the callback whether or not a browser could be opened.
        if (!IntentUtils.openUrl(getContext(), url)) {
            Toast.makeText(getContext(), "打开浏览器失败", Toast.LENGTH_SHORT).show();
        }

        if (callback != null) {
            callback.onClose();
        }
        return true;
    }

    /**
     * 处理QQ群相关url
     */
    private boolean openQqUrl(String url) {
        try {
            // 用intent启动拉群
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Any failure to start an activity for the link, such as no app handling it, is caught
            // and reported with a toast before the page closes.
            getContext().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), "打开QQ失败", Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onClose();
        }

        return true;
    }

    /**
     * 用浏览器打开链接
     */
    private boolean openBrowser(String url) {
        if (!IntentUtils.openUrl(getContext(), url)) {
            Toast.makeText(getContext(), "打开浏览器失败", Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onClose();
        }
        return true;
    }

    /**
     * 检测url首部scheme是否缺省，默认http
     *
     * @param url URL链接地址
     * @return url添加了http后的完整url
     */
    private String checkUrlScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return "http://" + url;
        }
        return url;
    }

    public interface Callback {
        void onClose();
    }
}
