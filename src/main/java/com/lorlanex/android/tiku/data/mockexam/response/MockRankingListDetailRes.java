/*
 * Holds one MockRankingListDetail per subject; only the detail is Parcelable, so a single subject,
 * with its nested ranking list, can be written to a Parcel and rebuilt.
 */
package com.lorlanex.android.tiku.data.mockexam.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.platform.server.BaseRes;
import com.lorlanex.android.tiku.data.mockexam.bean.MockRankingListBean;

import java.util.List;

/**
 * The full ranking of a mock exam per subject, with the user's own place in each.
 */
public class MockRankingListDetailRes extends BaseRes {
    public List<MockRankingListDetail> data;

    /**
     * One subject: its name, the user's own result (score, ranking and use time in minutes as
     * shown; empty when the user did not sit it) and the ranking list.
     */
    public static class MockRankingListDetail implements Parcelable {
        public String categoryAlias;
        public String headPic;
        public String userName;
        public String score;
        public String ranking;
        public String useTime;
        public List<MockRankingListBean> mockRankingList;

        public MockRankingListDetail() {
        }

        /**
         * Reads six strings and then the list, matching writeToParcel step for step; a new field
         * has to be added at the same position in both.
         */
        protected MockRankingListDetail(Parcel in) {
            categoryAlias = in.readString();
            headPic = in.readString();
            userName = in.readString();
            score = in.readString();
            ranking = in.readString();
            useTime = in.readString();
            // Pairs with writeTypedList below: each entry is rebuilt by
            // MockRankingListBean.CREATOR, and a list written as null comes back as null.
            mockRankingList = in.createTypedArrayList(MockRankingListBean.CREATOR);
        }

        public String getCategoryAlias() {
            return categoryAlias;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getUserName() {
            return userName;
        }

        public String getScore() {
            return score;
        }

        public String getRanking() {
            return ranking;
        }

        public String getUseTime() {
            return useTime;
        }

        public List<MockRankingListBean> getMockRankingList() {
            return mockRankingList;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(categoryAlias);
            dest.writeString(headPic);
            dest.writeString(userName);
            dest.writeString(score);
            dest.writeString(ranking);
            dest.writeString(useTime);
            // Writes the list's length and then each element through its own writeToParcel.
            dest.writeTypedList(mockRankingList);
        }

        @Override
        public int describeContents() {
            // 0: nothing here is a file descriptor.
            return 0;
        }

        /**
         * Looked up by the name CREATOR when Android unparcels a MockRankingListDetail.
         */
        public static final Creator<MockRankingListDetail> CREATOR = new Creator<MockRankingListDetail>() {
            @Override
            public MockRankingListDetail createFromParcel(Parcel in) {
                return new MockRankingListDetail(in);
            }

            @Override
            public MockRankingListDetail[] newArray(int size) {
                return new MockRankingListDetail[size];
            }
        };
    }
}
