/*
 * Takes the WeChat payment result carried by the intent that starts this activity and turns it
 * into a toast, plus an EventBus event for some codes, before finishing. onCreate lets the SDK
 * parse the intent and call back into this activity. onReq only logs, while onResp switches on
 * errCode: 0 and -1 each post a PayMessage of the matching type, and every other code only toasts.
 */
package com.android.tiku.psychology.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.log("wx entryActivity onCreate ");
        // Built on each launch for Constants.WX_APP_ID, with this activity passed as the handler
        // for whatever the intent contains.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.log("wx handler onReq: " + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.log("wx handler onResp: str=" + resp.errStr
                + ", code=" + resp.errCode);

        switch (resp.errCode) {
            case 0: // payment succeeded
                ToastUtils.showToast(getApplicationContext(), "支付成功");
                PayMessage payMessage = new PayMessage(PayMessage.Type.WX_PAY_SUCCESS);
                EventBus.getDefault().post(payMessage);
                break;
            // No PayMessage is posted here, so listeners waiting for a result get no event when
            // the user cancels.
            case -2: // cancelled by the user
                ToastUtils.showToast(getApplicationContext(), "取消支付");
                break;
            case -1: // payment failed
                ToastUtils.showToast(getApplicationContext(), "支付失败");
                payMessage = new PayMessage(PayMessage.Type.WX_PAY_FAIL);
                EventBus.getDefault().post(payMessage);
                break;
            default:
                ToastUtils.showToast(getApplicationContext(), "未知错误");
        }

        // Finishes for every code, including unknown ones.
        finish();
    }
}
