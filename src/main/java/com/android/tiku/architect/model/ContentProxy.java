package com.android.tiku.architect.model;

import android.text.TextUtils;
import android.util.Log;

import com.android.tiku.architect.common.ui.question.ImageTextView;
import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.executor.HtmlParseExecutor;
import com.android.tiku.architect.model.wrapper.HtmlElementWrapper;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.GetJsRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.JsStorage;
import com.android.tiku.architect.storage.bean.Js;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.StringUtils;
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

    public int mType;
    public String mJs;
    public String mHtml;
    public List<HtmlElementWrapper> mHtmlList;

    /**
     * Transient, so it is null after deserialization. setView must run before render.
     */
    public transient WeakReference<ImageTextView> view;

    /**
     * The content kind is fixed here: a JS url becomes TYPE_JS and anything else is inline HTML.
     */
    public ContentProxy(String content) {
        if (ExerciseDataConverter.isJsUrl(content)) {
            mType = TYPE_JS;
            // mJs serves as both the JsStorage key and the request address.
            mJs = buildJSUrl(content);
            YLog.debug(this, mJs);
        } else {
            mType = TYPE_HTML;
            mHtml = content;
        }
    }

    private String buildJSUrl(String content) {
        HttpUrl httpUrl = HttpUrl.e(content);
        return httpUrl.m()
                .b("zaltenex.bs2cdn.98809.com")
                .a("https")
                .c()
                .toString();
    }

    public interface HtmlParserCallback {
        public void onParseCompleted(List<HtmlElementWrapper> list);
    }

    /**
     * 处理视图与数据的交互
     */
    public synchronized void setView(ImageTextView view) {
        Log.i(TAG, "setView: called " + hashCode() + " " + view);
        // This replaces any earlier view. The weak reference lets the view be collected while the
        // proxy is still held.
        this.view = new WeakReference<ImageTextView>(view);
        render();
    }

    public void render() {
        // Once parsed, the list is drawn directly. Otherwise a load starts, and parseHtml calls
        // render again when it succeeds.
        if (mHtmlList != null && mHtmlList.size() > 0) {
            ImageTextView textView = view.get();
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
        return TextUtils.isEmpty(text) || text.toLowerCase().equals("null");
    }

    private void threadToParseHtml(String html) {
        HtmlParserCallback htmlParserCallback = new ContentParseCallback(this);
        HtmlParseExecutor.getInstance().parse(html, htmlParserCallback);
    }

    /**
     * 请求js
     */
    private void requestJs() {
        // 获取js并解析
        Js js = JsStorage.getInstance().getJs(mJs);
        // The cache is tried first. A missing or empty cached entry falls back to the network.
        if (js == null) {
            requestJsNet();
        } else {
            mHtml = js.getData();
            // 读取的js为空时需要重新请求js
            if (StringUtils.isEmpty(mHtml)) {
                requestJsNet();
            } else {
                parseHtml();
            }
        }
    }

    private void requestJsNet() {
        JsLoadCallback loadCallback = new JsLoadCallback(this);
        HttpUtils.execute(new GetJsRequest(mJs).setEnvironmentTag(getEnvironmentTag()), loadCallback);
    }

    /**
     * 解析html
     */
    final void parseHtml() {
        mHtmlList = ExerciseDataConverter.parseHtml(mHtml);
        // An empty parse result is only logged. Calling render here would start another load.
        if (mHtmlList == null || mHtmlList.size() == 0) {
            LogUtils.logError(getEnvironmentTag(), "mJs in contextProxy is " + mJs + ",but mHtmlList is null or it is size is 0 ");
        } else {
            // 填充数据
            render();
        }
    }

    @Override
    public String getEnvironmentTag() {
        return ContentProxy.class.getSimpleName();
    }
}
