package com.edu24.data.server.wechatsale.response;

import com.edu24.data.server.wechatsale.entity.WechatSaleBean;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer to binding the user to a course assistant: the assistant and whether this was the
 * user's first bind.
 */
public class BindWechatSaleRes extends BaseRes {
    public BindWechatSaleBean data;

    /** The bound assistant; {@code first} is 1 on the user's first bind. */
    public static class BindWechatSaleBean {
        public WechatSaleBean wechatSaleBean;
        public int first;

        public WechatSaleBean getWechatSaleBean() {
            return wechatSaleBean;
        }

        public boolean isFirst() {
            return first == 1;
        }
    }
}
