package com.zaltenex.interactive;

/** Stand-in for the maker's interactive SDK: a check-in the teacher starts, open between two times (ms). */
public class SignInActivity {
    private long id;
    private long startTime;
    private long endTime;

    public SignInActivity() {
    }

    public SignInActivity(long id, long startTime, long endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return "SignInActivity{id=" + id + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
