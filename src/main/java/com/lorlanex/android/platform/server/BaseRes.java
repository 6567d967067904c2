package com.lorlanex.android.platform.server;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the servers' JSON responses: every response carries
 * {@code "status": {"code": 0, "msg": "...", "tips": "..."}} where code 0 means success and
 * {@code tips} is the text meant for the user. Subclasses add their {@code data}.
 */
public class BaseRes {

    /** Status block of a response. */
    public static class Status {
        public int code;
        public String msg;
        public String tips;
    }

    @SerializedName("status")
    public Status mStatus;

    public boolean isSuccessful() {
        return mStatus != null && mStatus.code == 0;
    }

    /** The user-facing tip when the server gave one, else its message; null without a status. */
    public String getMessage() {
        if (mStatus == null) {
            return null;
        }
        return TextUtils.isEmpty(mStatus.tips) ? mStatus.msg : mStatus.tips;
    }

    /** The status code, or -1 when the response carries no status. */
    public int getStatusCode() {
        return mStatus == null ? -1 : mStatus.code;
    }
}
