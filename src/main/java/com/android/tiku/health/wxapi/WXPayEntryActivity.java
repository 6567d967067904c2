/*
 * Receives a WeChat payment result from the intent that opens this activity, shows the outcome in
 * a toast, and closes. onCreate passes the intent to the SDK with this activity as the handler, so
 * the parsed data arrives in onReq, which only logs it, or in onResp, which branches on errCode
 * and posts a PayMessage on the default EventBus for success or failure.
 */
package com.android.tiku.health.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lorlanex.android.tiku.Constants;
import com.lorlanex.android.tiku.common.message.PayMessage;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.d("wx entryActivity onCreate ");
        // Created on each launch for Constants.WX_APP_ID and used only to parse this one intent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.d("wx handler onReq: " + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.d("wx handler onResp: str=" + resp.errStr
                + ", code=" + resp.errCode);

        // Only codes 0 and -1 post an event, so subscribers hear nothing on a cancel (-2) or on
        // any other code.
        switch (resp.errCode) {
            case 0: // payment succeeded
                ToastUtils.showShort(getApplicationContext(), "支付成功");
                PayMessage payMessage = new PayMessage(PayMessage.Type.WX_PAY_SUCCESS);
                EventBus.getDefault().post(payMessage);
                break;
            case -2: // cancelled by the user
                ToastUtils.showShort(getApplicationContext(), "取消支付");
                break;
            case -1: // payment failed
                ToastUtils.showShort(getApplicationContext(), "支付失败");
                payMessage = new PayMessage(PayMessage.Type.WX_PAY_FAIL);
                EventBus.getDefault().post(payMessage);
                break;
            default:
                ToastUtils.showShort(getApplicationContext(), "未知错误");
        }

        // Runs after every branch, so one response always closes this activity.
        finish();
    }
}
