/*
 * Extends BaseRes with one field, data, that holds the returned agreement.
 */
package com.edu24.data.server.goodsdetail.response;

import com.edu24.data.server.goodsdetail.entity.GoodsAgreement;
import com.lorlanex.android.platform.server.BaseRes;

/**
 * Answer carrying one service agreement.
 */
public class GoodsAgreementRes extends BaseRes {
    /**
     * A single agreement, not a list.
     */
    public GoodsAgreement data;
}
