package com.lorlanex.android.liveplatform;

/**
 * Time rules of live lessons. Start and end times are epoch milliseconds. A live room opens
 * {@link #ENTER_AHEAD_MILLIS} before the lesson's scheduled start, so a student can enter and be
 * seated in time, and closes at the scheduled end.
 */
public final class LiveTimeUtils {

    /** How long before the scheduled start the room can be entered: 15 minutes. */
    public static final long ENTER_AHEAD_MILLIS = 15 * 60 * 1000L;

    private LiveTimeUtils() {
    }

    /** The moment the room opens for a lesson scheduled to start at {@code startTime}. */
    public static long getStartTimeMillis(long startTime) {
        return startTime - ENTER_AHEAD_MILLIS;
    }

    /** The moment the room closes for a lesson scheduled to end at {@code endTime}. */
    public static long getEndTimeMillis(long endTime) {
        return endTime;
    }

    /** True while the room of the lesson is open now (both bounds included). */
    public static boolean isInLiveTime(long startTime, long endTime) {
        return isInLiveTime(startTime, endTime, System.currentTimeMillis());
    }

    /** True when the room of the lesson is open at {@code now} (both bounds included). */
    public static boolean isInLiveTime(long startTime, long endTime, long now) {
        return getStartTimeMillis(startTime) <= now && now <= getEndTimeMillis(endTime);
    }
}
