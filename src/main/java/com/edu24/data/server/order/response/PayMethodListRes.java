package com.edu24.data.server.order.response;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** Answer with the pay methods offered: each one's type code, name, order, note and whether it may be used. */
public class PayMethodListRes extends BaseRes {
    public List<PayMethodInfo> data;

    public static class PayMethodInfo {
        public int type;
        public String name;
        public int enabled;
        public int displayOrder;
        public String payInfo;
    }
}
