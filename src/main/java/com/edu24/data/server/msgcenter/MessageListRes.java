/*
 * Extends BaseRes with a page of messages as its data.
 */
package com.edu24.data.server.msgcenter;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * One page of messages.
 */
public class MessageListRes extends BaseRes {
    /**
     * The same message type that the detail answer carries.
     */
    public List<HQMessage> data;
}
