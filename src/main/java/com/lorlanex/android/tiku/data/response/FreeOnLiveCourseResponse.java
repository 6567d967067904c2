package com.lorlanex.android.tiku.data.response;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * The live lessons on now or coming up for a client, free ones only when asked.
 */
public class FreeOnLiveCourseResponse extends BaseRes {
    public List<GoodsLiveDetailBean> data;

    public List<GoodsLiveDetailBean> getData() {
        return data;
    }
}
