package com.edu24.data.server.order.entity;

/**
 * An order as the server holds it: its id and code, the sum to pay and the sum paid, and whether it
 * was free goods.
 */
public class BuyOrder {
    public long buyOrderId;
    public String buyOrderCode;
    public double money;
    public double payed;
    public int free;
    public long createTime;

    /** Whether less than the order's sum has been paid. */
    public boolean isUnPay() {
        return payed < money;
    }
}
