package com.edu24.data.server.order.response;

import com.edu24.data.server.order.entity.PayFreeInterestInfo;
import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * Answer carrying the interest-free rules of goods (which stage counts they apply to).
 */
public class PayFreeInterestInfoRes extends BaseRes {
    public List<PayFreeInterestInfo> data;
}
