package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.push.HqPushManager;
import com.lorlanex.android.push.IPushClient;
import com.yy.android.educommon.log.YLog;

/**
 * Switches the app's push channel on and off (the settings page's push row), on the push client
 * the app started. Off unregisters the device from the push server, so no push is addressed to it.
 */
public final class PushUtils {

    private PushUtils() {
    }

    public static void register(Context context) {
        IPushClient client = HqPushManager.getInstance().getPushClient();
        if (client != null) {
            client.init();
        }
    }

    public static void unregister(Context context) {
        YLog.info(PushUtils.class, "push switched off");
        IPushClient client = HqPushManager.getInstance().getPushClient();
        if (client != null) {
            client.unregisterPush(context);
        }
    }
}
