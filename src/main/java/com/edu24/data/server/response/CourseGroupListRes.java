package com.edu24.data.server.response;

import com.edu24.data.server.entity.CourseGroup;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** Answer with the course groups of an exam category's channel page. */
public class CourseGroupListRes extends BaseRes {
    public List<CourseGroup> data;
}
