/*
 * Handles two broadcast actions that carry a "url" extra. OPEN_H5 adds the user's passport token
 * to the url as a query parameter and opens BrowseActivity, or starts login when there is no
 * token. APP_REDIRECT turns the url into an in-app intent through AppRedirecter and starts it only
 * for a logged-in user, otherwise login.
 */
package com.android.tiku.architect.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorlanex.android.service.AppRouter;
import com.lorlanex.android.tiku.ui.browse.BrowseActivity;
import com.lorlanex.android.tiku.utils.AppRedirecter;
import com.lorlanex.android.tiku.utils.UserHelper;

public class TikuReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.android.tiku.action.OPEN_H5", action)) {
            String url = intent.getStringExtra("url");
            String token = UserHelper.getUserPassport(context);
            Intent openWebIntent = new Intent(context, BrowseActivity.class);
            if (TextUtils.isEmpty(token)) {
                openWebIntent.putExtra("url", url);
                AppRouter.startLoginActivity(context);
                return;
            }
            // Picks the separator: "page?x=1" becomes "page?x=1&token=T", and "page" becomes
            // "page?token=T".
            if (url.contains("?")) {
                url = url + "&token=" + token;
            } else {
                url = url + "?token=" + token;
            }
            openWebIntent.putExtra("url", url);
            // A receiver's context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            openWebIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openWebIntent);
        } else if (TextUtils.equals("com.android.tiku.action.APP_REDIRECT", action)) {
            Intent redirectIntent = AppRedirecter.getRedirectIntent(context, intent.getStringExtra("url"));
            // A url AppRedirecter cannot map gives null, and the broadcast is then ignored.
            if (redirectIntent == null) {
                return;
            }
            if (UserHelper.getUser(context) != null) {
                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(redirectIntent);
            } else {
                AppRouter.startLoginActivity(context);
            }
        }
    }
}
