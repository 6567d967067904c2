/*
 * Wraps one WeChat sale bean as a list item of type 8 for the channel list.
 */
package com.zaltenex.newclass.mall.examchannel.model;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.lorlanex.android.platform.model.Visitable;

public class WechatSaleModel implements Visitable {
    private WechatSaleBean saleBean;

    public WechatSaleBean getSaleBean() {
        return saleBean;
    }

    public void setSaleBean(WechatSaleBean saleBean) {
        this.saleBean = saleBean;
    }

    @Override
    public int type() {
        return 8;
    }
}
