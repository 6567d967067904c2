package com.lorlanex.android.push;

import android.content.Context;

/**
 * The app's push client over one channel: the device's registration, whom pushes go to (the user,
 * as alias) and to which topics, and the reports of received and opened messages.
 */
public interface IPushClient {
    void init();

    void setUserAccount(Context context, String alias);

    void subscribe(Context context, String topic);

    void unsubscribe(Context context, String topic);

    void unregisterPush(Context context);

    void reportClicked(String msgId);

    void reportReceived(String msgId);
}
