package com.edu24.data.server.liveinfo.response;

import com.edu24.data.server.liveinfo.entity.GoodsLiveSubscribeBean;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer to a live subscription request.
 */
public class GoodsLiveSubscribeRes extends BaseRes {
    public GoodsLiveSubscribeBean data;
}
