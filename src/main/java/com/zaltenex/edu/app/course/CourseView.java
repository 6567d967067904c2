/*
 * An app view that shows course pages in a web view, driven by CourseContract. setPresenter
 * attaches this view; the presenter then calls beginApp with a URL to show the display area and
 * load it, or endApp to hide the area and blank the page.
 */
package com.zaltenex.edu.app.course;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;

import com.zaltenex.edu.CLog;
import com.zaltenex.edu.R;
import com.zaltenex.edu.app.AppType;
import com.zaltenex.edu.app.AppView;
import com.zaltenex.ghost.widget.webview.WebViewExt;

public class CourseView extends AppView implements CourseContract.View {
    private WebViewExt webView;
    private View displayView;
    private CourseContract.Presenter presenter;

    public CourseView(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(Context context) {
        // Tags this view as the course app for the AppView machinery.
        setAppType(AppType.Course);

        CLog.i("LC:CourseView", "onCreateView");
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lc_app_course, this, true);
        displayView = view.findViewById(R.id.lc_app_course_display);
        // The display area does not take clicks, so touches fall through to what lies beneath it.
        displayView.setClickable(false);

        webView = (WebViewExt) view.findViewById(R.id.lc_app_course_web);
        // Pages decode as UTF-8 by default and use the normal cache rules.
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setBackgroundColor(Color.BLACK);
        // The web view is set to be non-touchable, so the page can only be watched.
        webView.setTouchable(false);
    }

    private void hideDisplay() {
        displayView.setVisibility(View.GONE);
    }

    private void showDisplay() {
        displayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void beginApp(String url) {
        showDisplay();
        // All three actions are turned off both while showing and while hidden.
        setActions(false, false, false);

        webView.loadNewUrl(url);

        setShowing(true);
    }

    /**
     * After this, webView is null, so beginApp and endApp must not be called again.
     */
    @Override
    public void destroy() {
        webView.destroy();
        webView = null;

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void endApp() {
        hideDisplay();
        setActions(false, false, false);

        // Loading a blank page unloads the current course page, so nothing keeps running while the
        // view is hidden.
        webView.loadNewUrl("about:blank");

        setShowing(false);
    }

    /**
     * attachView may call beginApp at once, so onCreateView must already have created the web
     * view.
     */
    @Override
    public void setPresenter(CourseContract.Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
}
