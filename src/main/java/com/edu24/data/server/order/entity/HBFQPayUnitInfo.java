package com.edu24.data.server.order.entity;

/**
 * One instalment plan of a Huabei instalment payment: the number of stages, the amount per stage
 * and the fee (both in fen), and whether the plan is free of interest.
 */
public class HBFQPayUnitInfo {
    private int stageCount;
    private long perStageAmount;
    private long perStageFee;
    private boolean freeInterest;

    public int getStageCount() {
        return stageCount;
    }

    public long getPerStageAmount() {
        return perStageAmount;
    }

    public long getPerStageFee() {
        return perStageFee;
    }

    public boolean isFreeInterest() {
        return freeInterest;
    }

    public void setFreeInterest(boolean freeInterest) {
        this.freeInterest = freeInterest;
    }
}
