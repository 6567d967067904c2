/*
 * Passes Xiaomi callbacks to the app: each message is first reported to the push server through
 * the manager's client, then handed to the manager's handler. Either step is skipped when the
 * manager has none registered, so a message that arrives before setup is neither reported nor
 * handled.
 */
package com.lorlanex.android.push.mi;

import android.content.Context;

import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.push.IPushClient;
import com.lorlanex.android.push.IPushMessageHandleListener;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives the Xiaomi channel's messages: reports each to the push server (received, opened) and
 * hands it to the app's handler.
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        HqPushManager manager = HqPushManager.getInstance();
        IPushClient client = manager.getPushClient();
        if (client != null) {
            // Pass-through messages are reported as received, then handed over with their title,
            // description and content.
            client.reportReceived(message.getMessageId());
        }
        IPushMessageHandleListener listener = manager.getMessageHandleListener();
        if (listener != null) {
            listener.onMessageReceived(context, message.getMessageId(), message.getTitle(),
                    message.getDescription(), message.getContent());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        HqPushManager manager = HqPushManager.getInstance();
        IPushClient client = manager.getPushClient();
        if (client != null) {
            // A tapped notification is reported as clicked, and only its id and content go to the
            // handler.
            client.reportClicked(message.getMessageId());
        }
        IPushMessageHandleListener listener = manager.getMessageHandleListener();
        if (listener != null) {
            listener.onNotificationClicked(context, message.getMessageId(), message.getContent());
        }
    }
}
