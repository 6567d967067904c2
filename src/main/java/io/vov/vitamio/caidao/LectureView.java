/*
 * Shows lecture HTML in an embedded web view, and falls back to a no-content panel when the HTML
 * is empty. Both loaders first load about:blank, then pass the HTML to the tracking helper's
 * loadData or loadDataWithBaseURL wrappers. The two loaders differ only in which argument chooses
 * between those wrappers.
 */
package io.vov.vitamio.caidao;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;

import com.lorlanex.android.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class LectureView extends RelativeLayout {
    private ClickableWebView lectureWebView;
    private View noContentView;
    /**
     * Reused by the no-content panel, so it must be set before a load with empty HTML for that
     * panel to respond to taps.
     */
    private View.OnClickListener lectureClickListener;

    public LectureView(Context context) {
        super(context);
        initViews(context);
    }

    public LectureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LectureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View controlsView = inflater.inflate(R.layout.widget_media_controller_lacture, this, true);
        lectureWebView = controlsView.findViewById(R.id.webview_lacture);
        noContentView = controlsView.findViewById(R.id.rlyt_no_content);
        // Runs straight after the lookups, since configuring depends on the web view having been
        // found.
        configureWebView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setContentHtml(String html) {
        // A null encode takes the loadData branch.
        loadHtmlWithBaseUrl(html, null);
    }

    public void setLactureOnClickListener(View.OnClickListener listener) {
        lectureClickListener = listener;
        lectureWebView.setOnWebViewClickListener(listener);
    }

    private void configureWebView() {
        if (lectureWebView == null) {
            // Fails at construction if the layout lacks the web view, instead of failing on the
            // first load.
            throw new RuntimeException("mWbLacture is null");
        }
        lectureWebView.setClickable(false);
        WebSettings settings = lectureWebView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // JavaScript is enabled for every load, including both paths chosen in loadHtml by its js
        // flag.
        settings.setJavaScriptEnabled(true);
    }

    public void loadHtmlWithBaseUrl(String html, String encode) {
        if (TextUtils.isEmpty(html)) {
            noContentView.setVisibility(VISIBLE);
            noContentView.setOnClickListener(lectureClickListener);
            return;
        }
        noContentView.setVisibility(GONE);
        lectureWebView.getSettings();
        // Replaces the current page with a blank one before the new HTML is handed over.
        SensorsDataAutoTrackHelper.loadUrl(lectureWebView, "about:blank");
        if (TextUtils.isEmpty(encode)) {
            SensorsDataAutoTrackHelper.loadData(lectureWebView, html, "text/html;charset=UTF-8", null);
        } else {
            // A non-empty encode is passed as the base URL, so relative links and resources in the
            // HTML resolve against it.
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(lectureWebView, encode, html, "text/html", "utf-8", null);
        }
    }

    public void loadHtml(String html, boolean js) {
        if (TextUtils.isEmpty(html)) {
            noContentView.setVisibility(VISIBLE);
            noContentView.setOnClickListener(lectureClickListener);
            return;
        }
        noContentView.setVisibility(GONE);
        lectureWebView.getSettings();
        SensorsDataAutoTrackHelper.loadUrl(lectureWebView, "about:blank");

        // With js true, the HTML goes through loadData with UTF-8 named in the MIME type.
        // Otherwise it is loaded with no base URL and utf-8 encoding.
        if (js) {
            SensorsDataAutoTrackHelper.loadData(lectureWebView, html, "text/html;charset=UTF-8", null);
        } else {
            SensorsDataAutoTrackHelper.loadDataWithBaseURL(lectureWebView, null, html, "text/html", "utf-8", null);
        }
    }

}
