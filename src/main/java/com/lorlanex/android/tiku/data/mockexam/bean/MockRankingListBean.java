/*
 * A Parcelable pair of display strings; Parcel data is read back by position, so the constructor
 * must read the fields in exactly the order writeToParcel writes them.
 */
package com.lorlanex.android.tiku.data.mockexam.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a mock exam ranking: the user and the score as shown.
 */
public class MockRankingListBean implements Parcelable {
    public String userName;
    public String score;

    public MockRankingListBean() {
    }

    protected MockRankingListBean(Parcel in) {
        userName = in.readString();
        score = in.readString();
    }

    public String getUserName() {
        return userName;
    }

    public String getScore() {
        return score;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(score);
    }

    @Override
    public int describeContents() {
        // 0: the bean holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling; newArray only allocates an
     * empty array of the given size.
     */
    public static final Creator<MockRankingListBean> CREATOR = new Creator<MockRankingListBean>() {
        @Override
        public MockRankingListBean createFromParcel(Parcel in) {
            return new MockRankingListBean(in);
        }

        @Override
        public MockRankingListBean[] newArray(int size) {
            return new MockRankingListBean[size];
        }
    };
}
