package com.edu24.data.server.msgcenter;

import com.lorlanex.android.platform.server.BaseRes;

/**
 * One message with its body.
 */
public class MessageDetailRes extends BaseRes {
    public HQMessage data;
}
