package com.lorlanex.android.tiku.model;

import java.io.Serializable;
import java.util.List;

/** The user's live classes of one exam, by category. */
public class OnlineCoureList {
    public String name;
    public List<CategoryBean> list;

    public static class CategoryBean {
        public String name;
        public List<OnlineCourseBean> list;

        /** A live class and the ids of its room. */
        public static class OnlineCourseBean implements Serializable {
            public String cls_name;
            public long obj_id;
            public int obj_type;
            public long topid;
            public long sid;
            public long cls_id;
        }
    }
}
