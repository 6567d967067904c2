/*
 * Reads a JSON object stored under a preferences key and maps it to the requested type. Subclasses
 * choose which preferences to read by implementing getPreferences, and loadJsonPref combines that
 * choice with the parsing.
 */
package com.lorlanex.android.tiku.storage.sp;

import android.content.SharedPreferences;

import com.lorlanex.android.tiku.data.base.IJsonable;
import com.lorlanex.android.tiku.data.base.JsonMapper;
import com.lorlanex.android.tiku.exception.JsonException;

public abstract class BasePrefStore extends BaseStore {
    protected <T extends IJsonable> T parseJsonPref(SharedPreferences prefs, String key,
                                                Class<T> clazz) throws JsonException {
        // A missing key returns null, so the empty default string is never passed to the JSON
        // parser.
        if (prefs.contains(key)) {
            String json = prefs.getString(key, "");
            return JsonMapper.parseJsonObject(json, clazz);
        } else {
            return null;
        }
    }

    protected <T extends IJsonable> T loadJsonPref(String key, Class<T> clazz) throws JsonException {
        return parseJsonPref(getPreferences(), key, clazz);
    }

    protected abstract SharedPreferences getPreferences();
}
