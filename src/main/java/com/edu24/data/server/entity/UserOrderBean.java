package com.edu24.data.server.entity;

/**
 * One of the user's orders as the order list shows it: its goods, the sum to pay and the sum paid,
 * its state and its invoice. An order is unpaid while less than its sum has been paid.
 */
public class UserOrderBean {

    /** Order states: waiting for payment, paid, finished (paid and delivered), cancelled. */
    public static final int STATE_UNPAID = 0;
    public static final int STATE_PAID = 190;
    public static final int STATE_FINISHED = 200;
    public static final int STATE_CANCELLED = 300;

    public long id;
    public String buyOrderCode;
    public String name;
    public double money;
    public double payed;
    public double studyCardPayed;
    public int state;
    public long createDate;
    public OrderInvoiceInfo invoiceInfo;

    public boolean isCancel() {
        return state == STATE_CANCELLED;
    }

    public boolean isUnPay() {
        return !isCancel() && payed < money;
    }

    /** The sum an invoice may be made out for: what was paid, less the study-card part. */
    public double getInvoiceMoney() {
        return payed - studyCardPayed;
    }

    /** The invoice of an order: its state code and the text the server gives for it. */
    public static class OrderInvoiceInfo {
        public int invoiceState;
        public String stateMsg;
        public String title;
        public String taxNo;
        public String email;

        public String getStateMsg() {
            return stateMsg;
        }
    }
}
