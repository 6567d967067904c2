package com.lorlanex.android.account.util;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.lorlanex.android.account.entity.MsgInfo;

/**
 * Text helpers for account messages shown in dialogs.
 */
public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    /** The message's text ready for a dialog; empty when the message has none. */
    public static SpannableStringBuilder buildMsgSpannable(Context context, MsgInfo msgInfo) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (msgInfo != null && msgInfo.msg != null) {
            builder.append(msgInfo.msg);
        }
        return builder;
    }
}
