package com.lorlanex.android.tiku.ui.material.data;

import com.google.gson.annotations.SerializedName;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * One material group-buy activity as the user sees it: the activity (its packs, rules and state)
 * and the user's own group in it, {@code groupInfo} null when the user has opened or joined none.
 */
public class ActivityDetailRes extends BaseRes {
    public DataBean data;

    /** The activity and the user's group. */
    public static class DataBean {
        public ActivityInfo activityInfo;
        public GroupInfo groupInfo;
    }

    /**
     * The activity. {@code statusX}: 0 on sale, 1 taken down; {@code activityEndTime} in seconds
     * (0 for no end); {@code groupMembers} people make a group within {@code groupHour} hours.
     */
    public static class ActivityInfo {
        public int id;
        public int categoryId;
        public String activityName;
        @SerializedName("status")
        public int statusX;
        public long activityEndTime;
        public int groupMembers;
        public int groupHour;
        public int openGroupNum;
        public List<Pack> packs;
    }

    /** A material pack the activity gives away. */
    public static class Pack {
        public long id;
        public String packName;
    }

    /**
     * The user's group. {@code statusX}: 1 grouping, 2 formed, 3 failed (time ran out);
     * {@code endTime} in seconds.
     */
    public static class GroupInfo {
        public int id;
        @SerializedName("status")
        public int statusX;
        public long endTime;
        public List<Member> members;
    }

    /** A member of a group. */
    public static class Member {
        public long uid;
        public String headImg;
    }
}
