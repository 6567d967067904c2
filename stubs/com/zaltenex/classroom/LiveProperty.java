package com.zaltenex.classroom;

/** Stand-in for the maker's classroom signalling SDK: the media platform a room uses. */
public class LiveProperty {
    public String platform;
    public String appId;
    public String appKey;

    public LiveProperty(String platform, String appId, String appKey) {
        this.platform = platform;
        this.appId = appId;
        this.appKey = appKey;
    }
}
