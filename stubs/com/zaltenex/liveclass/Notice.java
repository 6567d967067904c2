package com.zaltenex.liveclass;

/** Stand-in for the maker's class-control SDK: a course notice the teacher side publishes. */
public class Notice {
    public long id;
    public boolean enabled;
    public boolean temporary;
    public boolean ignore;
    public String url;
    public String content;
    public int type;
}
