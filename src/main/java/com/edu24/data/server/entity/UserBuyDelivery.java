package com.edu24.data.server.entity;

/**
 * One parcel of an order: what it holds, the carrier and tracking number, and its state (0 not sent
 * yet, 1 on its way, 2 signed for).
 */
public class UserBuyDelivery {
    public long id;
    public long orderId;
    public String goodsName;
    public String expressName;
    public String expressNo;
    public int status;
    public long sendTime;
}
