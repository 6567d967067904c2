package com.android.tiku.architect.model;

import com.android.tiku.architect.dataconverter.ExerciseDataConverter;
import com.android.tiku.architect.net.callback.BaseStringCallback;
import com.android.tiku.architect.storage.JsStorage;
import com.android.tiku.architect.storage.bean.Js;
import com.yy.android.educommon.log.YLog;

/**
 * Handles the network JS request for one ContentProxy. It keeps a strong reference to the proxy
 * until it finishes.
 */
class JsLoadCallback extends BaseStringCallback {

    final ContentProxy proxy;
    JsLoadCallback(ContentProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void beforePostToUIThread(String s) {
        YLog.info(ContentProxy.TAG, "beforePostToUIThread: "+s);
        String jsString = ExerciseDataConverter.extractHtml(s);
        Js js = new Js();
        js.setLink(proxy.mJs);
        js.setData(jsString);
        JsStorage.getInstance().saveJs(js);
    }

    @Override
    public void onStr(String s) {
        YLog.info(ContentProxy.TAG, "onStr: "+s);
        // Extraction runs again here; the cached value is not passed along.
        proxy.mHtml = ExerciseDataConverter.extractHtml(s);
        proxy.parseHtml();
    }
}
