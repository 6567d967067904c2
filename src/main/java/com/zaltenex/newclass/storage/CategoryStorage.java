package com.zaltenex.newclass.storage;

import com.lorlanex.android.tiku.storage.CategoriesStorage;
import com.lorlanex.android.tiku.storage.bean.Categories;

import java.util.List;

/**
 * Looks up exam categories among those the app has saved (the category tree of
 * {@link CategoriesStorage}).
 */
public class CategoryStorage {

    /** The name of the category with this id, or an empty string when it is not saved. */
    public String getCategoryName(int categoryId) {
        Categories category = find(CategoriesStorage.getInstance().getCategories(), categoryId);
        return category == null || category.getName() == null ? "" : category.getName();
    }

    /** The category with this id in the list or below it (children are searched too). */
    private static Categories find(List<Categories> list, long id) {
        if (list == null) {
            return null;
        }
        for (Categories c : list) {
            if (c.getId() != null && c.getId() == id) {
                return c;
            }
            Categories below = find(c.getChildren(), id);
            if (below != null) {
                return below;
            }
        }
        return null;
    }
}
