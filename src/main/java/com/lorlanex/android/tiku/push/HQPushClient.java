package com.lorlanex.android.tiku.push;

import android.content.Context;

import com.yy.android.educommon.log.YLog;

/**
 * The app's side of the push channel: whom pushes are addressed to (the signed-in user) and the
 * topics (the exam) the settings page subscribes. The channel's clients
 * (com.lorlanex.android.push) are not in this build, so each call is only logged.
 */
public final class HQPushClient {

    private HQPushClient() {
    }

    public static void bindUser(Context context, int userId) {
        YLog.info(HQPushClient.class, "push bound to user " + userId);
    }

    public static void unbindUser(Context context) {
        YLog.info(HQPushClient.class, "push unbound");
    }

    public static void subscribeTopic(Context context, String topic) {
        YLog.info(HQPushClient.class, "push topic " + topic);
    }
}
