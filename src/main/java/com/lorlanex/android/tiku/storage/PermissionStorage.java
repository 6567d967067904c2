package com.lorlanex.android.tiku.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorlanex.android.tiku.storage.bean.Permission;
import com.lorlanex.android.tiku.storage.sp.BaseStore;

/**
 * The permissions the server granted, per user and question box (key "userId_boxId", see
 * StringUtils.intToString). Nothing is granted until the server's answer is saved here.
 */
public final class PermissionStorage extends BaseStore {

    private static final String PREFS = "tiku_permissions";

    private static final PermissionStorage INSTANCE = new PermissionStorage();

    private final Gson gson = new Gson();

    private PermissionStorage() {
    }

    public static PermissionStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The saved permission for the key, or null when none was saved. */
    public Permission getPermission(String key) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, Permission.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public void savePermission(String key, Permission permission) {
        prefs().edit().putString(key, gson.toJson(permission)).apply();
    }
}
