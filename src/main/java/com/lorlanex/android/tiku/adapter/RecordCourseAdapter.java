/*
 * Fills the shared grouped course list with recorded courses: a group row shows the category's
 * getName and a child row shows the course's name field.
 */
package com.lorlanex.android.tiku.adapter;

import com.lorlanex.android.tiku.model.HQCourse;
import com.lorlanex.android.tiku.storage.bean.Categories;

/** The user's recorded courses under their level-3 categories. */
public class RecordCourseAdapter extends CourseGroupAdapter<Categories, HQCourse> {

    @Override
    protected String getGroupName(Categories group) {
        return group.getName();
    }

    @Override
    protected String getChildName(HQCourse child) {
        return child.name;
    }
}
