/*
 * Turns a pushed message into a local notification whose tap opens the intent AppRedirecter builds
 * from content. The message id sets both the notification id and the PendingIntent request code. A
 * tapped notification shown by the push channel itself goes straight to AppRedirecter.redirect
 * instead.
 */
package com.lorlanex.android.tiku.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.android.tiku.health.R;
import com.lorlanex.android.push.IPushMessageHandleListener;
import com.lorlanex.android.tiku.utils.AppRedirecter;

/**
 * The app's handling of pushed messages: a message handed to the app is shown as a notification
 * that opens the message's link ({@code content}); an opened channel notification opens it at once.
 */
public class PushMessageHandler implements IPushMessageHandleListener {

    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(Context context, String msgId, String title, String description, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Creating one with an existing id does not duplicate
        // it, so doing so on every message is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is the hash of msgId, so a repeated msgId replaces its earlier notification. A
        // null msgId gives 0, so all id-less messages share one notification.
        int id = msgId == null ? 0 : msgId.hashCode();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.mine_ic_message)
                .setContentTitle(title)
                .setContentText(description)
                .setAutoCancel(true);
        Intent open = AppRedirecter.getRedirectIntent(context, content);
        // When no intent comes back for the link, the notification is still posted, only without a
        // tap action.
        if (open != null) {
            // FLAG_UPDATE_CURRENT makes a repeated id carry the newer link's extras into the
            // existing pending intent.
            builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }

    @Override
    public void onNotificationClicked(Context context, String msgId, String content) {
        // Fixed source labels and the message id are passed along with the link; no local
        // notification is built here.
        AppRedirecter.redirect(context, content, null, "推送", "通知栏", msgId);
    }
}
