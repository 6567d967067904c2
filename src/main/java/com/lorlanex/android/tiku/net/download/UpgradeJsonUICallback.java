/*
 * Turns an HTTP response into a parsed object, or into a failure code for the base callback. The
 * body is read once, logged and decrypted. In the wrapped form, the status code can come from the
 * meta object, and the data field must be present and non-empty. In the plain form, the whole
 * decrypted body is parsed. Gson parses the JSON into getType(), and the result goes to onSuccess.
 * Any exception along the way is logged and reported as failure code 100001.
 */
package com.lorlanex.android.tiku.net.download;

import android.content.Context;
import android.util.Log;

import com.lorlanex.android.tiku.dataloader.base.IBaseLoadHandler;
import com.lorlanex.android.tiku.net.HttpConfig;
import com.lorlanex.android.tiku.net.HttpUtils;
import com.lorlanex.android.tiku.net.callback.BaseJsonCallback;
import com.lorlanex.android.tiku.net.callback.BaseJsonUICallback;

import java.lang.reflect.Type;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定JSON格式的回调，及UI显示到逻辑
 *
 */
public class UpgradeJsonUICallback extends BaseJsonUICallback {

	public UpgradeJsonUICallback(Context mContext, IBaseLoadHandler refHandler) {
		super(mContext, refHandler);
	}
	
	@Override
	public void onResponseSuccessful(Response response) {
		try {
			int statusCode;
            Type type = getType();
			// OkHttp lets the body string be read only once, so every later step uses this local
			// copy.
			String result = response.body().string();
            Log.d("result", "result-------------->>" + result);
			if (isDataWrapped()) { // 数据被包含
                result = HttpUtils.decryptResponse(result);
                JSONObject jsonObject = (JSONObject) BaseJsonCallback.unwrapJson(result);
                JSONObject metaObj = jsonObject.optJSONObject(getObjectKey());

				handleMeta(metaObj);

                // Starts at the success code, so when the code is not carried in the meta object
                // the check below passes.
                statusCode = getSuccessCode();
                if (isCodeInDataObject()) {
                    // A missing meta object or code key throws here and ends in the catch with
                    // 100001.
                    statusCode = (Integer) metaObj.get(getCodeKey());
                }

				// 外层json不正确
				if (statusCode != getSuccessCode()) {
					onResponseFailure(response, statusCode, null);
					return;
				}

				// When the data key is absent, opt returns null, so toString throws and the catch
				// reports 100001.
				Object data = jsonObject.opt(getDataKey());

                String dataStr = data.toString();
                if(isEmptyData(dataStr)) {
                    // data为空时按失败处理
                    onResponseFailure(response, HttpConfig.errorCodes[0], null);
                    return;
                }

                // shouldStop may end handling with neither success nor failure reported.
                if(shouldStop(jsonObject)) {
                    // 某些情况下需要我们在这里中断请求操作
                    return;
                }

                // The data field is parsed again from its string form, not from the JSONObject.
                Object o = mGson.fromJson(data.toString(), type);
                onSuccess(o);

			} else { // 未被包含
				result = HttpUtils.decryptResponse(result);
				// Builds a JSONObject only for shouldStop; Gson parses the raw string below.
				JSONObject object = new JSONObject(result);

                if(shouldStop(object)) {
                    // 某些情况下需要我们在这里中断请求操作
                    return;
                }

				Object o = mGson.fromJson(result, type);
				onSuccess(o);
			}
		} catch (Exception e) {
            // Every exception type, including parse and null errors, ends in the same failure code
            // after logging.
            if (e instanceof JSONException) {
                Log.e(this.getClass().getSimpleName(), "Response may not be 'stats-data' formation", e);
            } else if(e instanceof NullPointerException) {
                Log.e(this.getClass().getSimpleName(), "Npe occurs at onResponseSuccessful method", e);
            } else{
				e.printStackTrace();
			}
            // 解析异常
            onResponseFailure(response, 100001, null);
		}
	}

    @Override
    protected Type getType(){
        throw new NullPointerException();
    }
}
