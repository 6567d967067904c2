package com.zaltenex.newclass.mall;

import com.lorlanex.android.tiku.Constants;

/**
 * Settings the mall screens read from the host app: the WeChat app id used to open the consult
 * mini-program.
 */
public class MallConfig {

    private static volatile MallConfig sInstance;

    private final String wxAppId;

    private MallConfig(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public static MallConfig getInstance() {
        if (sInstance == null) {
            synchronized (MallConfig.class) {
                if (sInstance == null) {
                    sInstance = new MallConfig(Constants.WX_APP_ID);
                }
            }
        }
        return sInstance;
    }

    /** The host app's WeChat app id. */
    public String getWxAppId() {
        return wxAppId;
    }
}
