package com.lorlanex.android.tiku.net.callback;

import org.json.JSONException;
import org.json.JSONTokener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * An OkHttp callback for JSON answers: a successful HTTP answer goes to
 * {@link #onResponseSuccessful}, a failed call or HTTP error to {@link #onResponseFailure}.
 */
public abstract class BaseJsonCallback implements Callback {

    /** The JSON value of {@code json}: a JSONObject, a JSONArray or a plain value. */
    public static Object unwrapJson(String json) throws JSONException {
        return new JSONTokener(json).nextValue();
    }

    public abstract void onResponseSuccessful(Response response);

    /** {@code response} is null when no answer came; {@code e} is the cause when there is one. */
    public abstract void onResponseFailure(Response response, int code, Exception e);

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                onResponseSuccessful(response);
            } else {
                onResponseFailure(response, response.code(), null);
            }
        } finally {
            response.close();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onResponseFailure(null, -1, e);
    }
}
