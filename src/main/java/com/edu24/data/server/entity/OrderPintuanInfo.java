package com.edu24.data.server.entity;

/**
 * The group buy an order joined: the group, the text of its state, and its activity.
 */
public class OrderPintuanInfo {

    private long id;
    private String msg;
    private ActivityInfo activityInfo;

    public long getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    /** The group-buy activity; orders of it may be paid until it ends. */
    public static class ActivityInfo {
        private long endTime;

        public boolean isValid() {
            return endTime > System.currentTimeMillis();
        }
    }
}
