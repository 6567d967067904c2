/*
 * Stand-in for the Alipay payment SDK (a billing service, not rebuilt): every payment, Huabei
 * instalments included, ends as cancelled by the user; nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** One payment through the Alipay app. */
public class PayTask {

    /** The result status of a payment the user cancelled. */
    public static final String RESULT_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Pays the order the server signed in {@code orderInfo}; answers {@code resultStatus} and {@code memo}. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_CANCELLED);
        result.put("memo", "用户中途取消");
        return result;
    }
}
