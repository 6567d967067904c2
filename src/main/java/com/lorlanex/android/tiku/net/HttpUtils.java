package com.lorlanex.android.tiku.net;

import android.net.Uri;

import com.zaltenex.android.hqdns.OkHttpHelper;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * The app's shared HTTP client and the cancelling of requests by tag: a screen tags its requests
 * with its environment tag (the OkHttp request tag) and cancels them when it goes away.
 */
public final class HttpUtils {

    private HttpUtils() {
    }

    /** The shared client; its host resolution comes from {@link OkHttpHelper}. */
    public static OkHttpClient getHttpClient() {
        return OkHttpHelper.getClient();
    }

    /**
     * Cancels every queued or running call of {@code client} whose request tag equals {@code tag}.
     * A null client or tag cancels nothing.
     */
    public static void cancelRequests(OkHttpClient client, Object tag) {
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** {@code baseUrl} with the pairs as its query, each name and value URL-encoded. */
    public static String buildUrl(String baseUrl, List<BasicNameValuePair> params) {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (BasicNameValuePair pair : params) {
            builder.appendQueryParameter(pair.getName(), pair.getValue());
        }
        return builder.build().toString();
    }

    /**
     * The text of a server answer: these servers answer in plain JSON, so it is the body as it
     * came.
     */
    public static String decryptResponse(String body) {
        return body;
    }
}
