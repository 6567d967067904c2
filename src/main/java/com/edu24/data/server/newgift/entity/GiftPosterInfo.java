package com.edu24.data.server.newgift.entity;

import java.util.List;

/**
 * The share poster of the new-user gift: a custom poster picture ({@code url}) or the parts of the
 * standard poster (goods, price, selling points), the sharer and the QR code address.
 */
public class GiftPosterInfo {
    private String url;
    private String name;
    private String summary;
    private String secondCategoryName;
    private List<String> brightSpotList;
    private double goodsPrice;
    private String qrcodeUrl;
    private UserBean user;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public List<String> getBrightSpotList() {
        return brightSpotList;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public UserBean getUser() {
        return user;
    }

    /** The user who shares the poster. */
    public static class UserBean {
        private String nickName;
        private String faceUrl;

        public String getNickName() {
            return nickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }
    }
}
