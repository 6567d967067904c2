package com.lorlanex.android.tiku.dataconverter;

import com.lorlanex.android.tiku.storage.bean.Categories;
import com.lorlanex.android.tiku.storage.bean.CourseSecond;

import java.util.ArrayList;
import java.util.List;

/** Turns the category tree the server lists into the forms the screens group by. */
public final class CategoriesDataConverter {

    private CategoriesDataConverter() {
    }

    /** The second-level (exam) categories of the list, in its order; empty for none. */
    public static List<CourseSecond> toCourseSeconds(List<Categories> categories) {
        List<CourseSecond> seconds = new ArrayList<>();
        if (categories == null) {
            return seconds;
        }
        for (Categories category : categories) {
            if (category.getLevel() != null && category.getLevel() == 2) {
                CourseSecond second = new CourseSecond();
                second.setId(category.getId());
                second.setName(category.getName());
                seconds.add(second);
            }
        }
        return seconds;
    }
}
