/*
 * Shows an address entry page with JavaScript and DOM storage on, and reports the page's close
 * command to a callback. The page starts loading inside each constructor through initWebView, so
 * setCallback is always called after loading has begun. A close command that arrives while no
 * callback is set is still consumed, but nobody is notified.
 */
package com.zaltenex.edu.module.address.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltenex.edu.CLog;
import com.zaltenex.ghost.widget.webview.WebViewClientExt;
import com.zaltenex.ghost.widget.webview.WebViewExt;

public class AddressWebView extends WebViewExt {

    private Callback callback;

    public AddressWebView(Context context) {
        super(context);
        initWebView();
    }

    public AddressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public AddressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        setWebViewClient(new WebViewClientExt() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the close command from being loaded as a page; all other
                // URLs go to the base client.
                if (url.startsWith("hqclasssdk://closeWindow")) {
                    // 关闭活动窗口指令
                    return handleCloseWindow(url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 随机数参数避免缓存
        String url = "https://mapp.example/statics/m/js/goodspush/addAddress/index.html?" + Math.random();
        CLog.i("AddreessWebView", "addreess url " + url);
        // The random number appended to the query makes each load's URL differ, so a cached copy
        // of the page is not reused.
        loadNewUrl(url);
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

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClose();
    }
}
