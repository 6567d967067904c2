package com.zaltenex.newclass.order.model;

import com.edu24.data.server.order.entity.PayFreeInterestInfo;
import com.edu24.data.server.order.response.HBFQPayInfoRes;

import java.util.List;

/**
 * A Huabei instalment quote together with the interest-free rules of the goods it was asked for.
 */
public class PayModel {

    private final HBFQPayInfoRes hbfqResponse;
    private final List<PayFreeInterestInfo> freeInterestInfoList;

    public PayModel(HBFQPayInfoRes hbfqResponse, List<PayFreeInterestInfo> freeInterestInfoList) {
        this.hbfqResponse = hbfqResponse;
        this.freeInterestInfoList = freeInterestInfoList;
    }

    public HBFQPayInfoRes getHbfqResponse() {
        return hbfqResponse;
    }

    /** Null when the goods have no interest-free rules. */
    public List<PayFreeInterestInfo> getFreeInterestInfoList() {
        return freeInterestInfoList;
    }
}
