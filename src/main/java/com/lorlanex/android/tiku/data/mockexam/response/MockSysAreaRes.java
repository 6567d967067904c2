/*
 * Lists areas as DataBean entries; each carries an int id and a full name and can be written to a
 * Parcel and rebuilt from it.
 */
package com.lorlanex.android.tiku.data.mockexam.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorlanex.android.platform.server.BaseRes;

import java.util.List;

/**
 * The areas a user may sit a mock exam of an exam category in.
 */
public class MockSysAreaRes extends BaseRes {
    public List<DataBean> data;

    /** One area; passed between screens, so it is Parcelable. */
    public static class DataBean implements Parcelable {
        public int id;
        public String fullName;

        public DataBean() {
        }

        /**
         * Reads the int id first and the name second, the order writeToParcel uses; changing the
         * order on one side only would misread both fields.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            fullName = in.readString();
        }

        public int getId() {
            return id;
        }

        public String getFullName() {
            return fullName;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(fullName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android rebuilds a DataBean through this field, which must be named CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
