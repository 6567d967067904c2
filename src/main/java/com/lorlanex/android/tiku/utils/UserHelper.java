package com.lorlanex.android.tiku.utils;

import android.content.Context;

import com.lorlanex.android.account.entity.User;
import com.lorlanex.android.account.util.UserStore;
import com.lorlanex.android.tiku.TikuApp;

/**
 * The app's view of the signed-in user: who it is, its id and the passport the APIs take as
 * authorisation, and signing out. Backed by {@link UserStore}.
 */
public final class UserHelper {

    private UserHelper() {
    }

    private static UserStore store(Context context) {
        if (!UserStore.isInitialized()) {
            UserStore.init(context != null ? context : TikuApp.getInstance());
        }
        return UserStore.getInstance();
    }

    /** The signed-in user, or null. */
    public static User getUser(Context context) {
        return store(context).getUser();
    }

    public static void saveUser(Context context, User user) {
        store(context).saveUser(user);
    }

    /** The signed-in user's id, 0 when no one is signed in. */
    public static Long getUserId(Context context) {
        User user = getUser(context);
        return user == null ? 0L : user.getId();
    }

    public static Long getUserId() {
        return getUserId(null);
    }

    /** The passport (session token), or an empty string when no one is signed in. */
    public static String getUserPassport(Context context) {
        User user = getUser(context);
        return user == null || user.getPassport() == null ? "" : user.getPassport();
    }

    /** The authorisation the APIs take: the signed-in user's passport. */
    public static String getAuthorization() {
        return getUserPassport(null);
    }

    /** The nickname, falling back to the account name; empty when no one is signed in. */
    public static String getNickname() {
        User user = getUser(null);
        if (user == null) {
            return "";
        }
        return user.getNickName() != null ? user.getNickName() : (user.getName() == null ? "" : user.getName());
    }

    /** Forgets the signed-in user. */
    public static void logout(Context context) {
        store(context).clear();
    }
}
