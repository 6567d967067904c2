package com.edu24.data.server.wechatsale.entity;

/**
 * The page modules a WeChat course assistant can be bound from; the server keys its assistants
 * by these module names.
 */
public enum WechatSaleModule {
    MODULE_TK_SY("tk_sy"),
    MODULE_TKOTHER_SY("tkother_sy"),
    MODULE_HQ_KSPDY("hq_kspdy");

    private final String wechatModule;

    WechatSaleModule(String wechatModule) {
        this.wechatModule = wechatModule;
    }

    public String getWechatModule() {
        return wechatModule;
    }
}
