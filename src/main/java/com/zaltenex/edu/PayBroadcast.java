package com.zaltenex.edu;

/** The result a payment broadcast carries in its extra {@code KAY_PAY_RESULT}. */
public final class PayBroadcast {

    private PayBroadcast() {
    }

    public enum Result {
        Success, Failure, Cancel
    }
}
