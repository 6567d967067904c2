/*
 * Stand-in for the Qiyu customer-service SDK's listener of the unread-message count.
 */
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
