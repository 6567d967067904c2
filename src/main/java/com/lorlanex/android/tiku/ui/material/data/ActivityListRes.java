package com.lorlanex.android.tiku.ui.material.data;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * One page of material group-buy activities of an exam category.
 */
public class ActivityListRes extends BaseRes {
    public DataBean data;

    /** The page: its activities and the total count. */
    public static class DataBean {
        public int total;
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One group-buy activity. {@code userGroupStatus}: 0 not joined, 1 grouping, 2 group
         * formed, 3 group failed.
         */
        public static class ListBean {
            public int id;
            public int categoryId;
            public String activityName;
            public int openGroupNum;
            public int userGroupStatus;

            public int getId() {
                return id;
            }

            public int getCategoryId() {
                return categoryId;
            }

            public String getActivityName() {
                return activityName;
            }

            public int getOpenGroupNum() {
                return openGroupNum;
            }

            public int getUserGroupStatus() {
                return userGroupStatus;
            }
        }
    }
}
