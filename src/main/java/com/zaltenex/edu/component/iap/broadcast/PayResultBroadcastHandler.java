/*
 * Relays payment result broadcasts from the local broadcast manager onto the default EventBus as
 * OnPayResultEvent. register subscribes one shared static receiver to three actions, and
 * unregister removes that same receiver. Two actions carry a serialized result that must equal
 * Success before an event is posted, while the pay-success action posts success directly. Failed
 * or missing results post nothing.
 */
package com.zaltenex.edu.component.iap.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zaltenex.edu.PayBroadcast;
import com.zaltenex.edu.component.iap.model.PayResult;
import com.zaltenex.edu.module.goods.message.OnPayResultEvent;

import de.greenrobot.event.EventBus;

public class PayResultBroadcastHandler {

    /**
     * One static instance shared by register and unregister, so unregister removes exactly the
     * receiver that was registered.
     */
    private static MyBroadcastReceiver receiver = new MyBroadcastReceiver();

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("zaltenex.intent.action.WXPAY_RESULT");
        filter.addAction("zaltenex.intent.action.ALIPAY_RESULT");
        filter.addAction("zaltenex.intent.action.PAY_SUCCESS");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    private static class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action return early; a switch on a null string would throw.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "zaltenex.intent.action.WXPAY_RESULT":
                case "zaltenex.intent.action.ALIPAY_RESULT":
                    // A missing extra leaves result null, and any value other than Success also
                    // fails the check, so nothing is posted.
                    PayBroadcast.Result result = (PayBroadcast.Result) intent.getSerializableExtra("KAY_PAY_RESULT");
                    PayBroadcast.Result payResult = result;
                    if(payResult  == PayBroadcast.Result.Success){
                        EventBus.getDefault().post(new OnPayResultEvent(PayResult.Success));
                    }
                    break;
                case "zaltenex.intent.action.PAY_SUCCESS":
                    // This action needs no extra and always reports success.
                    EventBus.getDefault().post(new OnPayResultEvent(PayResult.Success));
                    break;
            }
        }
    }
}
