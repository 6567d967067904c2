package com.lorlanex.android.tiku.model;

import android.os.Handler;
import android.os.Looper;

import com.lorlanex.android.tiku.dataconverter.ExerciseDataConverter;
import com.yy.android.educommon.log.YLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles the network JS request for one ContentProxy: the HTML the JS holds is handed to the proxy
 * on the main thread. It keeps a strong reference to the proxy until it finishes.
 */
class JsLoadCallback implements Callback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final ContentProxy proxy;

    JsLoadCallback(ContentProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        YLog.error(ContentProxy.TAG, "js request failed", e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        final String html;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                YLog.error(ContentProxy.TAG, "js request failed: " + response.code());
                return;
            }
            html = ExerciseDataConverter.extractHtml(body.string());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                proxy.mHtml = html;
                proxy.parseHtml();
            }
        });
    }
}
