/*
 * Parses with one shared Gson instance and rethrows Gson's parse failures as the checked
 * JsonException, naming the target class and quoting the raw input.
 */
package com.lorlanex.android.tiku.data.base;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorlanex.android.tiku.exception.JsonException;

/**
 * Reads entities back from the JSON that {@link IJsonable#writeJson()} wrote.
 */
public final class JsonMapper {

    private static final Gson GSON = new Gson();

    private JsonMapper() {
    }

    public static <T> T parseJsonObject(String json, Class<T> clazz) throws JsonException {
        try {
            // Null or empty input gives null rather than an error.
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JsonException("not a " + clazz.getSimpleName() + ": " + json, e);
        }
    }
}
