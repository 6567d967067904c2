package com.edu24.data.server.goodsdetail.entity;

import java.util.Locale;

/**
 * One group of a group-buy: who opened it, how many buyers it still needs, when it ends (epoch
 * milliseconds) and whether it has been completed ({@code status} 1).
 */
public class GroupPurchaseInfo {
    private long id;
    private String userPhoto;
    private String userNikeName;
    private int needCount;
    private long endTime;
    private int status;

    public long getId() {
        return id;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getUserNikeName() {
        return userNikeName;
    }

    public int getNeedCount() {
        return needCount;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= endTime;
    }

    public boolean isFinishPurchaseInfo() {
        return status == 1;
    }

    public boolean isSamePurchaseInfo(GroupPurchaseInfo other) {
        return other != null && other.id == id;
    }

    /** Time left as "HH:mm:ss"; "00:00:00" once expired. */
    public String getLeastTime() {
        long left = Math.max(0L, endTime - System.currentTimeMillis()) / 1000L;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", left / 3600, (left / 60) % 60, left % 60);
    }
}
