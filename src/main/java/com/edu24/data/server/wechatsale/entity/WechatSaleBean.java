package com.edu24.data.server.wechatsale.entity;

/**
 * A WeChat course assistant (a teacher or a group) the user can add. {@code jsonString} is the
 * raw JSON the sale page is opened with.
 */
public class WechatSaleBean {
    public int id;
    public String name;
    public String wechatNo;
    public String qrCodeUrl;
    public String headUrl;
    /** 1 when the entry is a WeChat group rather than one teacher. */
    public int type;
    public String bindCount;
    public String jsonString;

    public boolean isWechatGroup() {
        return type == 1;
    }

    public String getBindCount() {
        return bindCount;
    }

    public void setBindCount(String bindCount) {
        this.bindCount = bindCount;
    }

    public String getJsonString() {
        return jsonString;
    }
}
