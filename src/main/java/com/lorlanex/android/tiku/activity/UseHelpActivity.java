/*
 * Shows the user agreement page in a WebView under a title bar whose back arrow closes the screen.
 * onCreate binds the views through ButterKnife, sets the title and the WebView clients, and loads
 * the page only if the device is online. Offline, it hides the WebView and shows the no-network
 * error page. The back key steps through the WebView history before leaving the screen.
 */
package com.lorlanex.android.tiku.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tiku.health.R;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.common.ui.CryErrorPage;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class UseHelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.mine_use_helper)
    WebView mineUseHelper;
    @BindView(R.id.tv_arrow_title)
    TextView mTvArrowTitle;
    @BindView(R.id.tv_middle_title)
    TextView mTvMiddleTitle;
    @BindView(R.id.error_page)
    CryErrorPage mErrorPage;

    private void initTitleBar() {
        mTvMiddleTitle.setText("用户协议");
        mTvArrowTitle.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back arrow has a case; any other clicked view is just reported to the analytics
        // helper.
        switch (v.getId()) {
            case R.id.tv_arrow_title:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_use_help);
        ButterKnife.bind(this);
        initTitleBar();
        mineUseHelper.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SensorsDataAutoTrackHelper.loadUrl(view, url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        mineUseHelper.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Connectivity is checked once at creation, and nothing reloads the page if the network
        // comes back later.
        if (NetUtils.isNetConnected(this)) {
            SensorsDataAutoTrackHelper.loadUrl(mineUseHelper, "http://www.edu-site.example/aboutus/useragreement.html");
        } else {
            mineUseHelper.setVisibility(View.GONE);
            mErrorPage.setErrorDest(getResources().getString(R.string.common_no_net)).show(true);
        }

        mineUseHelper.getSettings().setDefaultTextEncodingName("utf-8");
        mineUseHelper.getSettings().setJavaScriptEnabled(true);
        mineUseHelper.getSettings().setBuiltInZoomControls(true);
        mineUseHelper.getSettings().setSupportZoom(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while there is history to go back to; otherwise the normal back
        // handling closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mineUseHelper.canGoBack()) {
            mineUseHelper.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
