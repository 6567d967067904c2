package com.zaltenex.liveclass.model;

/** Stand-in for the maker's class-control SDK: the pinned chat message (JSON, read with Gson). */
public class TopMsgBean {
    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }
}
