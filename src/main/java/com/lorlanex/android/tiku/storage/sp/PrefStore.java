package com.lorlanex.android.tiku.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorlanex.android.tiku.storage.MockExamCache;

/**
 * Small app-wide flags and caches kept in preferences: the handed-in mock-exam papers and whether
 * the video guide has been shown.
 */
public class PrefStore extends BaseStore {

    private static final String PREFS = "pref_store";

    private static final String KEY_MOCK_EXAM_CACHE = "mock_exam_cache";
    private static final String KEY_VIDEO_GUIDE_SHOWN = "video_guide_shown";

    private static final PrefStore INSTANCE = new PrefStore();

    private final Gson gson = new Gson();

    private PrefStore() {
    }

    public static PrefStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        Context base = context != null ? context.getApplicationContext() : getApplication();
        return base.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The handed-in mock-exam papers, or null when none is stored (or the stored one is unreadable). */
    public MockExamCache getMockExamCache(Context context) {
        String json = prefs(context).getString(KEY_MOCK_EXAM_CACHE, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, MockExamCache.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Stores the handed-in mock-exam papers. */
    public void saveMockExamCache(Context context, MockExamCache cache) {
        prefs(context).edit().putString(KEY_MOCK_EXAM_CACHE, gson.toJson(cache)).apply();
    }

    /** Whether the video guide has been shown once. */
    public boolean isVideoGuideShown() {
        return prefs(null).getBoolean(KEY_VIDEO_GUIDE_SHOWN, false);
    }

    /** Records that the video guide has been shown. */
    public void setVideoGuideShown() {
        prefs(null).edit().putBoolean(KEY_VIDEO_GUIDE_SHOWN, true).apply();
    }
}
