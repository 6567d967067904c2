package com.lorlanex.android.tiku.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.sp.BaseStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The exam category tree last loaded from the server, kept so the pickers work offline and so a
 * category can be found by id. Saved in preferences as JSON and held in memory.
 */
public final class CategoriesStorage extends BaseStore {

    private static final String PREFS = "tiku_categories";
    private static final String KEY_LIST = "categories";

    private static final CategoriesStorage INSTANCE = new CategoriesStorage();

    private final Gson gson = new Gson();
    private List<Categories> cache;

    private CategoriesStorage() {
    }

    public static CategoriesStorage getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored categories; empty when none were saved. */
    public synchronized List<Categories> getCategories() {
        if (cache == null) {
            String json = prefs().getString(KEY_LIST, null);
            List<Categories> list = null;
            if (json != null) {
                try {
                    list = gson.fromJson(json, new TypeToken<List<Categories>>() { }.getType());
                } catch (JsonParseException e) {
                    list = null;
                }
            }
            cache = list == null ? new ArrayList<>() : list;
        }
        return new ArrayList<>(cache);
    }

    /** Adds the categories to those stored, replacing any with the same id. */
    public synchronized void saveCategories(List<Categories> categories) {
        List<Categories> all = getCategories();
        if (categories != null) {
            for (Categories c : categories) {
                for (int i = all.size() - 1; i >= 0; i--) {
                    Long id = all.get(i).getId();
                    if (id != null && id.equals(c.getId())) {
                        all.remove(i);
                    }
                }
                all.add(c);
            }
        }
        cache = all;
        prefs().edit().putString(KEY_LIST, gson.toJson(all)).apply();
    }

    public synchronized void clear() {
        cache = new ArrayList<>();
        prefs().edit().remove(KEY_LIST).apply();
    }

    /** The stored category with this id, or null. */
    public synchronized Categories getCategoryById(Long id) {
        if (id == null) {
            return null;
        }
        for (Categories c : getCategories()) {
            if (id.equals(c.getId())) {
                return c;
            }
        }
        return null;
    }
}
