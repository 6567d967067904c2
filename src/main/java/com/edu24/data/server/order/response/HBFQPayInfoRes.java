package com.edu24.data.server.order.response;

import com.edu24.data.server.order.entity.HBFQPayUnitInfo;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * Answer carrying a Huabei instalment quote: the amount and fee per stage for each stage count.
 * A quote only; nothing is paid.
 */
public class HBFQPayInfoRes extends BaseRes {
    public HBFQPayInfo data;

    public HBFQPayInfo getData() {
        return data;
    }

    /** The choices of the quote. */
    public static class HBFQPayInfo {
        public List<HBFQPayUnitInfo> payInfoList;

        public List<HBFQPayUnitInfo> getPayInfoList() {
            return payInfoList;
        }
    }
}
