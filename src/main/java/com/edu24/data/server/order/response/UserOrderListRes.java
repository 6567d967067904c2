package com.edu24.data.server.order.response;

import com.edu24.data.server.entity.UserOrderBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** Answer with a page of the user's orders. */
public class UserOrderListRes extends BaseRes {
    public List<UserOrderBean> data;
}
