package com.edu24.data.server.goodsdetail.entity;

/**
 * A consulting teacher to add in WeChat: who, for which exam category, the QR code and the
 * mini-program path that opens the chat.
 */
public class ConsultTeacher {
    private int id;
    private String name;
    private String title;
    private String avatar;
    private String remark;
    private String qrCodeUrl;
    private String secondCategoryName;
    private String pllUpMiniPramaPath;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRemark() {
        return remark;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    public String getPllUpMiniPramaPath() {
        return pllUpMiniPramaPath;
    }
}
