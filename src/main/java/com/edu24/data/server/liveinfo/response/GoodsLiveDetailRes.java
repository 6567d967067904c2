package com.edu24.data.server.liveinfo.response;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * One live lesson with the user's subscription state.
 */
public class GoodsLiveDetailRes extends BaseRes {
    public GoodsLiveDetailBean data;
}
