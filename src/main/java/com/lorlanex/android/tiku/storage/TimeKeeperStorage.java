/*
 * Stores one lesson watch record per user and lesson in private preferences, as JSON under the key
 * "userId_lessonId". save takes the lesson id from the bean itself, and query rebuilds the same
 * key from its arguments.
 */
package com.lorlanex.android.tiku.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.storage.bean.TimeKeeperBean;
import com.lorlanex.android.tiku.storage.sp.BaseStore;

/** The watch records of the recorded courses' lessons, per user and lesson. */
public final class TimeKeeperStorage extends BaseStore {

    private static final String PREFS = "tiku_time_keeper";

    private static final TimeKeeperStorage INSTANCE = new TimeKeeperStorage();

    private final Gson gson = new Gson();

    private TimeKeeperStorage() {
    }

    public static TimeKeeperStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * E.g. user 42 and lesson 7 give "42_7". A null user gives "null_7".
     */
    private static String key(long lessonId, Long userId) {
        return userId + "_" + lessonId;
    }

    public void save(TimeKeeperBean bean, Long userId) {
        // A new save for the same user and lesson replaces the earlier record.
        prefs().edit().putString(key(bean.getLesson_id(), userId), gson.toJson(bean)).apply();
    }

    /** The user's record of the lesson, or null. */
    public TimeKeeperBean query(int lessonId, Long userId) {
        // The int lesson id widens to long, so this key matches the one save builds.
        String json = prefs().getString(key(lessonId, userId), null);
        // With no record stored, the result is null rather than an empty bean.
        return json == null ? null : gson.fromJson(json, TimeKeeperBean.class);
    }
}
