/*
 * Holds a start position, count, duration and label for TimeKeeper, plus callbacks that do nothing
 * unless a subclass overrides them.
 */
package io.vov.vitamio.caidao;

public class TimeKeeperBean {
    private long startTime;
    private int count;
    private long duration;
    private String label;

    public long getStartTime() {
        return startTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * TimeKeeper calls this long overload with its running total after each measured pause.
     */
    public void onDurationUpdated(long duration) {
    }

    public void onCountUpdated(int count) {
    }

    public void onDurationUpdated(int duration) {
    }
}
