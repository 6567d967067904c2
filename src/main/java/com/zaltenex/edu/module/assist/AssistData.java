package com.zaltenex.edu.module.assist;

/** The class's WeChat assistant card (JSON, read with Gson): its QR code, title and caption. */
public class AssistData {
    private String webchatQrcodeUrl;
    private String title;
    private String saleIconDescription;

    public String getWebchatQrcodeUrl() {
        return webchatQrcodeUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSaleIconDescription() {
        return saleIconDescription;
    }
}
