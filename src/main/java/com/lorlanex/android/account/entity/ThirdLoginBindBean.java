package com.lorlanex.android.account.entity;

import java.io.Serializable;

/** A third-party (WeChat) login that has no phone bound yet: the app and the user's open id there. */
public class ThirdLoginBindBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String appId;
    public final String openId;

    public ThirdLoginBindBean(String appId, String openId) {
        this.appId = appId;
        this.openId = openId;
    }
}
