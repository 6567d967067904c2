package com.edu24.data.server.discover.entity;

import com.edu24.data.server.entity.FlowListItemBean;
import com.edu24.data.server.goodsdetail.entity.GoodsGiftInfo;
import com.edu24.data.server.goodsdetail.entity.GoodsServiceInfo;

import java.util.List;

/**
 * One goods as the specification picker offers it: names, prices in fen (the price to pay now
 * and the original price), sale window, gifts and services, and whether it can be chosen.
 */
public class GoodsInfo extends FlowListItemBean {
    private int goodsId;
    private String goodsName;
    private String goodsAlia;
    private int salePrice;
    private int originalPrice;
    private long startTime;
    private long endTime;
    private boolean enable;
    public List<GoodsServiceInfo> serviceList;
    public List<GoodsGiftInfo> giftList;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsAlia() {
        return goodsAlia;
    }

    public void setGoodsAlia(String goodsAlia) {
        this.goodsAlia = goodsAlia;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setServiceList(List<GoodsServiceInfo> serviceList) {
        this.serviceList = serviceList;
    }

    public void setGiftList(List<GoodsGiftInfo> giftList) {
        this.giftList = giftList;
    }

    /** Whether the goods are still on sale: no end time, or the end time not yet passed. */
    public boolean isGoodsEffect() {
        return endTime <= 0 || System.currentTimeMillis() <= endTime;
    }
}
