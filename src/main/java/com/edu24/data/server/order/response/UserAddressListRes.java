package com.edu24.data.server.order.response;

import com.edu24.data.server.entity.UserAddressDetailBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/** Answer with the user's delivery addresses. */
public class UserAddressListRes extends BaseRes {
    public List<UserAddressDetailBean> data;
}
