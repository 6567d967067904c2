package com.edu24.data.server.entity;

import android.text.TextUtils;

import com.edu24.data.server.goodsdetail.entity.GoodsGiftInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One order in full: its goods and gifts, prices and discount, the delivery address and parcels of
 * goods that are sent by post, and the group buy it belongs to.
 */
public class OrderDetail extends UserOrderBean {

    public double oriMoney;
    public double discMoney;
    public int needDeliver;
    public String deliverTips;
    public List<GoodsGiftInfo> giftList;
    public List<BuyOrderDetail> buyOrderDetailList;
    public AddressBean address;
    public List<UserBuyDelivery> deliveryList;
    public OrderPintuanInfo pintuanInfo;

    public OrderPintuanInfo getOrderPintuanInfo() {
        return pintuanInfo;
    }

    public String getDeliverTips() {
        return deliverTips;
    }

    public boolean isNeedtoDeliver() {
        return needDeliver == 1;
    }

    public boolean isInvalidOrEmptyAddress() {
        return address == null || TextUtils.isEmpty(address.name) || TextUtils.isEmpty(address.address);
    }

    /** One goods of the order, with its short name. */
    public static class BuyOrderDetail {
        public int id;
        public String name;
        public String alias;
    }

    /** Where the order's parcels go. */
    public static class AddressBean implements Serializable {
        public String name;
        public String mobile;
        public String email;
        public String address;
        public String addressDetail;

        public String getFullAddress() {
            return (address == null ? "" : address) + (addressDetail == null ? "" : addressDetail);
        }
    }
}
