package com.edu24.data.server.liveinfo.entity;

/**
 * Answer data of a live subscription: how the user is told of the lesson (1 QQ group, 2 WeChat,
 * 3 app download) with the QQ group key, WeChat number or app package and download address, the
 * text the success dialog shows and, for a paid lesson, the goods to buy.
 */
public class GoodsLiveSubscribeBean {
    public int type;
    public String jumpLink;
    public String description;
    public String qq;
    public String weixin;
    /** Package name of the app to open or download (type 3). */
    public String appid;
    public String androidDownloadUrl;
}
