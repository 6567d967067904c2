package com.edu24.data.server.liveinfo.entity;

/**
 * Answer data of a live subscription: how the user is told of the lesson (1 QQ group, 2 WeChat,
 * 3 app download) and, for a paid lesson, the goods to buy.
 */
public class GoodsLiveSubscribeBean {
    public int type;
    public String jumpLink;
}
