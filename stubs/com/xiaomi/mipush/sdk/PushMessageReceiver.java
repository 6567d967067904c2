/*
 * Stand-in for the Xiaomi push SDK (a vendor push channel, not served): the app's receiver base.
 * A message broadcast to the app (action RECEIVE_MESSAGE, the MiPushMessage under EXTRA_MESSAGE)
 * goes to the pass-through or the opened-notification callback, unless the push server sends
 * nothing to the device's registration (it has unbound it: push switched off).
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.edu.push.TcpSocket;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "mipush_payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message == null || !TcpSocket.sendsTo(MiPushClient.getRegId(context))) {
            return;
        }
        if (message.passThrough == 1) {
            onReceivePassThroughMessage(context, message);
        } else {
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
