/*
 * Keeps the ids of shared courses as a string set in a private preferences file, opened through
 * the application context; saving copies the stored set, adds the id and writes the set back
 * asynchronously with apply.
 */
package com.lorlanex.android.tiku.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which recommended courses the user has shared (sharing unlocks a course's extra
 * button), in preferences.
 */
public final class ShareCoursUtils {

    private static final String PREFS = "tiku_shared_courses";
    private static final String KEY_IDS = "shared_course_ids";

    private ShareCoursUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isCourseIdShared(Context context, int courseId) {
        return prefs(context).getStringSet(KEY_IDS, new HashSet<String>()).contains(String.valueOf(courseId));
    }

    public static void saveSharedCourseId(Context context, int courseId) {
        // The set that getStringSet returns must not be modified, so the id is added to a copy;
        // saving an id twice leaves a single entry.
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(KEY_IDS, new HashSet<String>()));
        ids.add(String.valueOf(courseId));
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
    }
}
