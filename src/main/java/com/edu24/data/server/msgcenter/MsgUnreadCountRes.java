package com.edu24.data.server.msgcenter;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * How many of the user's messages are unread.
 */
public class MsgUnreadCountRes extends BaseRes {
    public int data;
}
