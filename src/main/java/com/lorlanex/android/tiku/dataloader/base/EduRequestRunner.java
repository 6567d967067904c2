package com.lorlanex.android.tiku.dataloader.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.request.base.BaseEduRequest;
import com.lorlanex.android.tiku.net.request.base.IEnvironment;
import com.lorlanex.android.tiku.utils.connetion.NetUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs a {@link BaseEduRequest} for the data loaders: sends it on the app's HTTP client tagged
 * with the environment's tag, reads the server's answer ({@code {"status": {"code", "msg"},
 * "data"}}, code 0 on success), turns {@code data} into the type the loader names and hands it to
 * an {@link IBaseLoadHandler} on the main thread. No network, a failed request or a non-zero code
 * give {@link DataFailType#DATA_NO_NET} / {@link DataFailType#DATA_FAIL}; a null data or an empty
 * list gives {@link DataFailType#DATA_EMPTY}. Nothing is delivered once an activity environment is
 * finishing.
 */
public final class EduRequestRunner {

    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EduRequestRunner() {
    }

    /** Turns the answer's data into a value, or throws JsonParseException. */
    public interface Converter {
        Object convert(JsonElement data);
    }

    /** The answer's data as text (e.g. "success" or a message for the user). */
    public static final Converter TEXT = new Converter() {
        @Override
        public Object convert(JsonElement data) {
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
    };

    /** Runs {@code request}; the handler receives {@code data} as {@code type}. */
    public static void run(Context context, IEnvironment env, BaseEduRequest request, final Type type,
                           IBaseLoadHandler handler) {
        run(context, env, request, new Converter() {
            @Override
            public Object convert(JsonElement data) {
                return GSON.fromJson(data, type);
            }
        }, handler);
    }

    /** Runs {@code request}; the handler receives what {@code converter} makes of {@code data}. */
    public static void run(Context context, final IEnvironment env, BaseEduRequest request,
                           final Converter converter, final IBaseLoadHandler handler) {
        if (context != null && !NetUtils.isNetConnected(context)) {
            fail(env, handler, DataFailType.DATA_NO_NET);
            return;
        }
        if (env != null) {
            request.setEnvironmentTag(env.getEnvironmentTag());
        }
        HttpUtils.getHttpClient().newCall(request.buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(env, handler, DataFailType.DATA_FAIL);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object value;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        fail(env, handler, DataFailType.DATA_FAIL);
                        return;
                    }
                    JsonObject answer = JsonParser.parseString(body.string()).getAsJsonObject();
                    if (statusCode(answer) != 0) {
                        fail(env, handler, DataFailType.DATA_FAIL);
                        return;
                    }
                    JsonElement data = answer.get("data");
                    if (data == null || data.isJsonNull()) {
                        fail(env, handler, DataFailType.DATA_EMPTY);
                        return;
                    }
                    value = converter.convert(data);
                } catch (IOException | RuntimeException e) {
                    fail(env, handler, DataFailType.DATA_FAIL);
                    return;
                }
                if (value == null || (value instanceof Collection && ((Collection<?>) value).isEmpty())) {
                    fail(env, handler, DataFailType.DATA_EMPTY);
                    return;
                }
                deliver(env, handler, value);
            }
        });
    }

    private static int statusCode(JsonObject answer) {
        JsonElement status = answer.get("status");
        if (status == null || !status.isJsonObject()) {
            throw new JsonParseException("no status");
        }
        JsonElement code = status.getAsJsonObject().get("code");
        return code == null || code.isJsonNull() ? 0 : code.getAsInt();
    }

    @SuppressWarnings("unchecked")
    private static void deliver(final IEnvironment env, final IBaseLoadHandler handler, final Object value) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isGone(env)) {
                    handler.onDataBack(value);
                }
            }
        });
    }

    /** Hands a failure to the handler on the main thread. */
    public static void fail(final IEnvironment env, final IBaseLoadHandler handler, final DataFailType type) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!isGone(env)) {
                    handler.onDataFail(type);
                }
            }
        });
    }

    private static boolean isGone(IEnvironment env) {
        return env instanceof Activity && ((Activity) env).isFinishing();
    }
}
