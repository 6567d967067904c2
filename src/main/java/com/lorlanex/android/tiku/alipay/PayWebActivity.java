package com.lorlanex.android.tiku.alipay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.google.gson.Gson;
import com.lorlanex.android.tiku.TikuApp;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The pay web page: loads the server's pay page given in the intent extra {@code "url"} and shows
 * its title. Page scripts read the app's id, name, version and os through {@code injectObject.appInfo()}.
 * The page does the paying; this screen records no result of its own, so an order stays as the
 * server has it. Links of other schemes (a pay app's) open only where an app on the device takes
 * them; otherwise the page stays where it is.
 */
public class PayWebActivity extends BaseActivity {

    WebView webView;
    TextView mTvArrowTitle;
    TextView mCloseTitle;
    TextView mTvMiddleTitle;
    CryErrorPage mErrorPage;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_act_pay);
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mTvArrowTitle.setOnClickListener(v -> {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        });
        mCloseTitle.setOnClickListener(v -> finish());
        mErrorPage.setOnClickListener(v -> loadPage());

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    mTvMiddleTitle.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                mErrorPage.show(false);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                return openUrl(view, target);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                if (request.isForMainFrame()) {
                    showError(getString(R.string.web_load_failed));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                if (TextUtils.equals(failingUrl, view.getUrl())) {
                    showError(getString(R.string.web_load_failed));
                }
            }
        });
        webView.addJavascriptInterface(new AppInfo(new Gson(), new PayAppInfo(TikuApp.appId,
                Manifest.getApplicationLabel(this), Manifest.getVersionName(this), "android")),
                "injectObject");
        loadPage();
    }

    private void loadPage() {
        if (!NetUtils.isNetConnected(this)) {
            showError(getString(R.string.common_no_net));
            return;
        }
        SensorsDataAutoTrackHelper.loadUrl(webView, url);
    }

    private void showError(String message) {
        webView.setVisibility(View.GONE);
        mErrorPage.setErrorDest(message).show(true);
    }

    /**
     * http(s) links load in this page. Any other scheme goes to an app that takes it, if there is
     * one; the page is left as it is either way.
     */
    private boolean openUrl(WebView view, String target) {
        if (target == null) {
            return true;
        }
        if (target.startsWith("http://") || target.startsWith("https://")) {
            SensorsDataAutoTrackHelper.loadUrl(view, target);
            return true;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            // No app takes this link: nothing is opened.
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.removeJavascriptInterface("injectObject");
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The script bridge {@code injectObject}: gives the page the app's information as JSON.
     */
    public static class AppInfo {
        private final Gson gson;
        private final PayAppInfo info;

        public AppInfo(Gson gson, PayAppInfo info) {
            this.gson = gson;
            this.info = info;
        }

        /** The app's information as JSON: {@code appId, appName, appVersion, os}. */
        @JavascriptInterface
        public String appInfo() {
            return info == null ? null : gson.toJson(info);
        }
    }

    /**
     * The app's information a pay page reads. Gson writes the field names as the JSON keys.
     */
    public static class PayAppInfo {
        public String appId;
        public String appName;
        public String appVersion;
        public String os;

        public PayAppInfo(String appId, String appName, String appVersion, String os) {
            this.appId = appId;
            this.appName = appName;
            this.appVersion = appVersion;
            this.os = os;
        }
    }
}
