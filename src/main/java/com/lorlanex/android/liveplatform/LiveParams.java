/*
 * Carries the details of a live session (start, end, duration, title, viewer limit and user count)
 * as an immutable value that Android can pass between components. Parceling writes six fields in a
 * fixed order and the protected constructor reads them back in that same order.
 */
package com.lorlanex.android.liveplatform;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveParams implements Parcelable {

    private long startTime;
    private long endTime;
    private long duration;
    private String title;
    private long maxViewers;
    /**
     * Not set by the public constructor, so it stays 0 there; it only gets a value when rebuilt
     * from a parcel.
     */
    private long userCount;

    public LiveParams(long startTime, long endTime, long duration, String title,long maxViewers) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.title = title;
        this.maxViewers = maxViewers;
    }

    public String getTitle() {
        return title;
    }

    public long getDuration() {
        return duration;
    }

    public long getUserCount() {
        return userCount;
    }

    public long getMaxViewers() {
        return maxViewers;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.duration);
        dest.writeString(this.title);
        dest.writeLong(this.maxViewers);
        dest.writeLong(this.userCount);
    }

    protected LiveParams(Parcel in) {
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readLong();
        // A null title round-trips as null through writeString and readString.
        this.title = in.readString();
        this.maxViewers = in.readLong();
        this.userCount = in.readLong();
    }

    /**
     * Android uses this to rebuild instances and typed arrays from parcels.
     */
    public static final Parcelable.Creator<LiveParams> CREATOR = new Parcelable.Creator<LiveParams>() {
        @Override
        public LiveParams createFromParcel(Parcel source) {
            return new LiveParams(source);
        }

        @Override
        public LiveParams[] newArray(int size) {
            return new LiveParams[size];
        }
    };
}
