package com.lorlanex.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account preferences kept on the device: whether anyone has signed in here before, and whether
 * one-key (carrier) login is to be skipped in favour of the ordinary login screen.
 */
public final class AccountPrefUtils {

    private static final String PREFS = "account_prefs";
    private static final String KEY_LOGIN_RECORD = "has_login_record";
    private static final String KEY_SKIP_ONE_KEY_LOGIN = "skip_one_key_login";
    private static final String KEY_ONE_KEY_LOGIN_SHOWN = "one_key_login_shown";
    private static final String KEY_WECHAT_UID = "wechat_uid";
    private static final String KEY_WECHAT_OPEN_ID = "wechat_open_id";

    private AccountPrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Whether a user has signed in on this device at some time. A user stored now counts, and is
     * remembered, so the record outlives a later sign-out.
     */
    public static boolean hasLoginRecord(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_LOGIN_RECORD, false)) {
            return true;
        }
        UserStore.init(context);
        if (UserStore.getInstance().getUser() != null) {
            prefs.edit().putBoolean(KEY_LOGIN_RECORD, true).apply();
            return true;
        }
        return false;
    }

    /** Whether one-key login is to be skipped, so that the ordinary login screen opens instead. */
    public static boolean shouldSkipOneKeyLogin(Context context) {
        return prefs(context).getBoolean(KEY_SKIP_ONE_KEY_LOGIN, false);
    }

    /** Records that one-key login is to be skipped from now on (see {@link #shouldSkipOneKeyLogin}). */
    public static void setSkipOneKeyLogin(Context context, boolean skip) {
        prefs(context).edit().putBoolean(KEY_SKIP_ONE_KEY_LOGIN, skip).apply();
    }

    /** Whether the one-key login page has opened here once (it opens by itself only the first time). */
    public static boolean hasShownOneKeyLogin(Context context) {
        return prefs(context).getBoolean(KEY_ONE_KEY_LOGIN_SHOWN, false);
    }

    public static void setShownOneKeyLogin(Context context) {
        prefs(context).edit().putBoolean(KEY_ONE_KEY_LOGIN_SHOWN, true).apply();
    }

    /** Keeps which user signed in with which WeChat open id. */
    public static void saveWeChatLoginInfo(Context context, long uid, String openId) {
        prefs(context).edit().putLong(KEY_WECHAT_UID, uid).putString(KEY_WECHAT_OPEN_ID, openId).apply();
    }
}
