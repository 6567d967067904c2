package com.edu24.data.server.wechatsale.response;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer carrying the course assistant of one goods group.
 */
public class WechatSaleRes extends BaseRes {
    public WechatSaleBean data;
}
