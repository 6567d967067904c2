package com.edu24.data.server.goodsdetail.response;

import com.edu24.data.server.goodsdetail.entity.GoodsPinTuanInfo;
import com.edu24.data.server.goodsdetail.entity.GoodsPintuanGroupInfo;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer carrying a group-buy activity of a goods group: the user's group and the goods' group-buy
 * prices, and the groups being formed.
 */
public class GoodsPinTuanRes extends BaseRes {
    public PinTuanData data;

    /** The activity as seen by the user, and the groups of the activity. */
    public static class PinTuanData {
        public GoodsPinTuanInfo pinTuanInfo;
        public GoodsPintuanGroupInfo groupInfo;
    }
}
