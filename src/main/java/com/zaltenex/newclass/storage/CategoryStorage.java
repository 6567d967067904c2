package com.zaltenex.newclass.storage;

import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;

/**
 * Looks up exam categories among those the app has saved (the category tree of
 * {@link CategoriesStorage}).
 */
public class CategoryStorage {

    /** The name of the category with this id, or an empty string when it is not saved. */
    public String getCategoryName(int categoryId) {
        Categories category = CategoriesStorage.getInstance().getCategoryById((long) categoryId);
        return category == null || category.getName() == null ? "" : category.getName();
    }
}
