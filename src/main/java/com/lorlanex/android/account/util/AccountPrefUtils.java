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
}
