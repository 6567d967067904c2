/*
 * Shows the appraisal page in a full-screen, centered dialog that holds a JavaScript-enabled web
 * view, and turns two custom-scheme navigations from that page into app actions. showView builds
 * the dialog on first use and reuses it after that. hideView only dismisses it, while destroy also
 * releases it and drops the reference, so a later showView builds a new one. setPresenter must run
 * before destroy, because destroy calls the presenter without a null check. A successful appraisal
 * hides the dialog and posts AddTeacherAppraiseEvent on the default EventBus.
 */
package com.zaltenex.edu.module.teacherappraise.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.app.ViewLayout;
import com.zaltenex.edu.common.group.GroupManager;
import com.zaltenex.edu.common.widget.FineDialog;
import com.zaltenex.edu.module.teacherappraise.event.AddTeacherAppraiseEvent;
import com.zaltenex.ghost.utils.LayoutHelper;
import com.zaltenex.ghost.widget.webview.WebViewClientExt;
import com.zaltenex.ghost.widget.webview.WebViewExt;

import de.greenrobot.event.EventBus;

public class TeacherAppraiseView implements TeacherAppraiseContract.View {
    private TeacherAppraiseContract.Presenter presenter;
    private Context context;
    private AppraiseDialog appraiseDialog;
    private GroupManager groupManager;

    public TeacherAppraiseView(Context context, GroupManager groupManager) {
        this.context = context;
        this.groupManager = groupManager;
    }

    @Override
    public void setPresenter(TeacherAppraiseContract.Presenter presenter) {
        this.presenter = presenter;
        // Registering itself here is what lets the presenter push showView calls to this view.
        this.presenter.attachView(this);
    }

    @Override
    public void destroy() {
        presenter.detachView();
        if (appraiseDialog != null) {
            appraiseDialog.dismiss();
            appraiseDialog.release();
            appraiseDialog = null;
        }
    }

    @Override
    public void hideView() {
        if (appraiseDialog != null) {
            appraiseDialog.dismiss();
        }
    }

    @Override
    public void showView(String url) {
        if (appraiseDialog == null) {
            appraiseDialog = new AppraiseDialog(context, groupManager);
        }
        // A URL that arrives while the dialog is already open is ignored, so the page the user is
        // filling in is not replaced.
        if (!appraiseDialog.isShowing()) {
            appraiseDialog.loadUrl(url);
            appraiseDialog.show();
        }
    }

    /**
     * The dialog is sized from the screen width and given the group manager and a group priority.
     * Touches outside it do not close it; the page's cancel and success links close it through
     * hideView.
     */
    private class AppraiseDialog extends FineDialog {
        private AppraiseWebView webView;

        public AppraiseDialog(Context context, GroupManager groupManager) {
            super(context);
            setFullScreen(true);
            setHideNavigation(true);
            setDimEnabled(false);
            setAnimated(false);
            setGravity(Gravity.CENTER);
            setCanceledOnTouchOutside(false);
            setGroupManager(groupManager);
            setGroupPriority(550);
            webView = new AppraiseWebView(TeacherAppraiseView.this.context);
            setContentView(webView);
            // The width is 72% of the screen width and the height is 1.2 times the width, so a
            // 1000-pixel screen width gives 720 by 864.
            int dialogWidth = (int)(0.72f * ViewLayout.SCREEN_WIDTH);
            int dialogHeight = (int)(1.2f * dialogWidth / 1.0f);
            LayoutHelper.setSize(webView, dialogWidth, dialogHeight);
            Log.e("TeacherAppraiseView", "size:" + dialogWidth + ", " + dialogHeight);
        }

        private void loadUrl(String url) {
            webView.loadNewUrl(url);
        }
    }

    private class AppraiseWebView extends WebViewExt {

        public AppraiseWebView(Context context) {
            super(context);

            WebSettings mWebSettings = getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            this.setTouchable(true);

            setWebViewClient(new WebViewClientExt() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Both hqclasssdk links are consumed by returning true, so the web view never
                    // tries to load them; any other URL goes to the base client.
                    if (url.equals("hqclasssdk://evaluation_cancel")) {
                        CLog.i("TeacherAppraiseView", "evaluation_cancel");
                        hideView();
                        return true;
                    } else if (url.equals("hqclasssdk://evaluation_success")) {
                        CLog.i("TeacherAppraiseView", "evaluation_success");
                        hideView();
                        EventBus.getDefault().post(new AddTeacherAppraiseEvent());
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
        }
    }
}
