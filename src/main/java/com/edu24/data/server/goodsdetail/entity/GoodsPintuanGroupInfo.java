package com.edu24.data.server.goodsdetail.entity;

import java.util.List;

/**
 * The group-buy state of a goods group: buyers per group ({@code limitCount}), how many have
 * bought, and its groups (all, still open, completed).
 */
public class GoodsPintuanGroupInfo {
    private int limitCount;
    private int count;
    private List<GroupPurchaseInfo> buyOrderGroupList;
    private List<GroupPurchaseInfo> onBuyOrderGroupList;
    private List<GroupPurchaseInfo> finishBuyOrderGroupList;

    public int getLimitCount() {
        return limitCount;
    }

    public int getCount() {
        return count;
    }

    public List<GroupPurchaseInfo> getBuyOrderGroupList() {
        return buyOrderGroupList;
    }

    public List<GroupPurchaseInfo> getOnBuyOrderGroupList() {
        return onBuyOrderGroupList;
    }

    public List<GroupPurchaseInfo> getFinishBuyOrderGroupList() {
        return finishBuyOrderGroupList;
    }
}
