package com.lorlanex.android.tiku.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.ApiFactory;
import com.lorlanex.android.tiku.utils.LogUtils;
import com.lorlanex.android.tiku.utils.UserHelper;

/**
 * Background work on the user's exam choice: reports the exam the user picked (their intended
 * exam, a second-level category) to the server for the signed-in user. Without a user nothing is
 * sent.
 */
public class TIntentService extends IntentService {

    private static final String EXTRA_CATEGORY_ID = "category_id";

    public TIntentService() {
        super("TIntentService");
    }

    /** Reports {@code categoryId} (the picked exam) as the user's intended exam. */
    public static void start(Context context, String categoryId) {
        Intent intent = new Intent(context, TIntentService.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String categoryId = intent.getStringExtra(EXTRA_CATEGORY_ID);
        String authorization = UserHelper.getAuthorization();
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(authorization)) {
            return;
        }
        try {
            BaseRes res = ApiFactory.getInstance().getTikuApi()
                    .saveIntentCategory(authorization, Long.parseLong(categoryId))
                    .toBlocking().first();
            if (res == null || !res.isSuccessful()) {
                LogUtils.e(this, "saveIntentCategory failed: " + (res == null ? null : res.getMessage()));
            }
        } catch (RuntimeException e) {
            LogUtils.e(this, "saveIntentCategory failed: " + e);
        }
    }
}
