package com.edu24.data.server.response;

import com.edu24.data.server.entity.GoodsGroupListBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * A list of goods groups (courses on sale).
 */
public class GoodsGroupListRes extends BaseRes {
    public List<GoodsGroupListBean> data;
}
