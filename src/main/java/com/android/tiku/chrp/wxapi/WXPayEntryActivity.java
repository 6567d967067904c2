/*
 * Receives a WeChat payment result. onCreate passes the launching intent to a WeChat API created
 * with Constants.appId, and that API calls back onReq or onResp here. onResp turns errCode into a
 * toast and posts a PayMessage on the default EventBus only for success (0) or failure (-1). It
 * then finishes the activity.
 */
package com.android.tiku.chrp.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.android.tiku.architect.Constants;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.log("wx entryActivity onCreate ");
        // Passing this as the handler makes the SDK call onReq or onResp below with the parsed
        // intent.
        WXAPIFactory.createWXAPI(this,Constants.appId).handleIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.log("wx handler onReq: "+baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.log("wx handler onResp: str=" + baseResp.errStr+", code="+baseResp.errCode);
        switch (baseResp.errCode){
            case 0:
                ToastUtils.show(getApplicationContext(), "\u652f\u4ed8\u6210\u529f");
                PayMessage message = new PayMessage(PayMessage.Type.WX_PAY_SUCCESS);
                EventBus.getDefault().post(message);
                break;
            case -1:
                ToastUtils.show(getApplicationContext(),"\u652f\u4ed8\u5931\u8d25");
                PayMessage message2 = new PayMessage(PayMessage.Type.WX_PAY_FAIL);
                EventBus.getDefault().post(message2);
                break;
            // Cancellation (-2) and any unlisted code only show a toast, so EventBus subscribers
            // get no PayMessage for them.
            case -2:
                ToastUtils.show(getApplicationContext(),"\u53d6\u6d88\u652f\u4ed8");
                break;
            default:
                ToastUtils.show(getApplicationContext(),"\u672a\u77e5\u9519\u8bef");
                break;
        }
        // Reached after every branch, so the activity closes once any response has been handled.
        finish();
    }
}
