package com.lorlanex.android.tiku.net.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.dataloader.base.DataFailType;
import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;

import org.json.JSONObject;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * A JSON callback that hands its result to a loader's handler on the main thread. By default the
 * answer is {@code {"status": {"code": 0, ...}, "data": ...}}: the status object holds the code,
 * 0 is success and {@code data} is parsed into {@link #getType()}.
 */
public abstract class BaseJsonUICallback extends BaseJsonCallback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Gson mGson = new Gson();
    protected final Context mContext;
    private final IBaseLoadHandler refHandler;

    public BaseJsonUICallback(Context context, IBaseLoadHandler refHandler) {
        this.mContext = context;
        this.refHandler = refHandler;
    }

    /** The type {@code data} is parsed into. */
    protected abstract Type getType();

    protected boolean isDataWrapped() {
        return true;
    }

    protected String getObjectKey() {
        return "status";
    }

    protected void handleMeta(JSONObject meta) {
    }

    protected int getSuccessCode() {
        return 0;
    }

    protected boolean isCodeInDataObject() {
        return true;
    }

    protected String getCodeKey() {
        return "code";
    }

    protected String getDataKey() {
        return "data";
    }

    protected boolean isEmptyData(String data) {
        return TextUtils.isEmpty(data) || "null".equals(data) || "[]".equals(data) || "{}".equals(data);
    }

    /** True to end here without handing anything on. */
    protected boolean shouldStop(JSONObject answer) {
        return false;
    }

    protected void onSuccess(final Object data) {
        MAIN.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                refHandler.onDataBack(data);
            }
        });
    }

    @Override
    public void onResponseFailure(Response response, int code, Exception e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                refHandler.onDataFail(DataFailType.DATA_FAIL);
            }
        });
    }
}
