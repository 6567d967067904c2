package com.android.tiku.architect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.tiku.architect.activity.BannerDetailActivity;
import com.android.tiku.architect.activity.LoginActivity;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.AppRedirecter;
import com.android.tiku.architect.utils.UserHelper;

public class TikuReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.android.tiku.action.OPEN_H5", action)) {
            String url = intent.getStringExtra("url");
            String token = UserHelper.getToken(context);
            Intent openWebIntent = new Intent(context, BannerDetailActivity.class);
            if (TextUtils.isEmpty(token)) {
                openWebIntent.putExtra("url", url);
                LoginActivity.start(context, openWebIntent, true);
                return;
            }
            if (url.contains("?")) {
                url = url + "&token=" + token;
            } else {
                url = url + "?token=" + token;
            }
            openWebIntent.putExtra("url", url);
            openWebIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActUtils.startActivity(context, openWebIntent);
        } else if (TextUtils.equals("com.android.tiku.action.APP_REDIRECT", action)) {
            Intent redirectIntent = AppRedirecter.getRedirectIntent(context, intent.getStringExtra("url"));
            if (redirectIntent == null) {
                return;
            }
            if (UserHelper.isLogin(context)) {
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActUtils.startActivity(context, redirectIntent);
            } else {
                LoginActivity.start(context, redirectIntent, true);
            }
        }
    }
}
