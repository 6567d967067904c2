/*
 * Fragment that shows the teacher-info web page and links it to the rest of the app. loadView
 * builds the page URL from the values the presenter passes in, while addAppraise and
 * reloadAppraise call JavaScript functions on the loaded page. When the page navigates to the
 * hqclasssdk open_evaluation link, the link is rewritten into an HTTPS appraisal URL and posted as
 * a ShowTeacherAppraiseEvent instead of being loaded. showView and hideView toggle the fragment
 * through its FragmentManager, and the analytics overrides just pass lifecycle callbacks to the
 * tracking helper after calling super.
 */
package com.zaltenex.edu.module.teacherinfo.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.module.teacherappraise.event.ShowTeacherAppraiseEvent;
import com.zaltenex.ghost.widget.webview.WebViewClientExt;
import com.zaltenex.ghost.widget.webview.WebViewExt;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

public class TeacherInfoView extends Fragment implements TeacherInfoContract.View {
    private TeacherInfoContract.Presenter presenter;
    private WebViewExt webView;

    @Override
    public void setPresenter(TeacherInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void addAppraise() {
        CLog.i("TeacherInfoView", "addAppraise");
        // webView exists only after onCreateView, and the presenter calls this only while
        // attached, which begins in onCreateView after the web view is set.
        webView.runJavascript("onEvaluationSuccess()");
    }

    @Override
    public void reloadAppraise() {
        CLog.i("TeacherInfoView", "reloadAppraise");
        webView.runJavascript("onEvaluationReload()");
    }

    @Override
    public void destroy() {

    }

    @Override
    public void hideView() {
        // The isVisible check skips the transaction when the fragment is already in the requested
        // state.
        if (isVisible()) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.hide(this);
            // commitAllowingStateLoss lets the change go through even after the activity has saved
            // its state, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void showView() {
        if (!isVisible()) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.show(this);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void loadView(String appId, String version, int phase, long curLessonId, String zaltenexToken) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://app.example/mobile/comment/teacher/show");
        builder.append("?");
        builder.append("_appid=");
        builder.append(appId);
        builder.append("&_v=");
        builder.append(version);
        builder.append("&_t=");
        builder.append(System.currentTimeMillis()); // ms
        builder.append("&_os=");
        builder.append(1);
        builder.append("&os=");
        builder.append(2);
        builder.append("&org_id=");
        builder.append(phase);
        builder.append("&platform=");
        builder.append("app");
        builder.append("&lastLessonId=");
        builder.append(curLessonId);
        builder.append("&zaltenex_token=");
        builder.append(zaltenexToken);

        CLog.i("TeacherInfoView", "teacherinfo url:" + builder.toString());

        webView.loadNewUrl(builder.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The web view must exist before attachView, because attaching triggers loadTeacherInfo,
        // which can call loadView on this web view straight away.
        webView = new TeacherInfoWebView(inflater.getContext());
        presenter.attachView(this);
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching stops the presenter from calling into a fragment whose web view is gone;
        // onCreateView attaches again if the view is recreated.
        presenter.detachView();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public class TeacherInfoWebView extends WebViewExt {

        public TeacherInfoWebView(Context context) {
            super(context);

            WebSettings mWebSettings = getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // Mixed-content mode exists only from API 21, and there it lets this HTTPS page load
            // HTTP resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            setBackgroundColor(Color.TRANSPARENT);
            this.setTouchable(true);

            setWebViewClient(new WebViewClientExt() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    // Any SSL error cancels the request instead of going ahead with it.
                    sslErrorHandler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("hqclasssdk://open_evaluation")) {
                        CLog.i("TeacherInfoView", "show add appraise dialog");
                        url = url.replace("hqclasssdk://open_evaluation", "https://app.example/mobile/comment/teacher/addComment");
                        url += "&os=2";
                        ShowTeacherAppraiseEvent event = new ShowTeacherAppraiseEvent(url);
                        EventBus.getDefault().post(event);
                        // Returning true keeps this web view on the info page instead of following
                        // the link.
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
        }
    }

}
