package com.zaltenex.interactive;

import java.util.List;

/** Stand-in for the maker's interactive SDK: the team notices a push carries (JSON, read with Gson). */
public class TeamNotices {
    private List<TeamInfo> notices;

    public List<TeamInfo> getNotices() {
        return notices;
    }

    public void setNotices(List<TeamInfo> notices) {
        this.notices = notices;
    }
}
