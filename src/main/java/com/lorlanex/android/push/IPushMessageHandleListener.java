package com.lorlanex.android.push;

import android.content.Context;

/**
 * The app's handling of pushed messages: one handed to it as it is (the app shows it), and a
 * notification of the channel the user opened. {@code content} is what the message opens.
 */
public interface IPushMessageHandleListener {
    void onMessageReceived(Context context, String msgId, String title, String description, String content);

    void onNotificationClicked(Context context, String msgId, String content);
}
