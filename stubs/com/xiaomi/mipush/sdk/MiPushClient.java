/*
 * Stand-in for the Xiaomi push SDK (a vendor push channel, not served): registration connects to
 * nothing; the device gets a registration id made here, kept for the app's process.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.UUID;

public final class MiPushClient {

    private static String regId;

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
        regId = appId + ":" + UUID.randomUUID();
        if (Logger.logger != null) {
            Logger.logger.log("registered " + context.getPackageName() + " as " + regId);
        }
    }

    /** The registration id, or null before registerPush. */
    public static String getRegId(Context context) {
        return regId;
    }
}
