package com.edu24.data.server.order.entity;

import java.util.List;

/**
 * An interest-free offer of an instalment payment: its type (2 = the listed periods are not
 * offered) and the periods it applies to.
 */
public class PayFreeInterestInfo {
    private int type;
    private List<Period> periodList;

    public int getType() {
        return type;
    }

    public List<Period> getPeriodList() {
        return periodList;
    }

    /** A number of stages the offer applies to. */
    public static class Period {
        private Integer period;

        public Integer getPeriod() {
            return period;
        }
    }
}
