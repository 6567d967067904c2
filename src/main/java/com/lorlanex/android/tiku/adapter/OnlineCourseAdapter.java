/*
 * Fills the shared grouped course list with live classes: a group row shows the category's name
 * and a child row shows the course's class name.
 */
package com.lorlanex.android.tiku.adapter;

import android.content.Context;

import com.lorlanex.android.tiku.model.OnlineCoureList;

/** The user's live classes under their categories. */
public class OnlineCourseAdapter extends CourseGroupAdapter<OnlineCoureList.CategoryBean,
        OnlineCoureList.CategoryBean.OnlineCourseBean> {

    /**
     * The context is unused; the base class inflates from the parent view's context.
     */
    public OnlineCourseAdapter(Context context) {
    }

    @Override
    protected String getGroupName(OnlineCoureList.CategoryBean group) {
        return group.name;
    }

    @Override
    protected String getChildName(OnlineCoureList.CategoryBean.OnlineCourseBean child) {
        return child.cls_name;
    }
}
