package com.lorlanex.android.account.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlanex.android.account.entity.User;

/**
 * Keeps the signed-in user in preferences as JSON and in memory. The application calls
 * {@link #init(Context)} once at start; before that, and after {@link #clear()}, there is no user.
 */
public final class UserStore {

    private static final String PREFS = "account_user";
    private static final String KEY_USER = "user";

    private static final UserStore INSTANCE = new UserStore();

    private final Gson gson = new Gson();
    private SharedPreferences prefs;
    private User user;
    private boolean loaded;

    private UserStore() {
    }

    public static UserStore getInstance() {
        return INSTANCE;
    }

    /** Binds the store to the app's preferences; later calls are ignored. */
    public static synchronized void init(Context context) {
        if (INSTANCE.prefs == null) {
            INSTANCE.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            INSTANCE.loaded = false;
        }
    }

    public static boolean isInitialized() {
        return INSTANCE.prefs != null;
    }

    /** The signed-in user, or null when no one is signed in. */
    public synchronized User getUser() {
        if (!loaded && prefs != null) {
            String json = prefs.getString(KEY_USER, null);
            user = json == null ? null : gson.fromJson(json, User.class);
            loaded = true;
        }
        return user;
    }

    public synchronized void saveUser(User newUser) {
        user = newUser;
        loaded = true;
        if (prefs != null) {
            if (newUser == null) {
                prefs.edit().remove(KEY_USER).apply();
            } else {
                prefs.edit().putString(KEY_USER, gson.toJson(newUser)).apply();
            }
        }
    }

    public synchronized void clear() {
        saveUser(null);
    }
}
