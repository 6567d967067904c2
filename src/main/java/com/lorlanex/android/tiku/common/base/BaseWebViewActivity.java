/*
 * Shows one web page, taken from the "url" intent extra, under a title bar. For hosts ending in
 * ".example" it adds the user's passport as token parameters, and it reloads the current page with
 * them when a local login-success broadcast arrives. onCreate binds the views, registers the login
 * receiver and prepares the URL. It then either shows the no-network error page, or configures the
 * WebView, its clients and two JavaScript interfaces and loads the page. Page navigations go
 * through openUrl and finished loads through onPageFinished, both overridable; onDestroy
 * unregisters the receiver and destroys the WebView.
 */
package com.lorlanex.android.tiku.common.base;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.google.gson.Gson;
import com.lorlanex.android.tiku.alipay.PayWebActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.utils.Manifest;
import com.lorlanex.android.tiku.utils.StringUtils;
import com.lorlanex.android.tiku.utils.UserHelper;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.lorlanex.android.tiku.web.CommonJs;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BaseWebViewActivity extends BasePermissionivity {

    @BindView(R.id.tv_arrow_title)
    protected TextView mTvArrowBack;
    @BindView(R.id.tv_middle_title) protected TextView mTvMiddleTitle;
    @BindView(R.id.btn_title_right) protected Button mBtnTitleRight;
    @BindView(R.id.text_close) protected TextView closeBtn;

    @BindView(R.id.wv) protected WebView mWebView;
    @BindView(R.id.error_page) protected CryErrorPage mErrorPage;
    @BindView(R.id.progessbar)
    ProgressBar progressBar;

    protected String url;

    private int loadProgress;
    private final Integer[] ignoredErrorCodes = {-2, -8};
    /**
     * Starts empty, so the first onPageStarted always counts as a new URL and resets loadProgress.
     */
    private String lastUrl = "";
    private String tempUrl = "";

    protected void initClickListeners() {
        // The arrow goes back one WebView history entry when the current index is above 0,
        // otherwise it closes the activity; the close text always finishes, whatever the history.
        mTvArrowBack.setOnClickListener(v -> {
            if (mWebView.copyBackForwardList() != null
                    && mWebView.copyBackForwardList().getCurrentIndex() > 0) {
                //数量大于1，返回上一页
                mWebView.goBack();
            } else {
                finish();
            }
        });
        closeBtn.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // mWebView is null once the view binding has been cleared, so the system back handling is
        // used then; otherwise back steps through WebView history before leaving the activity.
        if (mWebView == null) {
            super.onBackPressed();
        } else if (mWebView.canGoBack()) {
            // 返回键退回
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_base_web);
        ButterKnife.bind(this);
        // Registered before the early returns below, so the unconditional unregister in onDestroy
        // always has a matching registration.
        IntentFilter filter = new IntentFilter("com.android.tiku.action.LOGIN_SUCCESS");
        LocalBroadcastManager.getInstance(getApplicationContext())
        .registerReceiver(loginReceiver, filter);
        url = getIntent().getStringExtra("url");
        // Without a url extra there is nothing to show, so the activity closes straight away.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        url = appendTokenToUrl(url);

        mTvMiddleTitle.setMaxEms(8);
        initClickListeners();
        // With no network or an empty URL, the WebView is hidden and the error page is shown
        // unless it is already visible; the WebView is then left unconfigured and nothing is
        // loaded.
        if (!NetUtils.isNetConnected(this) || StringUtils.isEmpty(url)) {
            mWebView.setVisibility(View.GONE);
            if (!mErrorPage.isShown()) {
                mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net))
                        .show(true);
            }
            return;
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // The progress bar follows load progress and hides at 100; the middle title shows the page
        // title only when it is non-empty, otherwise the previous text stays.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    mTvMiddleTitle.setText(title);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // loadProgress is reset only when the started URL differs from the previous one,
                // so reloading the same URL keeps its value.
                if (!lastUrl.equals(url)) {
                    lastUrl = url;
                    loadProgress = 0;
                }
            }

            // The default openUrl loads the URL itself and returns true, so the WebView never
            // performs a page-initiated navigation on its own.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return openUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                BaseWebViewActivity.this.onPageFinished(view, url);
            }

            @TargetApi(23)
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
            }

            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
            }
        });

        // Handles the back key while the WebView has focus and consumes the key-down only when
        // there is history to go back to; otherwise it returns false and the key reaches the
        // activity.
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        // mWebView 回退
                        return true;
                    }
                }
                return false;
            }
        });

        // Page scripts read the app id, label, version name and the platform string "android"
        // through the name injectObject, wrapped with Gson by PayWebActivity.AppInfo; CommonJs is
        // exposed under the name tiku.
        PayWebActivity.AppInfo appInfoImpl = new PayWebActivity.AppInfo(
                new Gson(), new PayWebActivity.PayAppInfo(
                Manifest.getAppId(this),
                Manifest.getApplicationLabel(this),
                Manifest.getVersionName(this),
                "android"));

        mWebView.addJavascriptInterface(appInfoImpl, "injectObject");
        mWebView.addJavascriptInterface(
                new CommonJs(getApplicationContext()), "tiku");
        SensorsDataAutoTrackHelper.loadUrl(mWebView, url);
    }

    @Override protected void onDestroy() {
        // Unregistered before the WebView is destroyed, so a login broadcast arriving during
        // teardown does not reach a destroyed WebView.
        LocalBroadcastManager
                .getInstance(getApplicationContext())
                .unregisterReceiver(loginReceiver);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 将token信息添加到url中; only the app's own hosts (*.example) get the token.
     */
    private String appendTokenToUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (!url.startsWith("http") || host == null || !host.endsWith(".example")) {
            return url;
        }
        if (!url.contains("token") && !url.contains("zaltenex_token")) {
            if (url.contains("?")) {
                String token = UserHelper.getUserPassport(getApplicationContext());
                url = new StringBuilder(url)
                        .append("&token=")
                        .append(token)
                        .append("&zaltenex_token=")
                        .append(token)
                        .toString();
            }
        }

        return url;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** The page at {@code url} has loaded. */
    protected void onPageFinished(WebView view, String url) {
    }

    /**
     * Default navigation handler: loads the URL in the given WebView through the Sensors Data
     * helper and reports the navigation as handled.
     */
    protected boolean openUrl(WebView view, String url) {
        SensorsDataAutoTrackHelper.loadUrl(view, url);
        return true;
    }

    /**
     * On the login-success action it reloads the page currently shown, with the token parameters
     * added. It does nothing if the WebView has no URL yet. If the URL already contains "token",
     * appendTokenToUrl leaves it as it is and the same URL is simply reloaded.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("com.android.tiku.action.LOGIN_SUCCESS", intent.getAction())) {
                String url = mWebView.getUrl();
                if (url == null) {
                    return;
                }
                url = appendTokenToUrl(url);
                SensorsDataAutoTrackHelper.loadUrl(mWebView, url);
            }
        }
    };
}
