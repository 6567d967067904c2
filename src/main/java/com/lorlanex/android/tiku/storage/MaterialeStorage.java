/*
 * Keeps the latest study materials in private preferences as one JSON array per category. save
 * groups the list by category_id and writes one key per category, so each category's entry is
 * replaced as a whole.
 */
package com.lorlanex.android.tiku.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorlanex.android.tiku.storage.bean.Materiale;
import com.lorlanex.android.tiku.storage.sp.BaseStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The study materials last loaded, kept in preferences (JSON) by category so chapter pages can
 * work from them.
 */
public final class MaterialeStorage extends BaseStore {

    private static final String PREFS = "tiku_materiales";
    /**
     * A category's key is this prefix plus its id, e.g. "category_12" for category 12.
     */
    private static final String KEY_PREFIX = "category_";

    private static final MaterialeStorage INSTANCE = new MaterialeStorage();

    private final Gson gson = new Gson();

    private MaterialeStorage() {
    }

    public static MaterialeStorage getInstance() {
        return INSTANCE;
    }

    /** Stores each material under its category, replacing what that category held before. */
    public void save(List<Materiale> materiales) {
        // A null list writes nothing and leaves every stored category as it was.
        if (materiales == null) {
            return;
        }
        SharedPreferences.Editor editor = getApplication()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // Keeps categories in first-seen order, and keeps materials in list order within each
        // category.
        Map<Integer, List<Materiale>> byCategory = new LinkedHashMap<>();
        for (Materiale m : materiales) {
            List<Materiale> list = byCategory.get(m.category_id);
            if (list == null) {
                list = new ArrayList<>();
                byCategory.put(m.category_id, list);
            }
            list.add(m);
        }
        for (Map.Entry<Integer, List<Materiale>> e : byCategory.entrySet()) {
            // Only the categories in this list are overwritten. Keys of categories absent from it
            // keep their older JSON.
            editor.putString(KEY_PREFIX + e.getKey(), gson.toJson(e.getValue()));
        }
        // All categories are committed in one edit, written to disk asynchronously.
        editor.apply();
    }
}
