/*
 * Stand-in for the Xiaomi push SDK (a vendor push channel, not served): one pushed message.
 * passThrough 1 is a message handed to the app as it is; 0 a notification the user opened.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    public String messageId;
    public String title;
    public String description;
    public String content;
    public int passThrough;

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
