package com.lorlanex.android.tiku.ui.home.response;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.model.CourseActivity;

import java.util.List;

/**
 * The recommended activities shown on the home page of an exam category.
 */
public class CourseActivityListRes extends BaseRes {
    public List<CourseActivity> data;
}
