package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * The material packs the user has won ("my materials"): those of the activities whose group the
 * user formed.
 */
public class UserPackRes extends BaseRes {
    public List<DataBean> data;

    /** One pack and the name of its exam category. */
    public static class DataBean {
        public long id;
        public String packName;
        public String categoryName;
    }
}
