/*
 * Turns question content into rendered text for a weakly held ImageTextView. The constructor sorts
 * the content into a JS address, rewritten to a fixed https host, or inline HTML. render draws
 * mHtmlList when it has items; otherwise it starts loading. Inline HTML is parsed on
 * HtmlParseExecutor, and the callback stores the list and renders again. A JS item first fetches
 * its HTML through JsLoadCallback unless mHtml is already set, then parseHtml fills mHtmlList and
 * renders. The parsed list and the view are transient, so a deserialized proxy parses again on its
 * first render.
 */
package com.lorlanex.android.tiku.model;

import android.text.TextUtils;
import android.util.Log;

import com.lorlanex.android.tiku.common.ui.question.ImageTextView;
import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.lorlanex.android.tiku.executor.HtmlParseExecutor;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.request.GetJsRequest;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.yy.android.educommon.log.YLog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 处理页面渲染时候数据的加载
 */
public class ContentProxy implements IEnvironment, Serializable {
    public static final String TAG = "ContentProxy";
    public static final int TYPE_JS = 1;
    public static final int TYPE_HTML = 2;

    /**
     * Either TYPE_JS or TYPE_HTML, set once in the constructor.
     */
    public int mType;
    public String mJs;
    public String mHtml;
    /**
     * Cache that render checks first. Null or empty means the content must be fetched or parsed
     * again.
     */
    public transient List<CharSequence> mHtmlList;

    public transient WeakReference<ImageTextView> view;

    public ContentProxy(String content) {
        if (ExerciseDataConverter.isJsUrl(content)) {
            mType = TYPE_JS;
            // mJs is the request address.
            mJs = buildJSUrl(content);
            YLog.debug(this, mJs);
        } else {
            mType = TYPE_HTML;
            mHtml = content;
        }
    }

    private String buildJSUrl(String content) {
        HttpUrl httpUrl = HttpUrl.parse(content);
        // Keeps the path and query of the content url and replaces only the host and the scheme.
        return httpUrl.newBuilder()
                .host("zaltenex.bs2cdn.98809.com")
                .scheme("https")
                .build()
                .toString();
    }

    public interface HtmlParserCallback {
        public void onParseCompleted(List<CharSequence> list);
    }

    /**
     * 处理视图与数据的交互
     */
    public synchronized void setView(ImageTextView view) {
        // Each call replaces the previous view reference and renders at once, either drawing the
        // cache or starting a load.
        Log.i(TAG, "setView: called " + hashCode() + " " + view);
        this.view = new WeakReference<ImageTextView>(view);
        render();
    }

    public void render() {
        if (mHtmlList != null && mHtmlList.size() > 0) {
            // With no view, or one already collected, the cached list is kept but nothing is
            // drawn.
            ImageTextView textView = view == null ? null : view.get();
            if (textView != null) {
                textView.setModel(mHtmlList);
            }
        } else {
            if (mType == TYPE_JS) {
                requestJs();
            } else if (mType == TYPE_HTML && !isNullString(mHtml)) {
                threadToParseHtml(mHtml);
            }
        }
    }

    private boolean isNullString(String text) {
        // Treats the literal text "null", in any letter case, the same as an empty string.
        return TextUtils.isEmpty(text) || text.toLowerCase().equals("null");
    }

    private void threadToParseHtml(String html) {
        HtmlParserCallback htmlParserCallback = new ContentParseCallback(this);
        HtmlParseExecutor.getInstance().parseHtml(html, htmlParserCallback);
    }

    /**
     * 请求js
     */
    private void requestJs() {
        // The JS is fetched once; its HTML is kept on the proxy.
        if (isNullString(mHtml)) {
            requestJsNet();
        } else {
            parseHtml();
        }
    }

    private void requestJsNet() {
        JsLoadCallback loadCallback = new JsLoadCallback(this);
        // The request carries this proxy's environment tag, and the callback holds the proxy
        // strongly until a response arrives.
        HttpUtils.getHttpClient().newCall(new GetJsRequest(mJs).setEnvironmentTag(getEnvironmentTag()).buildRequest())
                .enqueue(loadCallback);
    }

    /**
     * 解析html
     */
    final void parseHtml() {
        // Parses on the calling thread, unlike threadToParseHtml; JsLoadCallback calls this on the
        // main thread.
        mHtmlList = ExerciseDataConverter.parseHtml(mHtml);
        if (mHtmlList == null || mHtmlList.size() == 0) {
            // An empty parse is only logged and mHtmlList stays empty, so the next render parses
            // or fetches again.
            YLog.error(getEnvironmentTag(), "mJs in contextProxy is " + mJs + ",but mHtmlList is null or it is size is 0 ");
        } else {
            // 填充数据
            render();
        }
    }

    /** Keeps the parsed text and draws it; an empty parse is not drawn (render would parse again). */
    private static class ContentParseCallback implements HtmlParserCallback {
        private final ContentProxy proxy;

        ContentParseCallback(ContentProxy proxy) {
            this.proxy = proxy;
        }

        @Override
        public void onParseCompleted(List<CharSequence> list) {
            if (list != null && !list.isEmpty()) {
                proxy.mHtmlList = list;
                proxy.render();
            }
        }
    }

    @Override
    public String getEnvironmentTag() {
        return ContentProxy.class.getSimpleName();
    }
}
