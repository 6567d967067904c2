package com.lorlanex.android.tiku.push;

import android.content.Context;

import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.push.IPushClient;

/**
 * Whom the app's pushes are addressed to: the signed-in user and the topics (the exam) the
 * settings page subscribes, on the push client the app started ({@link HqPushManager}). Nothing
 * is sent while no client is started (push was off when the app started).
 */
public final class HQPushClient {

    private HQPushClient() {
    }

    public static void bindUser(Context context, int userId) {
        IPushClient client = HqPushManager.getInstance().getPushClient();
        if (client != null) {
            client.setUserAccount(context, String.valueOf(userId));
        }
    }

    public static void unbindUser(Context context) {
        IPushClient client = HqPushManager.getInstance().getPushClient();
        if (client != null) {
            client.unregisterPush(context);
        }
    }

    public static void subscribeTopic(Context context, String topic) {
        IPushClient client = HqPushManager.getInstance().getPushClient();
        if (client != null) {
            client.subscribe(context, topic);
        }
    }
}
