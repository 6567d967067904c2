package com.edu24.data.server.response;

import com.edu24.data.server.entity.FreeGoodsOrderBean;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer to taking free goods: the order created.
 */
public class FreeGoodsOrderBeanRes extends BaseRes {
    public FreeGoodsOrderBean data;
}
