/*
 * Carries a boutique course's details between Android components as a Parcelable. writeToParcel
 * writes the eight fields in a fixed order, and the Parcel constructor reads them back in exactly
 * that order and with the same types. A field added to one side must be added to the other at the
 * same position, or every later field is misread.
 */
package com.lorlanex.android.tiku.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A boutique course's details: name, times, prices, its goods group and three HTML pages. */
public class Recommend implements Parcelable {

    public int groupId;
    public String lessonName;
    public String timeArrange;
    public float price;
    public float oldPrice;
    public String lessonIntroduce;
    public String curriculumSchedule;
    public String teacherIntroduce;

    public Recommend() {
    }

    protected Recommend(Parcel in) {
        groupId = in.readInt();
        lessonName = in.readString();
        timeArrange = in.readString();
        price = in.readFloat();
        oldPrice = in.readFloat();
        lessonIntroduce = in.readString();
        curriculumSchedule = in.readString();
        teacherIntroduce = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        dest.writeString(lessonName);
        dest.writeString(timeArrange);
        dest.writeFloat(price);
        dest.writeFloat(oldPrice);
        dest.writeString(lessonIntroduce);
        dest.writeString(curriculumSchedule);
        dest.writeString(teacherIntroduce);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray only allocates an empty array of the given size.
     */
    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        @Override
        public Recommend createFromParcel(Parcel in) {
            return new Recommend(in);
        }

        @Override
        public Recommend[] newArray(int size) {
            return new Recommend[size];
        }
    };
}
