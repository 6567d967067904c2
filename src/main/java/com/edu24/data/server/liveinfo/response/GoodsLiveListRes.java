/*
 * Extends BaseRes with a data field that holds the returned lessons as a list.
 */
package com.edu24.data.server.liveinfo.response;

import com.edu24.data.server.liveinfo.entity.GoodsLiveDetailBean;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * A list of live lessons.
 */
public class GoodsLiveListRes extends BaseRes {
    /**
     * The same bean type that the single-lesson detail answer carries.
     */
    public List<GoodsLiveDetailBean> data;
}
