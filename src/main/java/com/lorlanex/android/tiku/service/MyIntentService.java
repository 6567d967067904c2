/*
 * Queues a report that messages were read; IntentService runs onHandleIntent on its worker thread,
 * one intent at a time. The server call is made blocking there, and any failure is only logged,
 * never retried or kept. Nothing is sent for an empty id list or when no user is signed in.
 */
package com.lorlanex.android.tiku.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.edu24.data.DataApiFactory;
import com.edu24.data.server.msgcenter.BaseResponse;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

/**
 * Background reports of the message centre: tells the server which of the signed-in user's
 * messages have been read. Without a user nothing is sent.
 */
public class MyIntentService extends IntentService {

    private static final String ACTION_UPDATE_MSG_READ = "update_msg_read";
    private static final String EXTRA_IDS = "ids";

    public MyIntentService() {
        super("MyIntentService");
    }

    /** Reports the messages with the comma-separated {@code ids} (e.g. "12,15") as read. */
    public static void startUpdateMsgRead(Context context, String ids) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction(ACTION_UPDATE_MSG_READ);
        intent.putExtra(EXTRA_IDS, ids);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents with no action or another action are ignored.
        if (intent == null || !ACTION_UPDATE_MSG_READ.equals(intent.getAction())) {
            return;
        }
        String ids = intent.getStringExtra(EXTRA_IDS);
        long userId = UserHelper.getUserId();
        // Empty ids, or a user id of 0 or less, ends the work without a request.
        if (TextUtils.isEmpty(ids) || userId <= 0) {
            return;
        }
        try {
            // Blocking is acceptable on the worker thread. first() throws a runtime exception if
            // the stream errors or ends without a value, which is why the call sits in this try.
            BaseResponse res = DataApiFactory.getInstance().getMsgCenterApi()
                    .updateUserMsgRead(userId, UserHelper.getAuthorization(), ids)
                    .toBlocking().first();
            // The server's own failure message is logged; the ids are not kept, so a failed report
            // is lost.
            if (!res.isSuccessful()) {
                LogUtils.e(this, "updateUserMsgRead failed: " + res.getMessage());
            }
        } catch (RuntimeException e) {
            // Thrown failures are logged in the same way and not retried.
            LogUtils.e(this, "updateUserMsgRead failed: " + e);
        }
    }
}
