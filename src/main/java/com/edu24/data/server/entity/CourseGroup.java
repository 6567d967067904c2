package com.edu24.data.server.entity;

import java.util.List;

/**
 * A named group of courses in the exam channel.
 */
public class CourseGroup {
    private String unitName;
    private List<GoodsGroupListBean> classInfo;

    public String getUnitName() {
        return unitName;
    }

    public List<GoodsGroupListBean> getClassInfo() {
        return classInfo;
    }
}
